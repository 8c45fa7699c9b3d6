/*
 * Takes the new password and moves to the confirm page. It passes the password and its own type,
 * and adds the old password for any type other than 1.
 */
package com.qq.ac.android.teen.fragment;

import android.os.Bundle;

import androidx.navigation.NavController;

import com.qq.ac.android.R;
import com.qq.ac.android.teen.interfacev.IConst;

import kotlin.TuplesKt;

import java.util.HashMap;

import androidx.core.os.BundleKt;

/**
 * 设置密码：
 * 输入完密码后，进入确认密码页面，需要传递自己的type
 */
public final class TeenPWDSettingFragment extends TeenPWDBaseFragment {
    public HashMap cache;

    @Override
    public void onSubmitPwd(String password) {
        Bundle params = BundleKt.bundleOf(TuplesKt.to(IConst.PARAM.Companion.getPassword(), password), TuplesKt.to(IConst.PARAM.Companion.getType(), getArguments() != null ? getArguments().getInt(IConst.PARAM.Companion.getType()) : 1));
        // Example: with type 2 and an old password from the modify page, the bundle carries the
        // password, type 2 and that old password, while type 1 adds no old-password key. With no
        // arguments at all, the bundle gets type 1, yet this check is still true and adds a null
        // old password.
        if (getArguments() == null || getArguments().getInt(IConst.PARAM.Companion.getType()) != 1) {
            params.putString(IConst.PARAM.Companion.getOldPassword(), getArguments() != null ? getArguments().getString(IConst.PARAM.Companion.getOldPassword()) : null);
        }
        NavController controller = getNavController();
        // Without a controller, the submit has no effect.
        if (controller != null) {
            controller.navigate(R.id.teen_pwd_confirm, params, getNavOptions());
        }
    }

    @Override
    public String getReportPageId() {
        return "";
    }

    @Override
    public void clearViewCache() {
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
