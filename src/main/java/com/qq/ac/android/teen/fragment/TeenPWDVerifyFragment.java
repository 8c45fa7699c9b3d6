/*
 * Checks the teenager-mode password and, once TeenPwdPresenter reports success through onSuccess,
 * acts on the integer type argument. Types 2 and 3 ask TeenStatePresenter to change the mode, type
 * 4 posts a time-clock event and finishes the activity, and type 5 starts the curfew and finishes.
 * The mode change answers through onStateChanged, which opens or closes teen mode in TeenManager,
 * or through onStateReset, which shows a retry toast. The page also links to the modify and forget
 * pages and sends Beacon reports whose scene comes from getLockType.
 */
package com.qq.ac.android.teen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.teen.bean.TeenStateData;
import com.qq.ac.android.teen.customview.PWDInputView;
import com.qq.ac.android.teen.event.TeenTimeClockVerify;
import com.qq.ac.android.teen.interfacev.IConst;
import com.qq.ac.android.teen.interfacev.ITeenPwd;
import com.qq.ac.android.teen.interfacev.ITeenState;
import com.qq.ac.android.teen.manager.TeenCurfewManager;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.teen.presenter.TeenPwdPresenter;
import com.qq.ac.android.teen.presenter.TeenStatePresenter;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import androidx.core.os.BundleKt;

/**
 * 页面功能：
 * 1、验证密码
 * 2、密码正确后根据类型进行后续处理
 */
public final class TeenPWDVerifyFragment extends TeenPWDBaseFragment implements ITeenPwd, ITeenState {
    /**
     * Verifies the entered password; it is built with this fragment, whose onSuccess and onFail
     * receive the outcome.
     */
    public TeenPwdPresenter presenter = new TeenPwdPresenter(this);
    /**
     * Changes the teen mode for types 2 and 3; it is built with this fragment as its ITeenState.
     */
    public TeenStatePresenter statePresenter = new TeenStatePresenter(this);
    public HashMap cache;

    /**
     * Last password passed to verifyPassword, kept so handleVerifySuccess can send it along with
     * the mode change.
     */
    public String inputPwd2 = "";

    /**
     * Report scene values chosen by getLockType: the empty key for ordinary types, and the two
     * lock keys for types 4 and 5.
     */
    public final String emptyKey;
    public final String timeLockKey;
    public final String nightLockKey;
    /**
     * The single shared TeenPwdModel, whose LiveData is observed in onCreateView to clear the
     * input.
     */
    public final TeenPwdModel model;

    public TeenPWDVerifyFragment() {
        emptyKey = "";
        timeLockKey = "time_lock";
        nightLockKey = "night_lock";
        model = TeenPwdModel.instance;
    }

    @Override
    public void onSubmitPwd(String password) {
        // Only a password of exactly four characters is reported and verified; other lengths are
        // ignored, and password must not be null. The to_lock click report is sent before the
        // verify request.
        if (password.length() == 4) {
            reportToLock();
            verifyPassword(password);
        }
    }

    @Override
    public void onPwdReset() {
        super.onPwdReset();
        TextView subtitle = getSubtitleView();
        if (subtitle != null) {
            subtitle.setText(getString(R.string.input_pwd_verify_identiry));
        }
    }

    @Override
    public void onFail(final String error) {
        showError(error);
    }

    @Override
    public void onStateChanged(TeenStateData data) {
        // A null data or null state matches neither branch, so nothing happens; any state other
        // than open or close is ignored as well.
        Integer state = data != null ? data.getState() : null;
        if (state != null && state == TeenStateData.Companion.getTEEN_OPEN()) {
            // In both branches the keyboard is hidden before the mode switch.
            PWDInputView input = getPwdInput();
            if (input != null) {
                input.hideKeyboard();
            }
            TeenManager.INSTANCE.openTeenMode();
        } else if (state != null && state == TeenStateData.Companion.getTEEN_CLOSE()) {
            PWDInputView input = getPwdInput();
            if (input != null) {
                input.hideKeyboard();
            }
            TeenManager.INSTANCE.closeTeenMode();
        }
    }

