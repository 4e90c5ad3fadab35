/*
 * Declares a callback-based request and a sync variant that returns the given class or throws
 * ApiException.
 */
package cn.renreria.control;

import cn.renreria.api.ApiException;
import cn.renreria.api.OnApiCallback;
import cn.renreria.api.Request;

public interface HttpControl {
    <T> void request(Request request, OnApiCallback<T> onApiCallback);

    <T> T requestSync(Request request, Class<T> clazz) throws ApiException;
}
