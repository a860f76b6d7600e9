/*
 * Exercises the phone-binding, real-name and ID-card screens of the main activity, each opened by
 * mode number after a user logs in through Stand's helpers. Unlike AccountTest, it finds the
 * current screen by its container id, which is resolved through ResourceIds, rather than as the
 * last fragment. Every click idles the main looper so that fragment replacements are visible to
 * the next page call. Results are read from toasts, recorded server requests and UserManager's
 * stored extension data.
 */
package com.galvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.model.bean.UserType;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;
import com.galvafen.sdk.p.view.fragment.bind.UserCardFragment;
import com.qld.aldzz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindTest extends Stand {

    /**
     * Re-fetches whatever fragment fills the container, so after a navigation the caller must call
     * this again instead of reusing an old reference.
     */
    private Fragment page(GalvaFenMainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(com.galvafen.sdk.core.view.inject.ResourceIds.resolve(
                com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray));
    }

    private void fill(Fragment page, int key, String text) {
        ((EditText) view(page, key)).setText(text);
    }

    /**
     * Idles after the click so that the handler's posted work and any replacement in the container
     * finish before the next lookup.
     */
    private void click(Fragment page, int key) {
        view(page, key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindPhoneChecksThenSendsACodeAndBinds() {
        startSdk();
        // Logging in twice, with the server's type changed in between, makes the current user a
        // guest before the bind screen opens.
        logIn("player1");
        server.user("player1").userType = 1;
        logIn("player1");
        assertEquals(UserType.GUEST, UserManager.getInstance().getUserType());
        GalvaFenMainActivity activity = open(206);
        Fragment page = page(activity);
        // In this mode the title mentions real-name registration and the link button is visible.
        assertTrue(((TextView) view(page, R.drawable.xy_pay_ali_icon)).getText().toString().contains("实名注册"));
        assertEquals(View.VISIBLE, view(page, R.drawable.xy_bkgd_ff7b39_fill_radius_4).getVisibility());

        // A ten-digit number fails the mobile check, and binding without a code fails the code
        // check. Neither sends anything, so /sdk/phone/code stays empty.
        fill(page, R.drawable.xy_ic_nav_back, "1380013800");
        click(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(page, R.drawable.xy_ic_nav_back, "13800138000");
        click(page, R.drawable.xy_account_center_extract_background);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/sdk/phone/code").isEmpty());

        click(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22);
        waitFor(() -> !view(page, R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22).isEnabled());
        // Picks a code that is certain to differ from the one the server issued, using all ones if
        // that code is all zeros, so the server's wrong-code toast is guaranteed.
        fill(page, R.drawable.xy_splash_health_advice, "000000".equals(server.lastCode("13800138000")) ? "111111" : "000000");
        click(page, R.drawable.xy_account_center_extract_background);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(page, R.drawable.xy_splash_health_advice, server.lastCode("13800138000"));
        click(page, R.drawable.xy_account_center_extract_background);
        waitFor(() -> "手机绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Binding stores the phone in the user extension and turns the guest into a NORMAL user.
        assertEquals("13800138000", UserManager.getInstance().getUserExtend().getAuthPhone());
        assertEquals(UserType.NORMAL, UserManager.getInstance().getUserType());

        // The link replaces the bind screen with UserCardFragment in the same container, so the
        // page is looked up again; that screen's button closes the activity.
        click(page, R.drawable.xy_bkgd_ff7b39_fill_radius_4);
        assertTrue(page(activity) instanceof UserCardFragment);
        click(page(activity), R.drawable.xy_account_center_id_card_icon);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void realNameChecksTheNameThenTheIdCardAndCloses() {
        startSdk();
        logIn("player2");
        GalvaFenMainActivity activity = open(205);
        Fragment page = page(activity);
        assertEquals(View.VISIBLE, view(page, R.drawable.xy_ic_close_nor).getVisibility());
        // The ID card is valid, but the Latin name fails first. Only the corrected name lets the
        // submit close the activity, save the ID card locally and send the name to /sdk/addiction.
        fill(page, R.drawable.xy_side_bar_hide_nor, "Tom");
        fill(page, R.drawable.xy_bkgd_e8e7e7_radius_half_b_10, "110101199003070011");
        click(page, R.drawable.xy_account_center_extract_background);
        assertEquals("请输入正确的真实姓名", ShadowToast.getTextOfLatestToast());
        fill(page, R.drawable.xy_side_bar_hide_nor, "张三");
        click(page, R.drawable.xy_account_center_extract_background);
        waitFor(activity::isFinishing);
        assertEquals("110101199003070011", UserManager.getInstance().getUserExtend().getIdCard());
        assertEquals("张三", server.received("/sdk/addiction").get(0).get("real_name"));
    }

    @Test
    public void formsHideTheirLinkOutsideTheBindMode() {
        startSdk();
        logIn("player3");
        // The BIND_MAKE extra makes the same mode hide the link button that a plain open shows.
        Intent intent = new Intent().putExtra("MAIN_ACTION_MAKE", 206).putExtra("BIND_MAKE", 100001);
        GalvaFenMainActivity bind = Robolectric.buildActivity(GalvaFenMainActivity.class, intent).setup().get();
        assertEquals(View.GONE, view(page(bind), R.drawable.xy_bkgd_ff7b39_fill_radius_4).getVisibility());
        GalvaFenMainActivity card = open(204);
        assertTrue(page(card) instanceof UserCardFragment);
        // Back on the card screen finishes the whole activity rather than returning to a previous
        // screen.
        card.onBackPressed();
        assertTrue(card.isFinishing());
    }
}
