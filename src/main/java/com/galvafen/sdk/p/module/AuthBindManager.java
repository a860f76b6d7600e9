/*
 * Binds the logged-in user to a third-party account type, or asks whether it is bound, by posting
 * uid and auth_type through HttpUtils. Both requests share authParams, and both listeners hear on
 * the main thread, where HttpUtils delivers. Neither callback sets a data class, so query's result
 * arrives as a JSONObject.
 */
package com.galvafen.sdk.p.module;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.AuthUser;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

/**
 * Binds the logged-in account to a third-party account type through the server.
 */
public class AuthBindManager {

    private static final AuthBindManager instance = new AuthBindManager();

    public static AuthBindManager getInstance() {
        return instance;
    }

    /**
     * A success always reports true with a fixed message; a failure passes on the server's or
     * HttpUtils' message.
     */
    public void bind(Activity activity, int authType, final AuthUser.IAuthBindListener listener) {
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.AUTH_BIND, authParams(authType), new SDKCallback() {
            @Override
            public void onSuccess(Object result) {
                listener.onBindResult(true, "绑定成功");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                listener.onBindResult(false, errMsg);
            }
        });
    }

    public void query(int authType, final AuthUser.IAuthQueryListener listener) {
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.AUTH_QUERY, authParams(authType), new SDKCallback() {
            @Override
            public void onSuccess(Object result) {
                // A missing bound key reads as false.
                listener.onQueryResult(((JSONObject) result).getBooleanValue("bound"), "");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                listener.onQueryResult(false, errMsg);
            }
        });
    }

    private Map<String, String> authParams(int authType) {
        Map<String, String> params = new ParamMap();
        // The user id is read from CoreInnerSDK at call time, not cached here.
        params.put("uid", CoreInnerSDK.getInstance().getSdkUserId());
        params.put("auth_type", String.valueOf(authType));
        return params;
    }
}
