/*
 * Shows the user's withdrawable balance and hosts two tabs, income and spending details and
 * withdrawal records, in a ViewPager driven by a PagerSlidingTabStrip. The withdraw button opens
 * WithdrawalFragment only when the user has a withdraw account. Service and back navigation go to
 * MineFragment through FragmentNavigator, passing a pageType chosen from whether the fragment runs
 * standalone. A UserEntity listener is registered on the EventBus in onCreate and removed in
 * onDestroy.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.utils.ArrayUtils;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.EntityListener;
import com.galvafen.sdk.core.manager.EventBus;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.core.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.MineFragment;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.record.WithdrawalRecordFragment;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.water.WaterRecordFragment;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.withdrawal.WithdrawalFragment;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

public class InfoFragment extends BaseFragment implements View.OnClickListener {
    @ViewBind(id = R.drawable.ic_launcher)
    TextView balanceText;
    @ViewBind(id = R.drawable.xy_user_selector, clickable = true)
    private View withdrawButton;
    @ViewBind(id = R.drawable.xy_account_center_customer_tips_icon, clickable = true)
    private View serviceButton;
    @ViewBind(id = com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_corner_red_button)
    private PagerSlidingTabStrip tabStrip;
    @ViewBind(id = com.qld.aldzz.galvafen.R.drawable.tt_white_lefterbackicon_titlebar_press)
    private ViewPager viewPager;

    private int pageType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userListener is set when the object is built, even though its field is declared at the
        // bottom, so it is non-null here.
        EventBus.getInstance().register(UserEntity.class, userListener);
    }

    @Override
    public int getLayoutId() {
        return R.id.cancel_pay;
    }

    @Override
    public void initView() {

        // pageType is worked out once per view and passed to every FragmentNavigator.open call
        // below, so later navigation keeps the same mode.
        pageType = isStandalone() ? ResourceIds.resolve(R.drawable.xy_account_center_gift_icon) : ResourceIds.resolve(R.drawable.xy_account_center_ali_account_icon);


        UserEntity.UserExtend userExt = UserManager.getInstance().getUserExtend();
        // The balance is formatted by DataFormatUtils.formatYuan and shown with a yuan sign in
        // front; getUserExtend must return non-null.
        balanceText.setText("￥" + DataFormatUtils.formatYuan(userExt.getBalance()));


        // Titles and fragments are matched by index, so index 0 is the income and spending tab and
        // index 1 is the withdrawal record tab; both lists must keep the same order and length.
        String titles[] = {
                "收支细明",
                "提现记录",
        };
        ArrayList fragments = new ArrayList<>();
        fragments.add(new WaterRecordFragment());
        fragments.add(new WithdrawalRecordFragment());

        StripAdapter adapter = new StripAdapter(
                getChildFragmentManager(),
                titles,
                fragments
        );
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.resolve(R.drawable.xy_user_selector)) {

            // With no withdraw account bound, a short toast asks the user to bind an Alipay
            // account first and no navigation happens.
            if (ArrayUtils.isEmpty(UserManager.getInstance()
                    .getUserExtend()
                    .getWithdrawAccountList())) {
                GalvaFenToast.showToastShort(getActivity(),
                        "请绑定支付宝账号后提现！");
                return;
            }
            FragmentNavigator.getInstance()
                    .open(WithdrawalFragment.class, pageType);
        } else if (id == ResourceIds.resolve(R.drawable.xy_account_center_customer_tips_icon)) {
            // Service opens MineFragment with the extra true flag, the same call that back uses
            // when not standalone.
            FragmentNavigator.getInstance()
                    .open(MineFragment.class, pageType, true);
        }
    }
    //销毁
    @Override
    public void onDestroy() {

        EventBus.getInstance()
                .unregister(UserEntity.class, userListener);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Standalone closes the whole activity; otherwise it returns to MineFragment. In both
        // cases back is consumed.
        if (isStandalone()) {
            getActivity().finish();
        } else {
            FragmentNavigator.getInstance()
                    .open(MineFragment.class, pageType, true);
        }
        return true;
    }


    /**
     * Created with the fragment, before onCreate registers it.
     */
    private EntityListener<UserEntity> userListener = new InfoUserListener(this);

}
