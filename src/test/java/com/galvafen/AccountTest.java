/*
 * Drives the SDK's login, registration, password reset and user-type logic through the main
 * activity under Robolectric, using a local server and helpers inherited from Stand. Each test
 * starts the SDK, opens the activity with a mode number, then types into and clicks views found by
 * resource id in the topmost fragment. The main looper is idled after each click so that posted
 * work and fragment transactions land before the next assertion. Server effects are checked
 * through recorded requests and stored users, and client effects through UserManager, CoreInnerSDK
 * and the latest toast.
 */
package com.galvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.core.GalvaFenSdkManager;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.core.view.fragment.retrieve.ForgetPasswordFragment;
import com.galvafen.sdk.model.bean.UserType;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.p.view.fragment.register.AccountFragment;
import com.galvafen.sdk.p.view.fragment.register.AgreementFragment;
import com.galvafen.sdk.p.view.fragment.register.PhoneFragment;
import com.qld.aldzz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Stand {

    /**
     * Returns the most recently added fragment, which is the screen shown after a navigation.
     * Idling first commits pending transactions, so a screen that was just opened is counted. An
     * empty fragment list would throw here, so the activity must already hold a fragment.
     */
    private Fragment top(GalvaFenMainActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Looks the view up again in the current top fragment, so a click after a navigation reaches
     * the new screen. It then idles so that the click's handlers and any resulting transaction run
     * before the caller asserts.
     */
    private void click(GalvaFenMainActivity page, int key) {
        view(top(page), key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike click, this does not idle: setText takes effect at once, and the next click picks the
     * value up.
     */
    private void type(GalvaFenMainActivity page, int key, String text) {
        ((EditText) view(top(page), key)).setText(text);
    }

    @Test
    public void loginRefusesAWrongPasswordThenLogsInAndCloses() {
        startSdk();
        logIn("player1");
        GalvaFenSdkManager.getInstance().logout();
        GalvaFenMainActivity page = open(202);
        // The stored username outlives logout, so the login form prefills the account field with
        // it.
        assertEquals("player1", ((EditText) view(page, R.drawable.xy_account_center_arrow_left)).getText().toString());
        type(page, R.drawable.xy_default_user_icon, "wrong12");
        click(page, R.drawable.xy_bkgd_side_bar_switch_selector);
        // The server replies asynchronously, so the test polls until the error toast appears; the
        // activity must stay open and no SDK user id may be set.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(CoreInnerSDK.getInstance().getSdkUserId());

        type(page, R.drawable.xy_default_user_icon, "secret1");
        click(page, R.drawable.xy_bkgd_side_bar_switch_selector);
        // A successful login closes the activity, which is the signal to check the user id, the
        // NORMAL type and the printed callback line.
        waitFor(page::isFinishing);
        assertNotNull(CoreInnerSDK.getInstance().getSdkUserId());
        assertEquals(UserType.NORMAL, UserManager.getInstance().getUserType());
        assertTrue(printed().contains("1000010 login success!"));
    }

    @Test
    public void loginChecksTheInputBeforeSendingAndTogglesThePassword() {
        startSdk();
        GalvaFenMainActivity page = open(202);
        // An empty account is refused with a toast, and a three-character password then fails the
        // 6 to 20 length rule. Neither case reaches the server, as the empty request list for
        // /sdk/login shows.
        click(page, R.drawable.xy_bkgd_side_bar_switch_selector);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(page, R.drawable.xy_account_center_arrow_left, "player1");
        type(page, R.drawable.xy_default_user_icon, "123");
        click(page, R.drawable.xy_bkgd_side_bar_switch_selector);
        assertEquals("密码为6-20位", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/sdk/login").isEmpty());

        // The field reference is kept across clicks. Each click on the toggle flips its input type
        // between two values, so two clicks restore the starting one.
        EditText password = view(top(page), R.drawable.xy_default_user_icon);
        click(page, R.drawable.xy_bkgd_1fc53d_radius_3);
        assertEquals(145, password.getInputType());
        click(page, R.drawable.xy_bkgd_1fc53d_radius_3);
        assertEquals(129, password.getInputType());

        // This button starts a view intent for the service page under the server's address instead
        // of opening a fragment.
        click(page, R.drawable.xy_bkgd_d7d7d7_radius_3);
        Intent service = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("http://localhost:8765/sdk/service", service.getDataString());

        // a closed login page no longer follows the stored name
        EditText account = view(top(page), R.drawable.xy_account_center_arrow_left);
        // commitNow removes the fragment synchronously, so saveUsername below runs after it has
        // detached, and the kept field must still show the old name.
        page.getSupportFragmentManager().beginTransaction().remove(top(page)).commitNow();
        UserManager.getInstance().saveUsername("player9");
        assertEquals("player1", account.getText().toString());
    }

    @Test
    public void registerByPhoneCountsDownThenRegistersAndLogsIn() {
        startSdk();
        GalvaFenMainActivity page = open(202);
        click(page, R.drawable.xy_pay_select_icon);
        assertTrue(top(page) instanceof PhoneFragment);
        type(page, R.drawable.xy_ic_nav_back, "13800138000");
        // Requesting a code disables the button for a countdown. The request finishes
        // asynchronously, so the test waits for the disabled state; the server keeps the code it
        // issued.
        click(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22);
        Button codeButton = view(top(page), R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22);
        waitFor(() -> !codeButton.isEnabled());
        assertNotNull(server.lastCode("13800138000"));
        // Advancing the looper clock by 61 seconds ends the countdown, which shows that the
        // countdown lasts no longer than that. The button is enabled again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());

        type(page, R.drawable.xy_splash_health_advice, server.lastCode("13800138000"));
        type(page, R.drawable.xy_default_user_icon, "secret1");
        // A submit without the agreement is refused with a toast. After the agreement page opens
        // and the two clicks that follow, the same submit registers the user and closes the
        // activity.
        click(page, R.drawable.xy_pay_select_icon);
        assertEquals("请阅读并同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
        click(page, R.drawable.xy_pay_ebank_icon);
        assertTrue(top(page) instanceof AgreementFragment);
        click(page, R.drawable.xy_account_center_customer_tips_icon);
        click(page, R.drawable.xy_account_center_arrow_left4);
        click(page, R.drawable.xy_pay_select_icon);
        waitFor(page::isFinishing);
        // Phone registration stores the phone number as the username.
        assertEquals("13800138000", UserManager.getInstance().getUsername());
        assertNotNull(CoreInnerSDK.getInstance().getSdkUserId());
    }

    @Test
    public void registerByUsernameWantsTwoEqualPasswords() {
        startSdk();
        GalvaFenMainActivity page = open(202);
        click(page, R.drawable.xy_pay_select_icon);
        // This click switches from the phone registration screen to the username form.
        click(page, R.drawable.xy_account_center_arrow_left2);
        assertTrue(top(page) instanceof AccountFragment);
        type(page, R.drawable.xy_account_center_arrow_left, "player2");
        type(page, R.drawable.xy_default_user_icon, "secret1");
        type(page, R.drawable.xy_delete_icon, "secret2");
        click(page, R.drawable.xy_account_center_arrow_left4);
        click(page, R.drawable.xy_pay_select_icon);
        // A mismatched confirmation is refused with a toast. Correcting the confirm field alone is
        // enough for the next submit to register and close the activity.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(page, R.drawable.xy_delete_icon, "secret1");
        click(page, R.drawable.xy_pay_select_icon);
        waitFor(page::isFinishing);
        assertEquals("player2", UserManager.getInstance().getUsername());
    }

    @Test
    public void forgottenPasswordIsResetWithAPhoneCode() {
        startSdk();
        // The phone account is created directly through the server API, so only the reset flow
        // goes through the UI. The captcha is requested first so that lastCode has a value to
        // register with.
        post("/sdk/captcha", "mobile", "13900139000");
        post("/sdk/register/phone", "mobile", "13900139000", "code", server.lastCode("13900139000"), "password", "old");
        GalvaFenMainActivity page = open(202);
        click(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_12);
        assertTrue(top(page) instanceof ForgetPasswordFragment);
        type(page, R.drawable.xy_ic_nav_back, "13900139000");
        click(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22);
        waitFor(() -> !view(top(page), R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22).isEnabled());
        type(page, R.drawable.xy_splash_health_advice, server.lastCode("13900139000"));
        type(page, R.drawable.xy_default_user_icon, "newpass1");
        click(page, R.drawable.xy_pay_select_icon);
        waitFor(() -> "密码已重置，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the MD5 of the password, so the reset is proven by comparing hashes.
        assertEquals(MD5.md5("newpass1"), server.user("13900139000").password);
    }

    @Test
    public void openLoginOrMainFollowsTheStoredUserTypeAndLogoutForgetsAGuest() {
        startSdk();
        GalvaFenSdkManager sdk = GalvaFenSdkManager.getInstance();
        sdk.openLoginOrMain();
        // With no stored user, openLoginOrMain starts the main activity from the game activity
        // with mode 202.
        assertEquals(202, shadowOf(game).getNextStartedActivity().getIntExtra("MAIN_ACTION_MAKE", 0));

        logIn("player3");
        UserEntity first = UserManager.getInstance().getUserEntity();
        sdk.openLoginOrMain();
        // With a stored user, openLoginOrMain logs in again without a page: a new UserEntity
        // object appears, and the server records a second login for the same name.
        waitFor(() -> UserManager.getInstance().getUserEntity() != first);
        assertEquals("player3", server.received("/sdk/login").get(1).get("username"));
        // Logout keeps the username but clears the SDK user id, so enterPlatform falls back to
        // mode 202.
        sdk.logout();
        assertTrue(printed().contains("1000016 logout success!"));
        assertEquals("player3", UserManager.getInstance().getUsername());
        assertNull(CoreInnerSDK.getInstance().getSdkUserId());
        sdk.enterPlatform();
        assertEquals(202, shadowOf(game).getNextStartedActivity().getIntExtra("MAIN_ACTION_MAKE", 0));

        // Making the server's user a guest turns the next login into GUEST. For a guest,
        // logoutAndRestart also clears the stored username before reopening mode 202.
        server.user("player3").userType = 1;
        logIn("player3");
        assertEquals(UserType.GUEST, UserManager.getInstance().getUserType());
        sdk.logoutAndRestart();
        assertEquals("", UserManager.getInstance().getUsername());
        assertEquals(202, shadowOf(game).getNextStartedActivity().getIntExtra("MAIN_ACTION_MAKE", 0));
    }

    @Test
    public void userTypeComesFromTheTypeAndTheBinding() {
        startSdk();
        UserManager users = UserManager.getInstance();
        UserEntity user = new UserEntity();
        user.setUserExtend(new UserEntity.UserExtend());
        users.saveUserEntity(user);
        // The type depends on both the saved code and the bind flag. Code 1 unbound gives GUEST,
        // code 1 bound gives NORMAL, 0 gives NORMAL and -1 gives UN_LOGIN.
        users.saveUserType(1);
        assertEquals(UserType.GUEST, users.getUserType());
        user.getUserExtend().setIsBind(1);
        users.saveUserType(1);
        assertEquals(UserType.NORMAL, users.getUserType());
        users.saveUserType(0);
        assertEquals(UserType.NORMAL, users.getUserType());
        users.saveUserType(-1);
        assertEquals(UserType.UN_LOGIN, users.getUserType());
    }

    @Test
    public void validatorRules() {
        Context c = RuntimeEnvironment.getApplication();
        // A hyphen is rejected in a username while an underscore passes. Five characters fail the
        // password check and six pass. A mobile starting with 2 fails and one starting with 1
        // passes. A captcha containing a letter fails.
        assertFalse(InputValidator.checkUsername(c, "a-b"));
        assertTrue(InputValidator.checkUsername(c, "player_1"));
        assertFalse(InputValidator.checkPassword(c, "12345"));
        assertTrue(InputValidator.checkPassword(c, "123456"));
        assertFalse(InputValidator.checkMobile(c, "23800138000"));
        assertTrue(InputValidator.checkMobile(c, "13800138000"));
        assertFalse(InputValidator.checkCaptcha(c, "12a4"));
        assertTrue(InputValidator.checkCaptcha(c, "1234"));
        // A Latin name fails the real-name check. The ID card ending in X fails here, and the
        // passing check after it leaves that failure's toast as the latest.
        assertFalse(InputValidator.validateRealName(c, "Tom"));
        assertTrue(InputValidator.validateRealName(c, "张三"));
        assertFalse(InputValidator.validateIdCard(c, "11010119900307001X"));
        assertTrue(InputValidator.validateIdCard(c, "110101199003070011"));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
    }
}
