/*
 * Sends API requests over one shared OkHttp client with a 60-second read timeout. A request is
 * either queued, with its outcome delivered to an OnApiCallback, or blocking, with the body parsed
 * into a given class. Both paths build the body with getRequestBody and the OkHttp request with
 * getOkRequest, and every non-GET call carries a JSON body. An HTTP error status becomes an
 * ApiException holding the status code and message.
 */
package cn.renreria.control.impl;

import cn.renreria.api.ApiException;
import cn.renreria.api.OnApiCallback;
import cn.renreria.api.Request;
import cn.renreria.api.ResultEnum;
import cn.renreria.control.HttpControl;
import cn.renreria.util.CheckUtils;
import cn.renreria.util.HttpUtils;
import cn.renreria.util.JsonUtils;
import cn.renreria.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpControlImpl implements HttpControl {

    private static HttpControl mInstance;

    private HttpControlImpl() {
    }

    /**
     * Creates the instance on first call; synchronized so concurrent first calls can't create two.
     */
    public synchronized static HttpControl getInstance() {
        if (mInstance == null) {
            mInstance = new HttpControlImpl();
        }
        return mInstance;
    }

    /**
     * A single client is shared by all calls, so OkHttp can pool and reuse connections.
     */
    private OkHttpClient mHttpClient = new OkHttpClient.Builder().readTimeout(60L, TimeUnit.SECONDS).build();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public <T> void request(final Request request, final OnApiCallback<T> callback) {
        RequestBody body = getRequestBody(request);
        okhttp3.Request okRequest = getOkRequest(request, body);
        mHttpClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled request gets no callback at all, neither failure nor response.
                if (request.isCancelled()) {
                    return;
                }
                if (callback != null) {
                    callback.onFailed(new ApiException(ResultEnum.REQUEST_FAILED));
                }
            }

            @Override
            public void onResponse(Call call, Response rsp) throws IOException {
                if (request.isCancelled()) {
                    // Closed here because the early return skips the close at the end of the
                    // method.
                    rsp.close();
                    return;
                }
                if (callback != null) {
                    if (rsp.isSuccessful()) {
                        // The raw body string is passed on; OnApiCallback parses it into T.
                        callback.onResponse(rsp.body().string());
                    } else {
                        int code = rsp.code();
                        String message = rsp.message();
                        callback.onFailed(new ApiException(code, message));
                    }
                }
                // 未读的响应体也要关闭，连接才会还回连接池
                rsp.close();
            }
        });
    }

    /**
     * Every failure leaves as an ApiException. An empty body and a parse failure get their own
     * codes, HTTP errors keep their status and message, and any other exception, such as an
     * IOException, becomes REQUEST_FAILED.
     */
    @Override
    public <T> T requestSync(Request request, Class<T> rspClass) throws ApiException {
        LogUtils.d("request:" + request.getUri());
        RequestBody body = getRequestBody(request);
        okhttp3.Request okRequest = getOkRequest(request, body);
        // 响应在离开try时关闭，非2xx应答也不会占着连接
        try (Response rsp = mHttpClient.newCall(okRequest).execute()) {
            if (rsp.isSuccessful()) {
                String result = rsp.body().string();
                LogUtils.d("result:" + result);
                if (CheckUtils.isEmpty(result)) {
                    throw new ApiException(ResultEnum.EMPTY_RESULT);
                }
                T data = null;
                try {
                    // String.class receives the raw text; other types go through JsonUtils, whose
                    // exceptions are swallowed so that either a throw or a null result ends as
                    // PARSE_FAILED.
                    data = rspClass == String.class ? (T) result : JsonUtils.from(result, rspClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    throw new ApiException(ResultEnum.PARSE_FAILED);
                }
                return data;
            } else {
                int code = rsp.code();
                String message = rsp.message();
                throw new ApiException(code, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // ApiExceptions raised inside the try pass through unchanged; everything else is
            // replaced with REQUEST_FAILED.
            if (!(e instanceof ApiException)) {
                throw new ApiException(ResultEnum.REQUEST_FAILED);
            }
            throw (ApiException) e;
        }
    }

    private RequestBody getRequestBody(Request request) {
        String jsonBody = request.getBodyContent();
        // A non-GET request with an empty body sends "{}", so a JSON body is always present.
        if (CheckUtils.isEmpty(jsonBody) && !Request.Method.GET.equals(request.getMethod())) {
            jsonBody = "{}";
        }
        // OkHttp不允许GET带请求体，GET的内容不随请求发送
        return Request.Method.GET.equals(request.getMethod()) ? null : RequestBody.create(JSON, jsonBody);
    }

    private okhttp3.Request getOkRequest(Request request, RequestBody body) {
        // Query params, when present, are encoded onto the URI by HttpUtils.
        String url = CheckUtils.isEmpty(request.getParams()) ? request.getUri() :
                HttpUtils.newUrlEncode(request.getUri(), request.getParams());
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        for (String key : request.getHeaderParams().keySet()) {
            // header() replaces any earlier value with the same name, so each key ends up with one
            // value.
            builder.header(key, request.getHeaderParams().get(key));
        }
        if (body != null) {
            builder.method(request.getMethod(), body);
        } else {
            // A null body comes only from GET, so the request is sent as GET.
            builder.get();
        }
        return builder.build();
    }

}
