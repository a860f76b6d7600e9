/*
 * Robolectric tests of the SDK's account pages, built on inherited helpers: startSdk, logIn, a
 * server whose users and received requests can be inspected, the game activity, view lookup and
 * waitFor. They drive pages the way the SDK does: they read the activity the game was asked to
 * start, build it, then check views, toasts and the requests the server saw. The tests cover which
 * action each SDK call starts, the balance and withdrawal flow, paged and signed record loading
 * with its failure cases, and how record rows render.
 */
package com.galvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.galvafen.sdk.core.GalvaFenSdkManager;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.MineFragment;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.InfoFragment;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record.WithdrawalRecordAdapter;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record.WithdrawalRecordEntity;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record.WithdrawalRecordFragment;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.water.WaterRecordFragment;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.withdrawal.WithdrawalFragment;
import com.galvafen.sdk.core.widget.refreshlayout.TwinklingRefreshLayout;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;
import com.galvafen.sdk.p.view.fragment.exit.ExitFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.AccountCenterFragment;
import com.qld.aldzz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest extends Stand {

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(GalvaFenMainActivity activity, Class<T> type) {
        // Idling the main looper first runs pending fragment transactions and posted callbacks, so
        // the lookup sees the current state. Only added fragments count, the first match wins, and
        // the result is null when none match.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return (T) fragment;
            }
        }
        return null;
    }

    private GalvaFenMainActivity nextPage(int action) {
        // peek checks the action extra without consuming the intent; get then consumes it, so each
        // call moves on to the next started activity.
        assertEquals(action, shadowOf(game).peekNextStartedActivity().getIntExtra("MAIN_ACTION_MAKE", 0));
        // setup() takes the built activity through create, start and resume.
        return Robolectric.buildActivity(GalvaFenMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static JSONObject record(int state) {
        // createTime is in seconds and amount is a string; state chooses the row's words and
        // colour.
        JSONObject record = new JSONObject();
        record.put("withdrawDescribe", "提现" + state);
        record.put("createTime", 1700000000L);
        record.put("amount", "1.00");
        record.put("state", state);
        return record;
    }

    /** the user drags the list up slowly and lets go */
    private static void scrollToEnd(ListView list) {
        // Twenty moves of 200 px, one second apart, carry the finger from y 300 to 300 - 200*20 =
        // -3700. The UP comes 30 s in at that point, so the gesture is slow and ends without a
        // fling.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, MotionEvent.ACTION_MOVE, 10, 300 - 200 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30000, MotionEvent.ACTION_UP, 10, -3700, 0));
    }

    @Test
    public void theSdkCallsOpenTheirPagesWhenLoggedIn() {
        startSdk();
        GalvaFenSdkManager sdk = GalvaFenSdkManager.getInstance();
        sdk.openUserCenter();
        // Before login, openUserCenter starts nothing, while enterPlatform starts action 202.
        assertNull(shadowOf(game).getNextStartedActivity());
        sdk.enterPlatform();
        nextPage(202);
        logIn("player1");
        sdk.openUserCenter();
        // After login, the user center is 204 and the account center call is 207, whose page hosts
        // ExitFragment.
        nextPage(204);
        sdk.openAccountCenter();
        assertTrue(find(nextPage(207), ExitFragment.class) != null);
        sdk.enterPlatform();
        // Logged in, enterPlatform is 201: the account center, with MineFragment showing the user
        // name.
        GalvaFenMainActivity center = nextPage(201);
        assertTrue(find(center, AccountCenterFragment.class) != null);
        assertEquals("player1", ((TextView) view(find(center, MineFragment.class), R.drawable.xy_mine_user_name)).getText().toString());
    }

    @Test
    public void balanceShowsTabsAndWithdrawsToTheBoundAccount() {
        startSdk();
        logIn("player2");
        server.user("player2").balance = 1000;
        // The second logIn picks up the balance set on the server, 1000 fen, which is shown below
        // as ￥10.00.
        logIn("player2");
        GalvaFenSdkManager.getInstance().enterPlatform();
        GalvaFenMainActivity center = nextPage(201);
        view(find(center, MineFragment.class), R.drawable.xy_mine_balance).performClick();
        InfoFragment info = find(center, InfoFragment.class);
        assertEquals("￥10.00", ((TextView) view(info, R.drawable.ic_launcher)).getText().toString());
        PagerSlidingTabStrip tabs = view(info, com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_corner_red_button);
        // The strip's first child holds the tab views. Index 1 is the record tab, and clicking it
        // moves the pager to page 1.
        View secondTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertEquals("提现记录", ((TextView) secondTab).getText().toString());
        secondTab.performClick();
        assertEquals(1, ((ViewPager) view(info, com.qld.aldzz.galvafen.R.drawable.tt_white_lefterbackicon_titlebar_press)).getCurrentItem());

        // With no withdrawal account the button only shows a toast. After an account is added on
        // the server, another logIn refreshes the user and the same click opens
        // WithdrawalFragment.
        view(info, R.drawable.xy_user_selector).performClick();
        assertEquals("请绑定支付宝账号后提现！", ShadowToast.getTextOfLatestToast());
        server.user("player2").withdrawAccounts.add("alipay@example.com");
        logIn("player2");
        view(info, R.drawable.xy_user_selector).performClick();
        WithdrawalFragment withdrawal = find(center, WithdrawalFragment.class);
        ((EditText) view(withdrawal, R.drawable.xy_withdrawal_amount)).setText("1.50");
        view(withdrawal, R.drawable.xy_withdrawal_submit).performClick();
        waitFor(() -> find(center, WithdrawalFragment.class) == null);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // 1000 fen minus 1.50 yuan (150 fen) leaves 850, shown as ￥8.50 once WithdrawalFragment is
        // gone.
        assertEquals(850, server.user("player2").balance);
        info = find(center, InfoFragment.class);
        assertEquals("￥8.50", ((TextView) view(info, R.drawable.ic_launcher)).getText().toString());
        // the balance shown again has its record tabs
        assertTrue(((ViewGroup) view(info, com.qld.aldzz.galvafen.R.drawable.tt_white_lefterbackicon_titlebar_press)).getChildCount() > 0);

        // Added straight to the content frame, the flow list loads on its own; the withdrawal is
        // its single row.
        WaterRecordFragment water = new WaterRecordFragment();
        center.getSupportFragmentManager().beginTransaction().add(android.R.id.content, water).commitNow();
        ListView flows = view(water, R.drawable.xy_water_list);
        waitFor(() -> flows.getCount() == 1);
        assertTrue(((String) flows.getItemAtPosition(0)).startsWith("提现  -1.50"));

        // Back from the info page returns to MineFragment and removes InfoFragment.
        center.onBackPressed();
        assertTrue(find(center, MineFragment.class) != null);
        assertNull(find(center, InfoFragment.class));
    }

    @Test
    public void recordsLoadPageByPageSigned() {
        startSdk();
        logIn("player3");
        // i % 5 cycles the states 0 to 4 across twelve records, more than the first page of ten
        // holds.
        for (int i = 0; i < 12; i++) {
            server.user("player3").withdrawals.add(record(i % 5));
        }
        WithdrawalRecordFragment records = new WithdrawalRecordFragment();
        GalvaFenMainActivity page = open(201);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        ListView list = view(records, R.drawable.xy_agreement_check);
        waitFor(() -> list.getCount() == 10);
        // The first request carries a sign of 32 lowercase hex digits, an MD5 hex digest.
        assertTrue(server.received("/sdk/account/withdrawal_record").get(0).get("sign").matches("[0-9a-f]{32}"));
        TwinklingRefreshLayout refresh = view(records, R.drawable.xy_pay_more_arrow);
        // Scrolling past the end loads page 2, which brings the remaining two rows.
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 12);
        assertEquals("2", server.received("/sdk/account/withdrawal_record").get(1).get("page"));
        // page 2 was short: one more scroll asks for nothing
        scrollToEnd(list);
        // After a short page, child 1 of the refresh layout stays GONE, and even a second later no
        // third request has been sent.
        assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, server.received("/sdk/account/withdrawal_record").size());

        WithdrawalRecordFragment full = new WithdrawalRecordFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, full).commitNow();
        ListView fullList = view(full, R.drawable.xy_agreement_check);
        waitFor(() -> fullList.getCount() == 10);
        // Once the first page is in, the server stops, so the forced load-more fails with
        // HttpUtils' empty-response message.
        server.stop();
        ((TwinklingRefreshLayout) view(full, R.drawable.xy_pay_more_arrow)).startLoadMore();
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        WithdrawalRecordFragment failing = new WithdrawalRecordFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, failing).commitNow();
        // A fresh page whose first load fails shows a TextView as its root's first child.
        waitFor(() -> ((ViewGroup) failing.getView()).getChildAt(0) instanceof TextView);
    }

    @Test
    public void recordRowsShowTheStateInWordsAndColours() {
        // UTC makes the formatted createTime the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        startSdk();
        WithdrawalRecordAdapter adapter = new WithdrawalRecordAdapter(game);
        List<WithdrawalRecordEntity.Record> rows = new ArrayList<>();
        for (int state = 0; state < 5; state++) {
            rows.add(record(state).toJavaObject(WithdrawalRecordEntity.Record.class));
        }
        adapter.addRecords(rows);
        // The array index is the state; states 2 and 4 share one red, and each word is checked
        // together with its colour.
        String[] words = {"提交待审核", "审核通过", "审核拒绝", "转账成功", "转账失败"};
        String[] colours = {"#CCCCCC", "#FF7B39", "#E02020", "#52C41A", "#E02020"};
        for (int state = 0; state < 5; state++) {
            View row = adapter.getView(state, null, new ListView(game));
            TextView status = view(row, com.qld.aldzz.galvafen.R.drawable.tt_video_progress_drawable);
            assertEquals(words[state], status.getText().toString());
            assertEquals(Color.parseColor(colours[state]), status.getCurrentTextColor());
        }
        View row = adapter.getView(0, null, new ListView(game));
        // The amount "1.00" is shown with a leading minus, and createTime in seconds is formatted
        // to the minute.
        assertEquals("-1.00", ((TextView) view(row, R.drawable.xy_white_to_f4f4f4_selector)).getText().toString());
        assertEquals("2023-11-14 22:13", ((TextView) view(row, com.qld.aldzz.galvafen.R.drawable.tt_video_traffic_continue_play_bg)).getText().toString());
    }
}
