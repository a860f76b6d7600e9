/*
 * Checks SDK features around the main flow: the splash's images and timing, the float menu,
 * role-data reports, closing SDK pages, OAID storage through the stub identifier service,
 * third-party binding through the stub server, and account views added to a login page. Most tests
 * begin with startSdk. Some count the children of a view before and after a call to see whether
 * exactly one view was added or removed.
 */
package com.galvafen.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvafen.Stand;
import com.galvafen.example.GameActivity;
import com.galvafen.sdk.GalvaFenSplashActivity;
import com.galvafen.sdk.common.bean.UserExtraData;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.core.view.inject.AccountViewHelper;
import com.galvafen.sdk.core.view.inject.OaidHelper;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SdkExtrasTest extends Stand {

    private static int drawable(String name) {
        // Looks a drawable up by name in the com.qld.aldzz package; an unknown name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "com.qld.aldzz");
    }

    @Test
    public void splashShowsFlashScreenThenHealthAdviceThenTheGame() {
        // Granting the permission up front keeps the splash from stopping on a permission request,
        // which StartTest answers by hand instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GalvaFenSplashActivity splash = Robolectric.buildActivity(GalvaFenSplashActivity.class).setup().get();
        View view = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The first image is set by work that runs after setup, so its background is polled for.
        waitFor(() -> view.getBackground() != null);
        assertEquals(drawable("xy_splash_flash_screen"), shadowOf(view.getBackground()).getCreatedFromResId());
        // After 1500 ms the flash screen gives way to the health advice, and no activity has been
        // started yet. After another 1500 ms, 3000 ms in all, the game is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(drawable("xy_splash_health_advice"), shadowOf(view.getBackground()).getCreatedFromResId());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatMenuShowsOverTheGameOnlyWhenLoggedIn() {
        startSdk();
        GalvaFenSdkManager sdk = GalvaFenSdkManager.getInstance();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Before a login, showFloatMenu adds nothing to the content frame.
        sdk.showFloatMenu();
        assertEquals(views, content.getChildCount());
        logIn("player1");
        sdk.showFloatMenu();
        // Exactly one view is added, and hideFloatMenu removes that same one.
        assertEquals(views + 1, content.getChildCount());
        sdk.hideFloatMenu();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void roleDataOfTypeOneShowsTheDiscountAndTheReward() {
        startSdk();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Type 2 gives no toast. Type 1 with level "12" gives a toast naming level 12 and adds one
        // view over the game.
        GalvaFenSdkManager.getInstance().reportUserData(new UserExtraData(2, "12"));
        assertNull(ShadowToast.getTextOfLatestToast());
        GalvaFenSdkManager.getInstance().reportUserData(new UserExtraData(1, "12"));
        assertEquals("角色等级达到12级，可在平台领取奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(views + 1, content.getChildCount());
    }

    @Test
    public void dismissOverlayClosesTheSdkPages() {
        startSdk();
        GalvaFenMainActivity page = open(207);
        GalvaFenSdkManager.getInstance().dismissOverlay();
        assertTrue(page.isFinishing());
    }

    @Test
    public void oaidIsStoredWhenTheDeviceHasOne() {
        startSdk();
        // No ANDROID_ID is set when startSdk runs, so the stub identifier service answers
        // unsupported and the SDK logs that message under galvafen_log.
        assertTrue(ShadowLog.getLogsForTag("galvafen_log").stream().anyMatch(log -> log.msg.equals("不支持获取oaid")));
        // With an ANDROID_ID, init gets an OAID from the stub. Only its length is checked: a UUID
        // string is 36 characters, 32 hex digits and 4 hyphens.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        OaidHelper.getInstance().init(game);
        assertEquals(36, GalvaFenSharedPUtils.getString(game, "toutiao:id:oaid", "").length());
    }

    @Test
    public void thirdPartyBindingGoesThroughTheServer() {
        startSdk();
        logIn("player2");
        GalvaFenSdkManager sdk = GalvaFenSdkManager.getInstance();
        // An array, because lambdas can only capture effectively final locals. Each slot stays
        // null until its callback writes it, which is what the waits poll.
        Boolean[] answers = new Boolean[3];
        // Each test gets a new stub server, so player2 starts with nothing bound: query false,
        // bind true, then query true.
        sdk.queryAuth(2, (bound, msg) -> answers[0] = bound);
        waitFor(() -> answers[0] != null);
        sdk.bindAuth(2, (success, msg) -> answers[1] = success);
        waitFor(() -> answers[1] != null);
        sdk.queryAuth(2, (bound, msg) -> answers[2] = bound);
        waitFor(() -> answers[2] != null);
        assertFalse(answers[0]);
        assertTrue(answers[1] && answers[2]);
    }

    @Test
    public void accountViewsAreAddedOnceWithTheMarginWhenAsked() {
        startSdk();
        GalvaFenMainActivity page = open(202);
        // The page's first fragment is attached by posted work, so the looper runs before the
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment login = (BaseFragment) page.getSupportFragmentManager().getFragments().get(0);
        LinearLayout root = (LinearLayout) login.getView();
        int views = root.getChildCount();
        // Each helper is called twice to check that the second call adds nothing. The context
        // view, added with the margin flag true, sits first with a 45 dp top margin converted by
        // dip2px. The info view is added without the flag, so the child count grows by exactly 2.
        AccountViewHelper.addAccountContext(login, 0, true);
        AccountViewHelper.addAccountContext(login, 0, true);
        assertEquals(DeviceUtils.Density.dip2px(page, 45), ((LinearLayout.LayoutParams) root.getChildAt(0).getLayoutParams()).topMargin);
        AccountViewHelper.addAccountInfo(login, 0, false);
        AccountViewHelper.addAccountInfo(login, 0, false);
        assertEquals(views + 2, root.getChildCount());
    }
}
