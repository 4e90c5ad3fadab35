/*
 * Carries a numeric code, a message and a parsed Result for a failed API call. Constructors taking
 * a ResultEnum copy its code and message and keep the enum, while the raw-body constructor tries
 * to read the body as JSON.
 */
package cn.renreria.api;

import cn.renreria.util.CheckUtils;
import cn.renreria.util.JsonUtils;

public class ApiException extends Exception {
    private int mCode;
    private Result mErrorResult;
    private ResultEnum mApiCode;

    public ApiException(ResultEnum apiCode) {
        this(apiCode.getCode(), apiCode.getMessage(), null);
        mApiCode = apiCode;
    }

    public ApiException(ResultEnum apiCode, Result result) {
        this(apiCode.getCode(), apiCode.getMessage(), null);
        mApiCode = apiCode;
        // Assigned after the delegating call, so the given Result replaces the one built there.
        mErrorResult = result;
    }

    public ApiException(String message) {
        this(0, message, null);
    }

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, String result) {
        super(message);
        mCode = code;
        mErrorResult = new Result();
        // A JSON body replaces the default Result; otherwise the default keeps errorCode 0 with
        // the raw text as its message.
        if (CheckUtils.isJson(result)) {
            mErrorResult = JsonUtils.from(result, Result.class);
        } else {
            mErrorResult.errorCode = 0;
            mErrorResult.errorMessage = result;
        }
    }

    public int getCode() {
        return mCode;
    }

    public ResultEnum getApiCode() {
        return mApiCode;
    }

    public Result getErrorResult() {
        return mErrorResult;
    }
}
