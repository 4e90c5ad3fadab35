/*
 * Turns a raw response string into T and routes it to onSuccess or onFailed.
 */
package cn.renreria.api;

import cn.renreria.util.CheckUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.LogUtils;
import cn.renreria.util.ReflectUtils;

import java.lang.reflect.Type;

public abstract class OnApiCallback<T> {
    private Type mType;

    public OnApiCallback() {
        // T is read from getClass() at type-argument index 0, so it is known only when a subclass
        // binds it.
        mType = ReflectUtils.getType(getClass(), 0);
    }

    public void onResponse(String result) {
        LogUtils.d("result:" + result);
        if (CheckUtils.isEmpty(result)) {
            onFailed(new ApiException(ResultEnum.EMPTY_RESULT));
            return;
        }
        T t = null;
        try {
            // Parse exceptions are swallowed and end as PARSE_FAILED through the null check below.
            t = mType == String.class ? (T) result : (T) JsonUtils.fromType(result, mType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (t == null) {
            onFailed(new ApiException(ResultEnum.PARSE_FAILED));
            return;
        }
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(ApiException e);

    public void onCancelled() {
    }
}
