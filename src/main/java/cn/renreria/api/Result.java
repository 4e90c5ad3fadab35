/*
 * Plain response holder: errorCode and errorMessage describe the outcome, obj carries any payload,
 * and toString prints all three for logging.
 */
package cn.renreria.api;

/**
 * 接口返回结果, errorCode 为0表示成功
 */
public class Result {

    public int errorCode;

    public String errorMessage;

    /**
     * 附带的数据
     */
    public Object obj;

    /**
     * Leaves errorCode at Java's default 0 and both references null, so a bare Result reads as
     * success until a code is set.
     */
    public Result() {
    }

    public Result(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "Result{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", obj=" + obj +
                '}';
    }
}
