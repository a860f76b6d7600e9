/*
 * Opens the SDK's login screens and sends login requests. showLogin starts GalvaFenMainActivity
 * with the MAIN_ACTION_MAKE extra set to 202, and showAccountLogin only delegates to login. login
 * posts the credentials to the login URL with a RegisterCallback that gets the activity and the
 * same hashed password. openService opens the service URL with a view intent.
 */
package com.galvafen.sdk.core.view.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.HttpUtil;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;
import com.galvafen.sdk.p.view.fragment.RegisterCallback;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class LoginPageLauncher {

    public static void showLogin(Activity activity) {
        Intent intent = new Intent(activity, GalvaFenMainActivity.class);
        intent.putExtra("MAIN_ACTION_MAKE", 202);
        activity.startActivity(intent);
    }

    /** logs in with the stored account and its stored (MD5) password */
    public static void showAccountLogin(Activity activity, String username, String password) {
        login(activity, username, password);
    }

    public static void login(Activity activity, String username, String md5Password) {
        Map<String, String> params = new ParamMap();
        params.put("username", username);
        params.put("password", md5Password);
        // The password is sent exactly as given, so callers must pass the already hashed value.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.LOGIN, params, new RegisterCallback(activity, md5Password));
    }

    public static void openService(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUtil.getInstance().getUrl(Constant.SDK.URL.SERVICE))));
    }
}
