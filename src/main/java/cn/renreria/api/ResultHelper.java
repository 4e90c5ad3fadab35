/*
 * Builds Result objects with fixed codes: success uses errorCode 0, and every failed variant
 * except the one taking an explicit code uses 1, so isSuccess can test all of them the same way.
 */
package cn.renreria.api;

import cn.renreria.control.entity.ResultData;
import cn.renreria.util.ResUtils;

public class ResultHelper {

    /**
     * A null result counts as failure, so callers need no separate null check.
     */
    public static boolean isSuccess(Result result) {
        return result != null && result.errorCode == 0;
    }

    public static Result success() {
        return new Result(0, "成功");
    }

    public static Result success(String errorMessage) {
        return new Result(0, errorMessage);
    }

    public static Result failed() {
        return new Result(1, "失败");
    }

    /**
     * Starts from the default failure and attaches obj as the payload; the code stays 1.
     */
    public static Result failed(Object obj) {
        Result result = failed();
        result.obj = obj;
        return result;
    }

    /**
     * 以字符串资源id的文字作为失败信息
     */
    public static Result failed(int resId) {
        // A single int argument resolves to this overload, so it is taken as a resource id, never
        // as an error code.
        return new Result(1, ResUtils.getString(resId));
    }

    public static Result failed(String errorMessage) {
        return new Result(1, errorMessage);
    }

    /**
     * Passing 0 here yields a result that isSuccess reports as a success.
     */
    public static Result failed(int errorCode, String errorMessage) {
        return new Result(errorCode, errorMessage);
    }

    public static ResultData resultDataFailed(String errorMessage) {
        return new ResultData(null, 1, errorMessage);
    }

}
