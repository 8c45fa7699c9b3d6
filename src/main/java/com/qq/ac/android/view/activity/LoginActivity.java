/*
 * Lets the user sign in with QQ or WeChat and hands the outcome back to the caller as an activity
 * result. A button click first checks the network and reports the click. It then calls
 * startQqLogin or startWxLogin, which need the agreement box ticked and more than a second since
 * the last accepted click; they show the loading overlay, log out and start the login through
 * LoginManager. Progress arrives as login broadcasts handled by loginReceiver, which toggles the
 * overlay and, on success, sets the result and finishes. QQ SDK results come in through
 * onActivityResult, and WeChat QR images come through the IWXQRImage callbacks, which switch to
 * the UI thread.
 */
package com.qq.ac.android.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.enumstate.LoginBroadcastState;
import com.qq.ac.android.bean.enumstate.LoginType;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.login.QQLoginManager;
import com.qq.ac.android.library.manager.login.WXLoginManager;
import com.qq.ac.android.library.manager.usertask.TaskManager;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.KeyboardUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.tauth.Tencent;

public class LoginActivity extends BaseActionBarActivity implements WXLoginManager.IWXQRImage{

    public ImageView backButton;
    public View loadingLayout;
    public LottieAnimationView loadingAnimation;
    public View wxLastLayout,qqLastLayout;
    public ImageView qqImage,wxImage;
    public TextView qqText1,qqText2,wxText;
    public ImageView qqLoginButton;
    public ImageView wxLoginButton;
    public View wxQrFrame;
    public ImageView wxQrImage;
    public ImageView agreeCheck;
    public TextView agreeText;
    public TextView userProtocolText;
    public TextView privacyPolicyText;

    /**
     * Passed in through the OPERATION_ID extra and reused in both the login report and the
     * login-success report.
     */
    public String operationId;

    /**
     * Time of the last click that checkTimeLimit accepted. Starting at 0 lets the first click
     * through.
     */
    public long lastClickTime = 0;
    /**
     * True while the loading overlay is shown. onKeyUp consumes back presses while it is set.
     */
    public boolean loading = false;
    /**
     * Used as both the scene and the module in the click report of its button.
     */
    public String wxLoginKey = "weixin";
    public String qqLoginKey = "qq";


