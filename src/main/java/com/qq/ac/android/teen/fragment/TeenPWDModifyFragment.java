/*
 * Asks for the current teenager-mode password and checks it through TeenPwdPresenter before the
 * user may set a new one. A submitted password goes to verifyPwd and is also kept in the password
 * field. The presenter is built with this fragment as its ITeenPwd. Its onSuccess leads to
 * navigateToSetting, which passes the kept password as the old password, together with the type
 * argument, to the setting page. Its onFail shows the error in the subtitle.
 */
package com.qq.ac.android.teen.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.qq.ac.android.R;
import com.qq.ac.android.teen.interfacev.IConst;
import com.qq.ac.android.teen.interfacev.ITeenPwd;
import com.qq.ac.android.teen.presenter.TeenPwdPresenter;

import kotlin.TuplesKt;

import java.util.HashMap;

import androidx.core.os.BundleKt;

/**
 * 修改密码：
 * 1、TOP文案不同
 * 2、输入完密码后，需要校验老密码 校验无误后，才进入设置流程。
 * 3、需要带入原有类型和原密码，传递给设置页
 */
public final class TeenPWDModifyFragment extends TeenPWDBaseFragment implements ITeenPwd {
    public HashMap cache;

    public TeenPwdPresenter presenter = new TeenPwdPresenter(this);
    public String password;

    @Override
    public void onSubmitPwd(String password) {
        submitPassword(password);
        // Kept so that navigateToSetting can send it as the old password once verification
        // succeeds.
        this.password = password;
    }

    @Override
    public void onPwdReset() {
        // After the base reset, the subtitle shows the modify tip again.
        super.onPwdReset();
        TextView subtitle = getSubtitleView();
        if (subtitle != null) {
            subtitle.setText(getString(R.string.modify_pwd_tip));
        }
    }

    @Override
    public void onFail(final String error) {
        showError(error);
    }

    public final void submitPassword(String pwd) {
        presenter.verifyPwd(pwd);
    }

    public final void showError(String error) {
        // A null error message falls back to the generic network-error string.
        if (error == null) {
            String err = getString(R.string.net_err);
            showSubtitleError(err);
        } else {
            showSubtitleError(error);
        }
    }

    public final void navigateToSetting() {
        // 页面跳转
        NavController controller = getNavController();
        if (controller != null) {
            // A null password becomes an empty string. The type defaults to 1 only when there are
            // no arguments at all; if arguments exist without the type key, Bundle.getInt gives 0.
            Bundle params = BundleKt.bundleOf(TuplesKt.to(IConst.PARAM.Companion.getOldPassword(), password == null ? "" : password), TuplesKt.to(IConst.PARAM.Companion.getType(), getArguments() != null ? getArguments().getInt(IConst.PARAM.Companion.getType()) : 1));
            controller.navigate(R.id.action_modify_setting, params, getNavOptions());
        }
    }

    @Override
    public void onSuccess() {
        navigateToSetting();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = getTitleView();
        if (title != null) {
            title.setText(getString(R.string.input_original_pwd));
        }
        TextView subtitle = getSubtitleView();
        if (subtitle != null) {
            subtitle.setText(getString(R.string.modify_pwd_tip));
        }
        TextView subtitleView = getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setTextColor(getResources().getColor(R.color.text_color_9));
        }
    }

    @Override
    public String getReportPageId() {
        return "";
    }

    @Override
    public void clearViewCache() {
        // With no cache map there is nothing to clear, so the call does nothing.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
