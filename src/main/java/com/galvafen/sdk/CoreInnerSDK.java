/*
 * The SDK's entry point and a process-wide singleton. init stores the game's activity, settings
 * and result listener, then starts the HTTP base address, the core manager and the data module in
 * that order. Other parts read the activity and settings from it, register and fetch listeners
 * keyed by class, and send results back to the game through onResult.
 */
package com.galvafen.sdk;

import android.app.Activity;
import android.app.Application;

import com.galvafen.gamedata.GalvaFenGameData;
import com.galvafen.sdk.common.http.HttpUtil;
import com.galvafen.sdk.core.GalvaFenSdkManager;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.model.bean.UserType;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's start: the game hands over its Activity, the settings and its result listener.
 */
public class CoreInnerSDK {

    private static CoreInnerSDK instance = null;

    private Activity context;
    private IGalvaFenSDKListener resultListener;
    private GalvaFenSDKParams params;
    private final Map<Class, Object> listeners = new HashMap<>();

    public static CoreInnerSDK getInstance() {
        if (instance == null) {
            instance = new CoreInnerSDK();
        }
        return instance;
    }

    public void init(Activity activity, GalvaFenSDKParams params, IGalvaFenSDKListener listener) {
        this.context = activity;
        this.params = params;
        this.resultListener = listener;
        // The base URL is set before the managers start, so any request they make resolves its
        // paths against the server address.
        HttpUtil.getInstance().setBaseUrl(params.getString("key_server_url"));
        GalvaFenSdkManager.getInstance().init(params);
        GalvaFenGameData.getInstance().init(activity, params);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public void addListener(Class type, Object listener) {
        listeners.put(type, listener);
    }

    /**
     * Returns null when nothing was added for this class. If the stored object is not of that
     * type, cast throws a ClassCastException.
     */
    public <T> T getListener(Class<T> type) {
        return type.cast(listeners.get(type));
    }

    /**
     * Results sent before init, when no listener is set yet, are dropped.
     */
    public void onResult(int code, String msg) {
        if (resultListener != null) {
            resultListener.onResult(code, msg);
        }
    }

    /** null until a user logs in, and again after logout */
    public String getSdkUserId() {
        UserManager userManager = UserManager.getInstance();
        // A user counts as logged in only when a user entity exists and its type is not UN_LOGIN.
        boolean loggedIn = userManager.hasUserEntity() && userManager.getUserType() != UserType.UN_LOGIN;
        return loggedIn ? userManager.getUserEntity().getSdkUserID() : null;
    }

    public String getAppId() {
        return params.getString("key_app_id");
    }
}
