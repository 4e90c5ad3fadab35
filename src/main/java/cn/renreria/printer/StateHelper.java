/*
 * Reads printer status bytes by testing bit masks. Each is* method reports true only when every
 * bit of its flag is set in the state.
 */
package cn.renreria.printer;

public class StateHelper {
    public static final int ONLINE = 0x00;
    public static final int OUTLINE = 0x08;

    public static final int CAP_CLOSE = 0x00;
    public static final int CAP_OPEN = 0x08;

    public static final int SLICER_ERROR = 0x04;
    public static final int SLICER_NORMAL = 0x00;

    public static final int RECOVER_ERROR = 0x20;
    public static final int RECOVER_NORMAL = 0x00;

    public static final int RECOVER_AUTO_ERROR = 0x40;
    public static final int RECOVER_AUTO_NORMAL = 0x00;

    public static final int PAPER_CHECK_NORMAL = 0x00;
    public static final int PAPER_CHECK_WILL_OUT = 0x03;

    public static final int PAPER_NORMAL = 0x00;
    public static final int PAPER_OUT = 0x0c;

    /**
     * Requires every bit of flag, not just one of them. For example, PAPER_OUT 0x0c needs both
     * 0x04 and 0x08, so state 0x08 gives false.
     */
    private static boolean check(int value, int flag) {
        return (value & flag) == flag;
    }

    /**
     * OUTLINE and CAP_OPEN are both 0x08, so isOutline and isCapOpen always return the same result
     * for any state.
     */
    public static boolean isOutline(int state) {
        return check(state, OUTLINE);
    }

    public static boolean isCapOpen(int state) {
        return check(state, CAP_OPEN);
    }

    public static boolean isSlicerError(int state) {
        return check(state, SLICER_ERROR);
    }

    public static boolean isRecoverError(int state) {
        return check(state, RECOVER_ERROR);
    }

    public static boolean isRecoverAutoError(int state) {
        return check(state, RECOVER_AUTO_ERROR);
    }

    public static final boolean isPaperCheckWillOut(int state) {
        return check(state, PAPER_CHECK_WILL_OUT);
    }

    public static final boolean isPaperOut(int state) {
        return check(state, PAPER_OUT);
    }
}
