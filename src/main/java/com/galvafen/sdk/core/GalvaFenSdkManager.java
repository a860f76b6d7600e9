/*
 * Acts as a process-wide entry point for SDK screens and account state. init must run first: it
 * keeps a weak reference to the current activity, reads the orientation flag, starts OAID lookup
 * and token listening, and configures AutoSize, resources and UserManager. Other methods read
 * UserManager or CoreInnerSDK login state and then open a login page or start GalvaFenMainActivity
 * with a MAIN_ACTION_MAKE code: 201 platform, 202 main, 203 pay, 204 user center, 207 account
 * center. If the activity has been collected, activityRef.get() returns null and those launches
 * fail.
 */
package com.galvafen.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.IGalvaFenTokenListener;
import com.galvafen.sdk.GalvaFenSDKParams;
import com.galvafen.sdk.common.AuthUser;
import com.galvafen.sdk.common.autosize.AutoSize;
import com.galvafen.sdk.common.bean.UserExtraData;
import com.galvafen.sdk.common.picasso.Picasso;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.model.PayParams;
import com.galvafen.sdk.model.bean.UserType;
import com.galvafen.sdk.core.view.inject.OaidHelper;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.module.AuthBindManager;
import com.galvafen.sdk.p.module.StatManager;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;
import com.galvafen.sdk.core.view.fragment.login.LoginPageLauncher;
import com.galvafen.sdk.p.widget.DiscountFloatView;
import com.galvafen.sdk.p.widget.FloatMenuManager;
import com.galvafen.sdk.p.widget.GameRewardNotice;
import com.galvafen.sdk.proxy.GameDataProxy;

import java.lang.ref.WeakReference;

public class GalvaFenSdkManager {

    /**
     * Lazily created without locking, so two threads calling getInstance at once can build two
     * managers.
     */
    private static GalvaFenSdkManager instance = null;

    private boolean landscape;

    /**
     * A weak reference does not keep the activity alive; once it is collected, get() yields null.
     */
    private WeakReference<Activity> activityRef;

    private GalvaFenSdkManager() {
    }

    public static GalvaFenSdkManager getInstance() {
        if (instance == null) {
            instance = new GalvaFenSdkManager();
        }
        return instance;
    }

    public void init(GalvaFenSDKParams galvaFenSDKParams) {
        // Every launch method depends on activityRef, so calling any of them before init throws a
        // NullPointerException.
        activityRef = new WeakReference<>(CoreInnerSDK.getInstance().getContext());

        // 获取横竖屏的配置
        readOrientation(galvaFenSDKParams);

        // 核心功能初始化
        initCore();

        ResourceIds.getInstance().init(CoreInnerSDK.getInstance().getApplication());

        // 设置上下文
        UserManager.getInstance().setApplication(CoreInnerSDK.getInstance().getApplication());

        // Width and height swap with orientation: landscape passes 812 by 375 and portrait 375 by
        // 812; the third value is 685 in landscape and 375 in portrait.
        AutoSize.getInstance().init(CoreInnerSDK.getInstance().getApplication(), landscape ? 812.0F : 375.0F, landscape ? 375.0F : 812.0F, landscape ? 685.0F : 375.0F, landscape);
        Picasso.mContext = CoreInnerSDK.getInstance().getApplication();
    }

    // 获取横竖屏的配置
    private void readOrientation(GalvaFenSDKParams params) {
        landscape = params.getBoolean("key_isLandScape");
    }

    // 核心功能初始化
    private void initCore() {
        OaidHelper.getInstance().init(CoreInnerSDK.getInstance().getContext());

        CoreInnerSDK.getInstance().addListener(IGalvaFenTokenListener.class, new SdkTokenListener(this));

        GameDataProxy.getInstance().addTag(1150, true);

        // Reports result code 100001 to the host through CoreInnerSDK once core setup has
        // finished.
        CoreInnerSDK.getInstance().onResult(100001, "init success!");
    }