    /**
     * Whether the user has accepted the agreement. It is loaded from preferences in onNewCreate
     * and written back on each toggle.
     */
    public boolean agreed;

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the user login action is handled, and a missing state extra is ignored.
            if (action.equals("com.qq.ac.intent.action.ACTION_USER_LOGIN")){
                LoginBroadcastState state = (LoginBroadcastState)intent.getSerializableExtra("state");
                if(state==null){
                    return;
                }
                switch (state){
                    case LOAD_USER_INFO:
                        showLoading();
                        break;
                    case USER_INFO_FAIL:
                    case LOGIN_FAIL:
                        hideLoading();
                        break;
                    case LOGIN_SUCCESS:
                        hideInputKeyBoard(getCurrentFocus());
                        hideLoading();
                        // 登录成功
                        setLoginResult(RESULT_OK);
                        TaskManager.getInstance().loadGrowInfo();
                        finish();
                        BeaconUtil.INSTANCE.reportLoginSucceed(getIReport(), operationId, LoginManager.INSTANCE.getLoginType()==LoginType.QQ?"qq":"wechat", false);
                        RxBus.getInstance().post(2, null);
                        break;
                }
            }
        }
    };

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        operationId = getIntent().getStringExtra("OPERATION_ID");
        // The receiver is registered before the layout is set and is unregistered in onDestroy.
        BroadcastManager.registerUserLogin(this, loginReceiver);
        setContentView(R.layout.activity_login);
        loadingLayout = findViewById(R.id.layout_loading);
        wxQrFrame = findViewById(R.id.wx_qr_frame);
        wxQrImage = findViewById(R.id.wx_qr_iv);
        agreeCheck = findViewById(R.id.agree);
        agreeText = findViewById(R.id.agree_txt);
        loadingAnimation = findViewById(R.id.loading_lottie);
        wxLastLayout = findViewById(R.id.wx_last);
        qqLastLayout = findViewById(R.id.qq_last);
        qqImage = findViewById(R.id.qq_image);
        wxImage = findViewById(R.id.wx_image);
        qqText1 = findViewById(R.id.qq_text1);
        qqText2 = findViewById(R.id.qq_text2);
        wxText = findViewById(R.id.wx_text);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the result as cancelled and broadcasts LOGIN_FAIL before closing, so
                // listeners of the login broadcast see the attempt end.
                setLoginResult(RESULT_CANCELED);
                BroadcastManager.sendUserLogin(LoginBroadcastState.LOGIN_FAIL);
                finish();
            }
        });
        qqLoginButton = (ImageView)findViewById(R.id.qq_login);
        qqLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only a warning toast appears: no click report is sent and no
                // login starts.
                if(!NetWorkManager.getInstance().isNetworkAvailable()){
                    ToastHelper.showWarningToastRes(LoginActivity.this, R.string.net_error);
                }else {
                    BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                            .withReporter(LoginActivity.this)
                            .withScene(qqLoginKey)
                            .withModule(qqLoginKey));
                    startQqLogin();
                }
            }
        });
        wxLoginButton = (ImageView)findViewById(R.id.wx_login);
        wxLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetWorkManager.getInstance().isNetworkAvailable()){
                    ToastHelper.showWarningToastRes(LoginActivity.this, R.string.net_error);
                }else {
                    BeaconReportUtil.INSTANCE.reportOnPageClick(new ReportBean()
                            .withReporter(LoginActivity.this)
                            .withScene(wxLoginKey)
                            .withModule(wxLoginKey));
                    startWxLogin(LoginActivity.this);
                }
            }
        });

        // Each provider's container stays visible unless the caller passes false for that
        // provider's flag.
        boolean containWeixinLogin = getIntent().getBooleanExtra("BOOLEAN_CONTAIN_WEIXIN_LOGIN", true);
        boolean containQQLogin = getIntent().getBooleanExtra("BOOLEAN_CONTAIN_QQ_LOGIN", true);
        if (!containWeixinLogin){
            findViewById(R.id.weixin_container).setVisibility(View.GONE);
        }
        if (!containQQLogin){
            findViewById(R.id.qq_container).setVisibility(View.GONE);
        }

        userProtocolText = (TextView) findViewById(R.id.userProtocol);
        userProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openUserAgreement(getActivity());
            }
        });

        privacyPolicyText = (TextView) findViewById(R.id.privacyPolicy);
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openPrivacyPage(getActivity());
            }
        });

        // Restyles the buttons from the stored last login type: 1 applies the QQ style, 2 the
        // WeChat style, and any other value keeps the layout's default look.
        int lastLoginType = SharedPreferencesUtil.getLastLoginType();
        if (lastLoginType == 1){
            selectQqTab();
        } else if (lastLoginType == 2) {
            selectWxTab();
        }

        BeaconUtil.INSTANCE.reportLogin(this, operationId);

        // The agree state comes from preferences. The same toggle runs whether the user taps the
        // text or the check image.
        agreed = SharedPreferencesUtil.isLoginAgree();
        updateAgreeCheck();
        agreeText.setOnClickListener(getAgreeClickListener());
        agreeCheck.setOnClickListener(getAgreeClickListener());
    }

    @Override
    public String getReportPageId() {
        return "LoginPage";
    }

    private void onAgreeClick(View v) {
        // XOR with true flips the flag, and the new value is drawn and persisted at once.
        agreed ^= true;
        updateAgreeCheck();
        SharedPreferencesUtil.setLoginAgree(agreed);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears any leftover overlay whenever the screen resumes and no user is logged in.
        if (!LoginManager.INSTANCE.isLoggedIn()){
            hideLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to the Tencent SDK with the QQ listener, and the overlay
        // is shown while the result is processed. super still runs for every code.
        if (requestCode == 11101 || requestCode == 10102){
            showLoading();
            Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginManager.INSTANCE.getUiListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.unregisterReceiver(this, loginReceiver);
        KeyboardUtils.fixSoftInputLeaks(this);
        // Closing this screen without a logged-in user turns teen mode off when the teen main
        // screen is in the foreground.
        if (TeenManager.INSTANCE.isTeenMainForeground() && !LoginManager.INSTANCE.isLoggedIn()){
            TeenManager.INSTANCE.closeTeenMode();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the QR frame is visible, any key release closes it, hides the overlay, cancels the
        // QR login and consumes the event.
        if (wxQrFrame.getVisibility() == View.VISIBLE){
            hideLoading();
            wxQrFrame.setVisibility(View.GONE);
            WXLoginManager.INSTANCE.cancelQrLogin();
            return true;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK) && loading) {
            return true; // 消费 back 事件
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }



    /**
     * The activity result code is RESULT_OK in every case. The passed code, RESULT_OK or
     * RESULT_CANCELED, travels in the LOGIN_RESULT extra.
     */
    public final void setLoginResult(int resultCode){
        Intent intent = new Intent();
        intent.putExtra("LOGIN_RESULT", resultCode);
        setResult(RESULT_OK, intent);
    }

    public final void updateAgreeCheck(){
        if (agreed){
            agreeCheck.setImageResource(R.drawable.check_selected);
        }else{
            agreeCheck.setImageResource(R.drawable.check_normal);
        }
    }

    /**
     * selectQqTab and selectWxTab mirror each other. The chosen provider gets the dark button, the
     * white icon, white text and its visible last layout. The other provider gets the light
     * button, the dark icon, dark text and a hidden last layout.
     */
    public final void selectQqTab(){
        qqLoginButton.setImageResource(R.drawable.login_button_black);
        wxLoginButton.setImageResource(R.drawable.login_button_white);
        qqLastLayout.setVisibility(View.VISIBLE);
        wxLastLayout.setVisibility(View.GONE);
        qqImage.setImageResource(R.drawable.qq_login_white);
        wxImage.setImageResource(R.drawable.wx_login_black);
        qqText1.setTextColor(Color.parseColor("#ffffff"));
        qqText2.setTextColor(Color.parseColor("#ffffff"));
        wxText.setTextColor(Color.parseColor("#333333"));
    }

    public final void selectWxTab(){
        qqLoginButton.setImageResource(R.drawable.login_button_white);
        wxLoginButton.setImageResource(R.drawable.login_button_black);
        qqLastLayout.setVisibility(View.GONE);
        wxLastLayout.setVisibility(View.VISIBLE);
        qqImage.setImageResource(R.drawable.qq_login_black);
        wxImage.setImageResource(R.drawable.wx_login_white);
        qqText1.setTextColor(Color.parseColor("#333333"));
        qqText2.setTextColor(Color.parseColor("#333333"));
        wxText.setTextColor(Color.parseColor("#ffffff"));
    }

    public final void startQqLogin() {
        // A click within a second of the last accepted one is dropped silently, before the
        // agreement is even checked.
        if (!checkTimeLimit()) return;
        if (agreed) {
            showLoading();
            // Any current session is logged out before the new login starts.
            LoginManager.INSTANCE.logout();
            LoginManager.INSTANCE.login(LoginType.QQ, LoginActivity.this);
        }else{
            ToastHelper.showAlertToast(LoginActivity.this, "大大~需要勾选同意以下的声明和协议才可以登录喔");
        }
    }

    public final void startWxLogin(Activity activity) {
        if (!checkTimeLimit()) return;
        if (agreed) {
            showLoading();
            LoginManager.INSTANCE.logout();
            LoginManager.INSTANCE.login(LoginType.WX, LoginActivity.this);
        } else {
            ToastHelper.showAlertToast(LoginActivity.this, "大大~需要勾选同意以下的声明和协议才可以登录喔");
        }
    }

    /**
     * Accepts a click only when more than 1000 ms have passed since the last accepted one. With
     * lastClickTime at 4500, a click at 5000 gives 500 and is rejected without updating
     * lastClickTime. A click at 5600 gives 1100, so it is accepted and becomes the new
     * lastClickTime.
     */
    public final boolean checkTimeLimit(){
        long curTime = System.currentTimeMillis();
        if(curTime - lastClickTime > 1000){
            LogUtil.debugWithTag("LoginActivity", "checkTimeLimit--> true");
            lastClickTime = curTime;
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void showQrCode(@NonNull final Bitmap bitmap) {
        // View changes are wrapped in runOnUiThread so the callback can arrive on any thread.
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wxQrFrame.setVisibility(View.VISIBLE);
                wxQrImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onAuthResult(@Nullable OAuthErrCode errCode) {
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wxQrFrame.setVisibility(View.GONE);
            }
        });
    }

    /**
     * showLoading and hideLoading keep the loading flag in step with the overlay. hideLoading
     * pauses the animation only if it is running.
     */
    public final void showLoading(){
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
    }

    public final void hideLoading(){
        loading = false;
        loadingLayout.setVisibility(View.GONE);
        if(loadingAnimation.isAnimating()){
            loadingAnimation.pauseAnimation();
        }
    }

    /**
     * Returns a new lambda on each call, so the two agree views get separate instances with the
     * same effect.
     */
    public final View.OnClickListener getAgreeClickListener(){
        return v -> onAgreeClick(v);
    }
}
