/*
 * The result callback of an asynchronous request. It carries the class the server's data should be
 * parsed into, or null when no class is given, plus success and failure hooks.
 */
package com.galvafen.sdk.common.http.callback;

/**
 * Answer of an asynchronous request, on the main thread: the server's data as dataClass (a
 * JSONObject when none is given), or its error code and message.
 */
public abstract class SDKCallback {

    private final Class<?> dataClass;

    public SDKCallback() {
        this(null);
    }

    public SDKCallback(Class<?> dataClass) {
        this.dataClass = dataClass;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    public abstract void onSuccess(Object result);

    public abstract void onFail(int errCode, String errMsg);
}
