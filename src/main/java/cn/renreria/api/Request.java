/*
 * Mutable description of one HTTP call: URI, method, headers, query parameters, body object,
 * cancel flag and read timeout. Every new request starts with JSON Accept and Content-Type
 * headers, and setToken later adds the bearer Authorization header.
 */
package cn.renreria.api;

import cn.renreria.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private static final String AUTH = "Authorization";
    private static final String BEARER = "Bearer ";
    private static final String ACCEPT = "Accept";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String APPLICATION_JSON = "application/json";

    private String mUri;
    private String mMethod = Method.GET;

    private Map<String, String> mParams;
    private Map<String, String> mHeaderParams;
    private Object mObject;
    private boolean mIsCancelled = false;
    /**
     * Defaults to 15 * 1000; it is public, so it can be changed directly as well as through
     * setReadTimeOut.
     */
    public int mReadTimeOut = 15 * 1000;

    public Request(String uri) {
        this(uri, Method.GET);
    }

    public Request(String uri, String method) {
        mUri = uri;
        mHeaderParams = new HashMap<String, String>();
        mParams = new HashMap<String, String>();
        mMethod = method;
        mHeaderParams.put(ACCEPT, APPLICATION_JSON);
        mHeaderParams.put(CONTENT_TYPE, APPLICATION_JSON);
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.mReadTimeOut = readTimeOut;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public Object getObject() {
        return mObject;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void setToken(String token) {
        // The map key is the same every time, so a second call replaces the first; token abc
        // becomes Bearer abc.
        mHeaderParams.put(AUTH, BEARER + token);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, String> getHeaderParams() {
        return mHeaderParams;
    }

    public void addQueryStringParameter(String key, String value) {
        // Repeating a key keeps only the last value.
        mParams.put(key, value);
    }

    public String getUri() {
        return mUri;
    }

    public String getBodyContent() {
        // The body is serialized on each call, so later changes to the object show up; with no
        // object the body is an empty string.
        if (mObject != null) {
            return JsonUtils.to(mObject);
        } else {
            return "";
        }
    }

    public void cancel() {
        // Only sets the flag; Api.haoRequest checks it once the token arrives.
        mIsCancelled = true;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    /**
     * Non-static inner class that serves only as a holder for string constants.
     */
    public class Method {
        public static final String GET = "GET";
        public static final String POST = "POST";
        public static final String PUT = "PUT";
        public static final String DELETE = "DELETE";
    }
}