    @Override
    public void onStateReset() {
        ToastHelper.showCurrentToast("切换模式失败，请重试");
    }

    @Override
    public void onSuccess() {
        handleVerifySuccess();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View opGroup = getOpGroupView();
        if (opGroup != null) {
            opGroup.setVisibility((View.VISIBLE));
        }
        // These are the default title and subtitle; initTexts, called after them, replaces them
        // for types 4 and 5.
        TextView title = getTitleView();
        if (title != null) {
            title.setText(getString(R.string.verify_identity));
        }
        TextView subtitle = getSubtitleView();
        if (subtitle != null) {
            subtitle.setText(getString(R.string.input_pwd_verify_identiry));
        }
        TextView subtitleView = getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setTextColor(getResources().getColor(R.color.text_color_9));
        }
        // 文字调整
        initTexts();
        TextView alter = getModifyView();
        if (alter != null) {
            alter.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // 页面跳转 修改密码
                    NavController controller = getNavController();
                    if (controller != null) {
                        // The modify page gets the same type, or 1 when there are no arguments;
                        // arguments without the type key give 0.
                        Bundle params = BundleKt.bundleOf(TuplesKt.to(IConst.PARAM.Companion.getType(), getArguments() != null ? getArguments().getInt(IConst.PARAM.Companion.getType()) : 1));
                        controller.navigate(R.id.action_verify_modify, params, getNavOptions());
                    }
                    reportAlterPwd();
                }
            });
        }
        TextView forget = getForgetView();
        if (forget != null) {
            forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The forget report is sent before navigating, and the forget page gets an
                    // empty bundle.
                    reportForgetPwd();
                    // 页面跳转 忘记密码
                    NavController controller = getNavController();
                    if (controller != null) {
                        Bundle params = new Bundle();
                        controller.navigate(R.id.action_verify_forget, params, getNavOptions());
                    }
                }
            });
        }
        View back = getBackView();
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    boolean navigateUp = false;
                    // 页面跳转 回退
                    NavController controller = getNavController();
                    if (controller != null) {
                        // navigateUp returns false when there is no page to go back to; the
                        // keyboard is then hidden and the activity finished. A missing controller
                        // takes the same path.
                        navigateUp = controller.navigateUp();
                    }
                    if (!navigateUp) {
                        PWDInputView input = getPwdInput();
                        if (input != null) {
                            input.hideKeyboard();
                        }
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            });
        }
        // The page view is reported once the view is set up, using the scene from getLockType.
        reportPageView();
    }

    @Override
    public String getReportPageId() {
        return "TeenagerCheck2Page";
    }

    /**
     * Sends TeenTimeClockVerify(true) through org.greenrobot.eventbus.EventBus.getDefault() first, then closes the activity.
     */
    public final void finishWithClockVerify() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TeenTimeClockVerify(true));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public final void initTexts() {
        // type is read as an Object and compared with boxed 4 and 5, so it only matches a value
        // stored as an Integer. Any other value keeps the defaults from onViewCreated. Both lock
        // types replace the title, subtitle, description and button text, and hide the back view.
        Object type = getArguments() != null ? getArguments().get(IConst.PARAM.Companion.getType()) : null;
        if (Intrinsics.areEqual(type, Integer.valueOf(4))) {
            String title = getResources().getString(R.string.teen_time_title);
            setTitleText(title);
            String subtitle = getResources().getString(R.string.teen_time_subtitle);
            setSubtitleText(subtitle);
            String desc = getResources().getString(R.string.teen_time_clock_des);
            showDesc(desc);
            String text = getResources().getString(R.string.teen_verify_text);
            setButtonText(text);
            // 隐藏返回按钮
            hideBackView();
        } else if (Intrinsics.areEqual(type, Integer.valueOf(5))) {
            String title = getResources().getString(R.string.teen_time_title);
            setTitleText(title);
            String subtitle = getResources().getString(R.string.teen_time_subtitle);
            setSubtitleText(subtitle);
            String desc = getResources().getString(R.string.teen_curfew_des);
            showDesc(desc);
            String text = getResources().getString(R.string.teen_verify_text);
            setButtonText(text);
            // 隐藏返回按钮
            hideBackView();
        }
    }

    public final void handleVerifySuccess() {
        // Example: type 2 calls changeTeenMode with the entered password and 3, while type 3 calls
        // it with 2. Types 4 and 5 finish the activity right here, with no state callback. Any
        // other type, or no arguments, does nothing on success.
        Object type = getArguments() != null ? getArguments().get(IConst.PARAM.Companion.getType()) : null;
        if (Intrinsics.areEqual(type, Integer.valueOf(2))) {
            statePresenter.changeTeenMode(inputPwd2, 3);
        } else if (Intrinsics.areEqual(type, Integer.valueOf(3))) {
            statePresenter.changeTeenMode(inputPwd2, 2);
        } else if (Intrinsics.areEqual(type, Integer.valueOf(4))) {
            finishWithClockVerify();
        } else if (Intrinsics.areEqual(type, Integer.valueOf(5))) {
            // 宵禁
            TeenCurfewManager.INSTANCE.startCurfew();
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public final void verifyPassword(String pwd) {
        // Stored before the request, so the value is already in place when the success callback
        // reads it.
        inputPwd2 = pwd;
        presenter.verifyPwd(pwd);
    }

    public final void showError(String error) {
        if (error == null) {
            String err = getString(R.string.net_err);
            showSubtitleError(err);
        } else {
            showSubtitleError(error);
        }
    }

    public final String getLockType() {
        Object type = getArguments() != null ? getArguments().get(IConst.PARAM.Companion.getType()) : null;
        // Example: type 4 gives time_lock, type 5 gives night_lock, and any other value, including
        // no arguments, gives the empty key.
        return Intrinsics.areEqual(type, Integer.valueOf(4)) ? timeLockKey : (Intrinsics.areEqual(type, Integer.valueOf(5)) ? nightLockKey : emptyKey);
    }

    public final void reportForgetPwd() {
        reportEvent(getLockType(), "forget_pwd");
    }

    public final void reportToLock() {
        reportEvent(getLockType(), "to_lock");
    }

    public final void reportAlterPwd() {
        reportEvent(getLockType(), "alter_pwd");
    }

    public final void reportPageView() {
        ReportBean bean = new ReportBean();
        // Uses this fragment as reporter and sets only the scene; reportEvent also adds a module
        // and reports a click instead of a page.
        bean.withReporter(this);
        bean.withScene(getLockType());
        BeaconReportUtil.INSTANCE.reportOnPageMod(bean);
    }

    public final void reportEvent(String scene, String module) {
        ReportBean bean = new ReportBean();
        bean.withReporter(this);
        bean.withScene(scene);
        bean.withModule(module);
        BeaconReportUtil.INSTANCE.reportOnPageClick(bean);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The observer is registered only while isInitialized() is false. Its owner is this
        // fragment, so the registration ends when the fragment is destroyed.
        if (!isInitialized()) {
            // resetValue only sets currentValue back to -1 and leaves the value LiveData holds
            // unchanged. LiveData hands any held value to a new observer once its owner is
            // started.
            model.getPwdData().resetValue();
            model.getPwdData().observe(this, new Observer<Integer>() {
                @Override
                public final void onChanged(Integer type) {
                    if (type != null) {
                        // A value of 1 empties the input and dims the button to 30% opacity; other
                        // values are ignored.
                        if (type == 1) {
                            PWDInputView input = getPwdInput();
                            if (input != null) {
                                input.setPWD("");
                            }
                            TextView btn = getBtnView();
                            if (btn != null) {
                                btn.setAlpha(0.3F);
                            }
                        }
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
