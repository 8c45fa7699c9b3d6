/*
 * Phone verification dialog: the user types a mobile number, asks for an SMS code, then enters
 * that code, which is checked through VerifyPhonePresenter. onCreateView binds every view before
 * setupListeners attaches the watchers and click handlers, because those handlers use the views
 * directly. The phone watcher turns on the request button once eleven characters form a valid
 * number. The button starts a sixty second countdown on countdownHandler and asks the presenter to
 * send a code. The code watcher submits once four characters are typed; the presenter then answers
 * through the IVerifyPhone callbacks, which clear isVerifying and hide the loading overlay.
 */
package com.qq.ac.android.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.httpresponse.VerifyCodeResponse;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.presenter.VerifyPhonePresenter;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.interfacev.IVerifyPhone;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class VerifyPhonePhoneDialog
        extends DialogFragment
        implements IVerifyPhone {
    /**
     * View references stay null until onCreateView binds them, so none of the methods that touch
     * views may run before that.
     */
    public TextView titleView;
    public ImageView deleteIcon;
    public TextView numberPrefixView;
    public EditText phoneNumberInput;
    public ImageView rightIcon;
    public TextView errorText;
    public EditText verifyCodeInput;
    public TextView getVerifyCodeButton;
    public RelativeLayout loadContainer;
    public LottieAnimationView lottieLoading;

    /**
     * Also stores the current input in phoneNumber as a side effect; sendVerifyCode and verifyCode
     * both read that field, so this must run just before each request.
     */
    public final boolean isPhoneValid() {
        String s = phoneNumberInput.getText().toString();
        phoneNumber = s;
        return matchesPhonePattern(s);
    }

    /**
     * The pattern needs a leading 1, one or more digits from 3 to 9, then exactly nine digits, and
     * Pattern.matches must match the whole string. For example, 13812345678 passes, but
     * 12812345678 fails because its second digit is 2.
     */
    public final boolean matchesPhonePattern(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        boolean matches = Pattern.matches("^1[3-9]+\\d{9}", string);
        return matches;
    }
    /**
     * Created in onCreateView, after the views are bound.
     */
    public VerifyPhonePresenter phonePresenter;
    public String phoneNumber;
    public String code;
    public final int countdownSeconds;
    /**
     * Seconds left before the request button becomes active again; set from countdownSeconds when
     * a code is requested and lowered by the handler.
     */
    public int countdown;
    public final int phoneLength;
    public final int verifyCodeLength;
    /**
     * True while a code check is in flight; it blocks closing the dialog and blocks a second
     * submission until a result callback clears it.
     */
    public boolean isVerifying;
    public final Handler countdownHandler;
    public final String tag;
    public final String title;
    /**
     * Only ever cleared in this class; nothing here puts entries into it.
     */
    public HashMap viewCache;

    @Override
    public void showVerifyCodeResult(VerifyCodeResponse response) {
        Intrinsics.checkNotNullParameter( response, "response");
        LogUtil.debugWithTag(tag, "onGetVerifyCode:" + response.getCode());
    }

    @Override
    public void showPhoneError(String error) {
        isVerifying = false;
        hideLoading();
        if (!StringUtil.isEmptyOrNullString(error)) {
            Intrinsics.checkNotNull(error);
            ToastHelper.showAlertWhenReady(error);
        } else {
            ToastHelper.showAlertWhenReady("验证码错误");
        }
    }

    @Override
    public void startCountdown() {
        LogUtil.debugWithTag(tag, "onVerifyPhoneSuccess");
        isVerifying = false;
        hideLoading();
        ToastHelper.showCurrentToast("已完成手机验证");
        // Using dismissAllowingStateLoss avoids the exception that a plain dismiss can throw if
        // the result arrives after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void showCodeSent(String error) {
        LogUtil.debugWithTag(tag, "onGetVerifyCodeError");

        if (!StringUtil.isEmptyOrNullString(error)) {
            Intrinsics.checkNotNull(error);
            ToastHelper.showAlertWhenReady(error);
        } else {
            ToastHelper.showAlertWhenReady("获取手机验证码失败");
        }
    }

    public final int getCountdownSeconds() {
        return this.countdownSeconds;
    }

    public final int getPhoneLength() {
        return this.phoneLength;
    }

    public final int getVerifyCodeLength() {
        return this.verifyCodeLength;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
        this.setCancelable(false);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter( inflater, "inflater");
        // The layout is inflated without a parent, so the container argument is not used and the
        // dialog window sizes the root view.
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_identity_verify, null);

        View viewById = rootView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.title)");
        this.titleView = (TextView)viewById;
        viewById = rootView.findViewById(R.id.delete);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.delete)");
        this.deleteIcon = (ImageView)viewById;
        viewById = rootView.findViewById(R.id.numberPre);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.numberPre)");
        this.numberPrefixView = (TextView)viewById;
        viewById = rootView.findViewById(R.id.phoneNumber);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.phoneNumber)");
        this.phoneNumberInput = (EditText)viewById;
        viewById = rootView.findViewById(R.id.rightIcon);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.rightIcon)");
        this.rightIcon = (ImageView)viewById;
        viewById = rootView.findViewById(R.id.errorText);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.errorText)");
        this.errorText = (TextView)viewById;
        viewById = rootView.findViewById(R.id.verifyCode);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.verifyCode)");
        this.verifyCodeInput = (EditText)viewById;
        viewById = rootView.findViewById(R.id.getVerifyCode);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.getVerifyCode)");
        this.getVerifyCodeButton = (TextView)viewById;
        viewById = rootView.findViewById(R.id.loadContainer);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.loadContainer)");
        this.loadContainer = (RelativeLayout)viewById;
        viewById = rootView.findViewById(R.id.lottieLoading);
        Intrinsics.checkNotNullExpressionValue( viewById, "rootView.findViewById(R.id.lottieLoading)");
        this.lottieLoading = (LottieAnimationView)viewById;
        // A null or empty title leaves the text defined in the layout.
        if (!TextUtils.isEmpty((CharSequence)this.title)) {
            titleView.setText(title);
        }

        this.phonePresenter = new VerifyPhonePresenter(this);
        Dialog dialog = this.getDialog();
        Window window;
        if (dialog != null) {
            window = dialog.getWindow();
            if (window != null) {
                // A fully transparent window background lets the layout's own background show at
                // its edges.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }

        dialog = this.getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
            if (window != null) {
                // 16 is the value of SOFT_INPUT_ADJUST_RESIZE, so the window shrinks to make room
                // for the keyboard and the input fields stay visible.
                window.setSoftInputMode(16);
            }
        }

        this.setupListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending countdown ticks are dropped here; otherwise they would still fire and update
        // views that are being torn down.
        countdownHandler.removeCallbacksAndMessages(null);
        clearViewCache();
    }

    public final void setupListeners() {
        deleteIcon.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // While a check is running, taps on the close icon do nothing, so the presenter
                // callback still finds the dialog.
                if (!VerifyPhonePhoneDialog.this.isVerifying) {
                    VerifyPhonePhoneDialog.this.dismissAllowingStateLoss();
                }
            }
        }));
        phoneNumberInput.addTextChangedListener((new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter( s, "s");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter( s, "s");
            }

            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter( editable, "editable");
                int length = editable.length();
                // Validation runs only at exactly eleven characters; a shorter or longer number
                // disables the button and hides both the check icon and the error text.
                if (length == phoneLength) {
                    if (isPhoneValid()) {
                        getVerifyCodeButton.setEnabled(true);
                        getVerifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_blue));
                        rightIcon.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.GONE);
                    } else {
                        getVerifyCodeButton.setEnabled(false);
                        getVerifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_c));
                        rightIcon.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                    }
                } else {
                    getVerifyCodeButton.setEnabled(false);
                    getVerifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_c));
                    rightIcon.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                }

                // The country-code prefix is shown dark once any digit is typed and grey when the
                // field is empty.
                if (length > 0) {
                    numberPrefixView.setTextColor(getResources().getColor(R.color.text_color_3));
                } else {
                    numberPrefixView.setTextColor(getResources().getColor(R.color.text_color_c));
                }

            }
        }));
        verifyCodeInput.addTextChangedListener((new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter( s, "s");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter( s, "s");
            }

            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter( editable, "editable");
                // Submits only when four code characters are typed, the number is still valid and
                // no check is running. Calling isPhoneValid here also refreshes phoneNumber with
                // the current number.
                if (editable.length() == verifyCodeLength && isPhoneValid() && !isVerifying) {
                    code = verifyCodeInput.getText().toString();
                    if (!StringUtil.isEmptyOrNullString(phoneNumber) && !StringUtil.isEmptyOrNullString(code)) {
                        NetWorkManager manager = NetWorkManager.getInstance();
                        Intrinsics.checkNotNullExpressionValue( manager, "NetWorkManager.getInstance()");
                        if (!manager.isNetworkAvailable()) {
                            ToastHelper.showCurrentAlertRes(R.string.net_error);
                        } else {
                            // Setting the flag before the request stops later edits from starting
                            // a second check while the first is pending.
                            isVerifying = true;
                            showLoading();
                            phonePresenter.verifyCode(phoneNumber, code);
                        }
                    }
                }
            }
        }));
        getVerifyCodeButton.setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                if (isPhoneValid()) {
                    NetWorkManager manager = NetWorkManager.getInstance();
                    Intrinsics.checkNotNullExpressionValue( manager, "NetWorkManager.getInstance()");
                    if (!manager.isNetworkAvailable()) {
                        ToastHelper.showCurrentAlertRes(R.string.net_error);
                    } else {
                        // The countdown starts at 60 and the button shows "60s". After one second
                        // the handler lowers it to 59, and after sixty ticks the button is enabled
                        // again.
                        countdown = getCountdownSeconds();
                        // The phone field is frozen so that the number the code was sent to cannot
                        // change during the countdown.
                        phoneNumberInput.setFocusable(false);
                        phoneNumberInput.setFocusableInTouchMode(false);
                        getVerifyCodeButton.setEnabled(false);
                        getVerifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_blue));
                        getVerifyCodeButton.setText(countdown + "s");
                        verifyCodeInput.setText(null);
                        verifyCodeInput.requestFocus();
                        // Clearing any earlier tick first keeps only one chain of countdown
                        // messages running, so the count never drops by two per second.
                        countdownHandler.removeMessages(1);
                        countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                        phonePresenter.sendVerifyCode(phoneNumber);
                    }
                }
            }
        }));
    }

    /**
     * Shows the overlay and starts its animation; hideLoading undoes both, and each result
     * callback calls hideLoading.
     */
    public final void showLoading() {
        loadContainer.setVisibility(android.view.View.VISIBLE);
        lottieLoading.playAnimation();
    }

    public final void hideLoading() {
        lottieLoading.cancelAnimation();
        loadContainer.setVisibility(android.view.View.GONE);
    }

    /**
     * The no-argument constructor passes a null title, so the layout's own title is shown;
     * fragments need this constructor when the system recreates them.
     */
    public VerifyPhonePhoneDialog() {
        this(null);
    }

    /**
     * Sets the fixed limits: a sixty second countdown, an eleven character phone number and a four
     * character code.
     */
    public VerifyPhonePhoneDialog( String title) {
        this.title = title;
        this.tag = "IdentityVerifyView";
        this.phoneNumber = "";
        this.code = "";
        this.countdownSeconds = 60;
        this.phoneLength = 11;
        this.verifyCodeLength = 4;
        // Counts the resend button down once per second while the dialog is showing
        this.countdownHandler = (new Handler() {
            // Only message code 1 is handled; each such message is one countdown tick.
            public void handleMessage(Message msg) {
                Intrinsics.checkNotNullParameter( msg, "msg");

                if (msg.what == 1) {
                    Dialog dialog = getDialog();
                    // A tick that arrives while the dialog is not showing is deferred by one
                    // second, so the countdown pauses there and continues once it shows again.
                    if (dialog != null && dialog.isShowing()) {
                        --countdown;
                        getVerifyCodeButton.setText(countdown + "s");
                        // While time remains the handler schedules the next tick; at zero it
                        // restores the button text, enables the button and lets the phone field
                        // take focus again.
                        if (countdown > 0) {
                            sendEmptyMessageDelayed(1, 1000L);
                        } else {
                            getVerifyCodeButton.setText("获取验证码");
                            getVerifyCodeButton.setEnabled(true);
                            phoneNumberInput.setFocusable(true);
                            phoneNumberInput.setFocusableInTouchMode(true);
                            getVerifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_blue));
                        }
                    } else {
                        sendEmptyMessageDelayed(1, 1000L);
                    }
                }

            }
        });
    }

    /**
     * Safe to call when the cache was never created, because a null map is skipped.
     */
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
