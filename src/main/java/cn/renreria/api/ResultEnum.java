/*
 * Fixed table of locally raised failures, each pairing a numeric code with a message that callers
 * read through getCode and getMessage.
 */
package cn.renreria.api;

/**
 * 本地产生的接口错误, 错误码不与成功码0和HTTP状态码重复
 */
public enum ResultEnum {
    EMPTY_RESULT(1001, "返回数据为空"),
    PARSE_FAILED(1002, "数据解析失败"),
    REQUEST_FAILED(1003, "网络请求失败"),
    UPLOAD_FAILED(1004, "数据上传失败");

    /**
     * Set once in the constructor and never reassigned afterwards.
     */
    private int mCode;
    private String mMessage;

    ResultEnum(int code, String message) {
        this.mCode = code;
        this.mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
