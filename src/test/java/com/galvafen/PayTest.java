package com.galvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galvafen.sdk.core.GalvaFenSdkManager;
import com.galvafen.sdk.model.PayParams;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;
import com.galvafen.sdk.p.view.fragment.pay.PayFragment;
import com.galvafen.sdk.p.view.fragment.pay.PayResultFragment;
import com.galvafen.sdk.p.view.fragment.pay.result.PayActivityRef;
import com.galvafen.stubs.PayProvider;
import com.qld.aldzz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends Stand {

    @After
    public void unpaid() {
        // PayProvider keeps this status in a static field, so a test that left it at 9000 or 8000
        // would change what the next test's orders answer.
        PayProvider.setResultStatus("6001");
    }

    /**
     * Needs startSdk and logIn first. Without a login no intent is recorded (see payNeedsALogin),
     * so getIntExtra would throw on null. Robolectric only records the intent the game starts, so
     * the activity is built here by hand from that intent.
     */
    private GalvaFenMainActivity payPage() {
        // The price is in fen: 600 shows as ￥6.00 on the page and reaches the server as "600".
        GalvaFenSdkManager.getInstance().startPay(new PayParams("100 元宝", 600));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(203, intent.getIntExtra("MAIN_ACTION_MAKE", 0));
        return Robolectric.buildActivity(GalvaFenMainActivity.class, intent).setup().get();
    }

    /**
     * Gives null until the newest fragment is a PayResultFragment, which lets waitFor poll it. It
     * throws on an empty fragment list, since it reads index size - 1.
     */
    private static String result(GalvaFenMainActivity page) {
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        Fragment last = fragments.get(fragments.size() - 1);
        return last instanceof PayResultFragment ? ((TextView) view(last, R.drawable.xy_pay_result_text)).getText().toString() : null;
    }

    @Test
    public void payNeedsALogin() {
        startSdk();
        GalvaFenSdkManager.getInstance().startPay(new PayParams("100 元宝", 600));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payOrdersFromTheServerAndShowsTheProvidersAnswer() {
        startSdk();
        logIn("player1");
        GalvaFenMainActivity page = payPage();
        // The pay fragment is added by posted work, so the looper must run before the fragments
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        PayFragment pay = (PayFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals("100 元宝", ((TextView) view(pay, R.drawable.xy_pay_product)).getText().toString());
        assertEquals("￥6.00", ((TextView) view(pay, R.drawable.xy_pay_price)).getText().toString());
        view(pay, R.drawable.xy_pay_button).performClick();
        // The click orders from the server on another thread, and the result page only appears
        // after the answer is posted back, so this polls instead of idling once.
        waitFor(() -> result(page) != null);
        // Nothing set the status, so the provider answers 6001, which the page shows as a failure.
        assertEquals("支付失败", result(page));
        assertEquals("600", server.received("/sdk/pay/order").get(0).get("price"));

        // The page already holds a failed result, so the wait below checks for the success text,
        // not for any result.
        PayProvider.setResultStatus("9000");
        view(pay, R.drawable.xy_pay_button).performClick();
        waitFor(() -> "支付成功".equals(result(page)));
    }

    @Test
    public void theHandlerShowsPendingAndTheCheckResult() {
        startSdk();
        logIn("player2");
        GalvaFenMainActivity page = payPage();
        PayProvider.setResultStatus("8000");
        // Calls the pay reference directly with the order string, skipping the server order;
        // status 8000 gives the pending text.
        new PayActivityRef(page).pay("order");
        waitFor(() -> "支付结果确认中".equals(result(page)));
        // Message 2 with true as its object is expected to end as a toast of that value.
        new PayActivityRef(page).getHandler().obtainMessage(2, true).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("检查结果为：true", ShadowToast.getTextOfLatestToast());
    }
}
