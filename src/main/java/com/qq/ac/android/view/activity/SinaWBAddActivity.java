/*
 * Lets the user edit a text, with an optional image, and share it to Sina Weibo, then closes
 * itself after the Weibo result arrives. onCreate fills the editor from intent extras and either
 * shares at once or only registers the share API. shareToWeibo chooses among three paths: a web
 * request carrying authInfo and the stored token when the Weibo app is absent, SSO login when the
 * app is present but no token is stored, and a direct app request otherwise. App results come back
 * through onNewIntent into onResponse; SSO results come back through onActivityResult into
 * onComplete or onCancel.
 */
package com.qq.ac.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.manager.BroadcastManager;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.StringUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaWBAddActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response, WeiboAuthListener {
    public EditText commentInput;
    /**
     * Created in onCreate only when not sending right away, and recreated on every shareToWeibo
     * call; onNewIntent ignores responses while it is still null.
     */
    public IWeiboShareAPI weiboApi;
    /**
     * Stays null unless the intent sets WEIBO_SHARE_HAS_IMG, yet shareToWeibo attaches it to the
     * ImageObject in both cases.
     */
    public Bitmap shareImage;
    public SsoHandler ssoHandler;
    public AuthInfo authInfo;

    /**
     * Finishes the activity when any message arrives; onResponse posts one with a 1000 ms delay
     * whatever the result code.
     */
    public Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_add);
        TextView addCommentBtn = (TextView) findViewById(R.id.add_comment_btn);
        LinearLayout btn_actionbar_back = (LinearLayout) findViewById(R.id.btn_actionbar_back);
        ImageView imgView = (ImageView) findViewById(R.id.img_view);
        commentInput = (EditText) findViewById(R.id.sendWeibo_text);

        addCommentBtn.setOnClickListener(this);
        btn_actionbar_back.setOnClickListener(this);
        // Caps the text at 400 bytes as counted by StringUtil.getByteLength, which is twice the
        // 200 passed here; see NameLengthFilter.
        commentInput.setFilters(new InputFilter[]{new NameLengthFilter(200)});
        boolean isSendAfterAuth = false;
        try {
            // If the extras bundle is missing, the null access throws inside this try; the catch
            // logs it and isSendAfterAuth stays false.
            Bundle bundles = getIntent().getExtras();
            String weiboContent = bundles.getString("WEIBO_SHARE_CONTENT");
            if (weiboContent != null) {
                String dirs = PathManager.getComicsDir();
                Boolean share_has_img = bundles.getBoolean("WEIBO_SHARE_HAS_IMG");
                if (share_has_img) {
                    // The bitmap is read from a fixed file name inside the comics directory, not
                    // from a path carried in the intent.
                    shareImage = FileUtil.readBitmap(dirs, "WEIBO_SHARE_IMAGE_PATH");
                    imgView.setImageBitmap(shareImage);
                }
                // Line breaks are stripped so the shared post is a single line.
                weiboContent = weiboContent.replace("\r", "").replace("\n", "");
                if (weiboContent != null) {
                    commentInput.setText(weiboContent);
                    // Puts the cursor after the prefilled text so typing appends to it.
                    commentInput.setSelection(commentInput.getText().toString().length());
                }
            } else {
                // finish() only schedules the close, so the auth and share API setup below still
                // runs.
                finish();
            }
            isSendAfterAuth = getIntent().getBooleanExtra("PAGE_SEND_WEIBO", false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);

        // With PAGE_SEND_WEIBO set, the post goes out without waiting for a tap; shareToWeibo
        // creates the API itself.
        if (isSendAfterAuth) {
            shareToWeibo();
        } else {
            weiboApi = WeiboShareSDK.createWeiboAPI(SinaWBAddActivity.this, "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (ssoHandler != null) {
            // Since authorizeClientSso was given this activity as listener, this call ends in
            // onComplete or onCancel here.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    public void onWeiboException(WeiboException e) {
        ToastHelper.showWarningText(this, "分享失败，请重试");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (weiboApi != null) {
            // The Weibo app returns its share result as a new intent; this decodes it and calls
            // onResponse.
            weiboApi.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Code 0 means sent, 1 cancelled, 2 failed; any other code only shows no toast, and the
        // delayed finish below still runs.
        switch (baseResp.errCode) {
            case 0:
                ToastHelper.showSuccess(this, R.string.shared_to_weibo);

                BroadcastManager.sendShareTask(this);
                break;
            case 1:
                ToastHelper.showWarning(this, R.string.weibo_share_cancel);
                break;
            case 2: {
                ToastHelper.showWarning(this, R.string.weibo_share_fail);
                // On failure the stored token is refreshed; the listener only logs errors and
                // nothing is resent.
                AccessTokenKeeper.refreshToken("YOUR_WEIBO_APP_KEY", this, new RequestListener() {
                    @Override
                    public void onComplete(String response) {
                    }

                    @Override
                    public void onWeiboException(WeiboException e) {
                        e.printStackTrace();
                    }
                });
            }
            break;
        }
        finishHandler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void onCancel() {
        ToastHelper.showWarning(this, R.string.weibosdk_demo_toast_auth_canceled);
    }


    @Override
    public void onComplete(Bundle bundle) {
        // The token is stored but the post is not sent, so the user must tap send again, after
        // which shareToWeibo finds a non-empty token.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);

        ToastHelper.showSuccess(this, R.string.weibosdk_demo_toast_auth_success);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_back:
                finish();
                break;
            case R.id.add_comment_btn:
                shareToWeibo();
                break;
            default:
                break;
        }

    }

    public final void shareToWeibo() {
        // Builds a new API object each call, replacing the one made in onCreate.
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();

        WeiboMultiMessage weibomessage = new WeiboMultiMessage();
        TextObject textbject = new TextObject();

        textbject.text = commentInput.getText().toString();
        weibomessage.textObject = textbject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(shareImage);
        weibomessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weibomessage;

        String token = "";
        if (authInfo == null) {
            authInfo = new AuthInfo(SinaWBAddActivity.this, "YOUR_WEIBO_APP_KEY", "https://sns.whalecloud.com/sina2/callback",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }

        // With no stored token, token stays the empty string checked below.
        Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        if (oauth2AccessToken != null) {
            token = oauth2AccessToken.getToken();
        }

        // Without the app installed, the request goes out with authInfo and the token, and this
        // activity is passed as the auth listener.
        if (!weiboApi.isWeiboAppInstalled()) {
            weiboApi.sendRequest(SinaWBAddActivity.this, request, authInfo, token, SinaWBAddActivity.this);
        } else {
            if (token.equals("")) {
                // With the app installed but no token, only the SSO login starts; the message
                // built above is dropped.
                ssoHandler.authorizeClientSso(this);
            } else {
                weiboApi.sendRequest(SinaWBAddActivity.this, request);
            }
        }
    }


    /**
     * Rejects any insertion that would push the byte length of the whole text past twice
     * maxLength. The text already present is counted in full, including any span the insertion
     * replaces.
     */
    public class NameLengthFilter implements InputFilter {
        public int maxLength;

        public NameLengthFilter(int maxChar) {
            this.maxLength = maxChar;
        }

        public final int getByteLength(String text) {
            return StringUtil.getByteLength(text);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int byte1 = getByteLength(dest.toString());
            int byte2 = getByteLength(source.toString());
            // Returning "" drops the whole insertion instead of trimming it. With maxLength 200:
            // dest 390 bytes plus source 12 gives 402 > 400, so it is rejected; source 10 gives
            // exactly 400 and is kept.
            return byte1 + byte2 > maxLength * 2 ? "" : source;
        }
    }
}
