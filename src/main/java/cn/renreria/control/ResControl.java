/*
 * Declares string and string-array lookups by int resource id, with optional format arguments.
 */
package cn.renreria.control;

public interface ResControl {
    String getString(int resId);

    String getString(int resId, Object... args);

    String[] getStringArray(int resId);
}