    /**
     * 跳去登录页或者跳去主页
     */
    public void openLoginOrMain() {
        // Branches on the stored type. GUEST opens the plain login. NORMAL opens account login
        // prefilled with the saved name and password. UN_LOGIN, which is also what an empty stored
        // value maps to, starts the main activity with code 202.
        UserType userType = UserManager.getInstance().getUserType();
        if (userType == UserType.GUEST) {
            LoginPageLauncher.showLogin(activityRef.get());
        } else if (userType == UserType.NORMAL) {
            LoginPageLauncher.showAccountLogin(activityRef.get(), UserManager.getInstance().getUsername(), UserManager.getInstance().getPassword());
        } else {
            Intent intent = new Intent(activityRef.get(), GalvaFenMainActivity.class);
            intent.putExtra("MAIN_ACTION_MAKE", 202);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * 显示登录界面
     */
    public void showLogin() {
        LoginPageLauncher.showLogin(activityRef.get());
    }

    /**
     * 注销登录状态
     */
    public void logout() {
        // Only a NORMAL account keeps its saved name. Type -1 stores UN_LOGIN. Passing null to
        // saveUserEntity clears the entity in memory without posting a change event.
        if (UserManager.getInstance().getUserType() != UserType.NORMAL) {
            UserManager.getInstance().saveUsername("");
        }
        UserManager.getInstance().saveUserType(-1);
        UserManager.getInstance().savePassword("");
        UserManager.getInstance().saveUserEntity(null);

        CoreInnerSDK.getInstance().onResult(1000016, "logout success!");
    }

    /**
     * 跳转至支付页面
     */
    public void startPay(PayParams payParams) {
        // The launch is skipped, with only a log line, when CoreInnerSDK has no SDK user id.
        if (isUserLoggedIn()) {
            Intent intent = new Intent(activityRef.get(), GalvaFenMainActivity.class);
            intent.putExtra("XY_PAY_PARAM", payParams);
            intent.putExtra("MAIN_ACTION_MAKE", 203);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * 跳转进入用户中心
     */
    public void openAccountCenter() {
        // Unlike openUserCenter, this method has no login check.
        Intent intent = new Intent(activityRef.get(), GalvaFenMainActivity.class);
        intent.putExtra("MAIN_ACTION_MAKE", 207);
        activityRef.get().startActivity(intent);
    }

    /**
     * 数据统计的方法
     */
    public void reportUserData(UserExtraData userExtraData) {
        // Only data type 1 has an effect: the role level is parsed with 0 as the fallback and
        // passed to the reward notice. userExtraData must be non-null.
        LogUtils.i("用户数据上报，功能暂不支持");

        // 初始化优惠券浮标并按角色等级显示奖励提示
        if (userExtraData.getDataType() == 1) {
            int currLevel = DataFormatUtils.obj2Int(userExtraData.getRoleLevel(), 0);
            DiscountFloatView.get().init(CoreInnerSDK.getInstance().getContext());
            GameRewardNotice.getInstance().show(CoreInnerSDK.getInstance().getContext(), currLevel);
        }
    }

    /**
     * 进入平台
     */
    public boolean enterPlatform() {
        // This check uses the in-memory entity rather than the stored type, so after a process
        // restart it falls through to openLoginOrMain even if a type was saved. The method always
        // returns true.
        if (UserManager.getInstance().hasUserEntity()) {
            Intent intent = new Intent(activityRef.get(), GalvaFenMainActivity.class);
            intent.putExtra("MAIN_ACTION_MAKE", 201);
            activityRef.get().startActivity(intent);
        } else {
            openLoginOrMain();
        }
        return true;
    }

    /**
     * 显示浮标
     */
    public void showFloatMenu() {
        Log.i("FloatView", "showFloatMenu");
        if (isUserLoggedIn()) {
            FloatMenuManager.getInstance().show(activityRef.get());
        }
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatMenu() {
        Log.i("FloatView", "hideFloatMenu");
        // Hiding is not gated on login, so hideFloatMenu can be called in any state.
        FloatMenuManager.getInstance().hide();
    }


    /**
     * 直接跳去用户主页
     */
    public void openUserCenter() {
        if (isUserLoggedIn()) {
            Intent intent = new Intent(activityRef.get(), GalvaFenMainActivity.class);
            intent.putExtra("MAIN_ACTION_MAKE", 204);
            activityRef.get().startActivity(intent);
        }
    }

    /**
     * 关闭浮层页面
     */
    public void dismissOverlay() {
        StatManager.getInstance().dismiss();
    }

    /**
     * Login is decided by CoreInnerSDK's SDK user id alone, not by UserManager's stored type or
     * entity.
     */
    private boolean isUserLoggedIn() {
        boolean loginFlag = true;
        if (CoreInnerSDK.getInstance().getSdkUserId() == null) {
            LogUtils.i("请先登录！");
            loginFlag = false;
        }
        return loginFlag;
    }

    /**
     * Because logout stores UN_LOGIN, openLoginOrMain then takes its last branch and starts the
     * main activity with code 202.
     */
    public void logoutAndRestart() {
        logout();
        openLoginOrMain();
    }

    //=========================第三方绑定start=====================================================
    protected void bindAuth(int authType, AuthUser.IAuthBindListener bindListener) {
        // Requires a live activity from init, as with the screen launches.
        AuthBindManager.getInstance().bind(activityRef.get(), authType, bindListener);
    }

    protected void queryAuth(int authType, AuthUser.IAuthQueryListener queryListener) {
        AuthBindManager.getInstance().query(authType, queryListener);
    }

    //=========================第三方绑定end=======================================================
}
