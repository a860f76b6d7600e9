/*
 * Collects a real name and an ID card number and posts them to the ADDICTION endpoint once
 * InputValidator accepts the name and then the ID card, with AddictionCallback handling the reply.
 * initView shows the same real-name notice as PhoneFragment and decides whether the close view,
 * which swaps in PhoneFragment, stays visible. Both the confirm view and back presses finish the
 * hosting activity.
 */
package com.galvafen.sdk.p.view.fragment.bind;

import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.module.StatManager;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

import static com.galvafen.sdk.core.view.inject.ResourceIds.resolve;

public class UserCardFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_side_bar_hide_nor)
    private EditText realNameInput;
    @ViewBind(id = R.drawable.xy_bkgd_e8e7e7_radius_half_b_10)
    private EditText idCardInput;
    @ViewBind(id = R.drawable.xy_pay_ali_icon)
    private TextView noticeText;
    @ViewBind(id = R.drawable.xy_account_center_id_card_icon, clickable = true)
    private View confirmView;
    @ViewBind(id = R.drawable.xy_account_center_extract_background, clickable = true)
    private View extractView;
    @ViewBind(id = R.drawable.xy_ic_close_nor, clickable = true)
    private View closeView;


    @Override
    public int getLayoutId() {
        return R.id.ebank_pay_group;
    }

    @Override
    public void initView() {
        noticeText.setText(Html.fromHtml("根据政府部门关于<font color='#ff7b39'>实名注册</font>的要求，在您未绑定有效身份信息之前，账号无法充值，敬请谅解！"));
        // Defaults to 100002 when the extra is missing. The close view stays only with BIND_MAKE
        // 100002 and no stored auth phone; for example, a user with a bound phone never sees it.
        int bindMake = getActivity().getIntent().getIntExtra("BIND_MAKE", 100002);
        UserEntity.UserExtend userExtend = UserManager.getInstance().getUserExtend();
        if (bindMake != 100002 || !StringUtils.isEmpty(userExtend.getAuthPhone())) {
            closeView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == resolve(R.drawable.xy_account_center_id_card_icon)) {
            // Records the same event 2097156 as PhoneFragment's matching view before closing the
            // activity.
            StatManager.getInstance().recordEvent(2097156);
            getActivity().finish();
        } else if (viewId == resolve(R.drawable.xy_account_center_extract_background)) {
            String realName = realNameInput.getText().toString();
            String idCard = idCardInput.getText().toString();
            // The name is validated before the ID card, and a rejected name ends the checks there
            // without any request.
            if (InputValidator.validateRealName(getActivity(), realName)) {
                if (InputValidator.validateIdCard(getActivity(), idCard)) {
                    submitRealName(realName, idCard);
                }
            }

        } else if (viewId == resolve(R.drawable.xy_ic_close_nor)) {
            // Swaps this screen for PhoneFragment in the same container, the reverse of
            // PhoneFragment's hint view.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new PhoneFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 提交实名信息
     *
     * @param realName 真实姓名
     * @param idCard   身份证
     */
    private void submitRealName(String realName, String idCard) {
        Map<String, String> params = new ParamMap();
        // The keys sent are uid, real_name and idcard, where uid is the current user's SDK id.
        params.put("uid", UserManager.getInstance().getUserEntity().getSdkUserID());
        params.put("real_name", realName);
        params.put("idcard", idCard);
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ADDICTION,
                params,
                new AddictionCallback(this));
    }
    @Override
    public boolean onBackPressed() {
        // Finishes the activity instead of popping the fragment, and true reports the press as
        // handled.
        getActivity().finish();
        return true;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back is intercepted here only when isStandalone() is false.
        return !isStandalone();
    }
}
