/*
 * Exposes UI operations to web-page JavaScript as a module named "ui". Each annotated method
 * receives the call's parameters as a string map and drives the host title bar, dialogs, loading
 * and error views, toasts, or the native activity stack. Title methods look up the ITitle through
 * the web client's WebConfig and return quietly when either one is missing. Button and dialog
 * clicks are reported back to the page through JSCallDispatcher on the web client's JS sender with
 * errCode 0. All methods rely on the inherited mActivity, mWebClient or mWebAdapter state, and
 * onJsDestroy clears mActivity.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ITitle;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.webview.BaseWebView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * UI JS 接口
 */

public class UIJavascriptInterface extends BaseJSModule {

    public static final String TAG = "UIJavascriptInterface";

    public UIJavascriptInterface(BaseWebClient baseWebClient) {
        super(baseWebClient);
    }

    /**
     * Returns the native BaseWebView only when the adapter reports web type 0 and its instance's
     * view is a BaseWebView. In every other case, including a missing adapter or instance, it
     * returns null, so callers must handle null.
     */
    private BaseWebView getWebView() {
        BaseWebView webview = null;
        if (mWebAdapter != null && mWebAdapter.getWebType() == 0) {
            if (mWebAdapter.getWebInstance() != null && mWebAdapter.getWebInstance().getView() instanceof BaseWebView) {
                webview = (BaseWebView)mWebAdapter.getWebInstance().getView();
            }
        }
        return webview;
    }

    @Override
    public String getName() {
        return "ui";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {
        // After teardown mActivity is null, so later calls that read it see no activity.
        this.mActivity = null;
    }

    /**
     * 关闭index之后的页面
     * @param params
     */
    @NewJavascriptInterface
    public void backToWebView(Map<String, String> params) {
        // The index is the position in the alive-activity list to keep. For example, index "2"
        // with five alive activities finishes the entries at positions 3 and 4. An index at or
        // beyond the list size finishes nothing. A missing or non-numeric index throws
        // NumberFormatException, which the catch below logs.
        String index = params.get("index");
        try {
            int in = Integer.valueOf(index);
            List<WeakReference<Activity>> activities = WebComponentManager.getInstance().getActivityLifeService().getAliveActivityList();
            int size = activities.size();
            for (int i = in + 1; i < size; i++) {
                WeakReference<Activity> activity = activities.get(i);
                // Entries whose activity has already been collected are skipped rather than
                // treated as errors.
                if (activity != null && activity.get() != null) {
                    activity.get().finish();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * openUrl，参数 target 和 url
     *
     * @param params
     */
    @NewJavascriptInterface
    public void openUrl(Map<String, String> params) {
        final String url = params.get("url");
        // The parsed Uri is discarded, and the target value is only checked for being numeric. A
        // bad target is logged but does not stop the jump below.
        if (url != null) { Uri.parse(url); }
        final String target = params.get("target");
        try {
            Integer.valueOf(target);
        } catch (Exception e) {
            LogUtil.e(TAG, "illegal target");
        }

        if (!TextUtils.isEmpty(url)) {
            // The float-window flag is set once before the permission request, and the jump itself
            // runs inside the permission helper's Runnable.
            WebComponentManager.getInstance().getWebComponentAdapter().getFloatWindowConfig().setFloatWindowEnabledOnce(true);
            WebComponentManager.getInstance().getWebComponentAdapter().getFloatWindowPermission().requestPermissionAndDoJump(mActivity,new Runnable() {
                @Override
                public void run() {
                    // Only http, https and file URLs open the inner WebActivity. Any other scheme
                    // passes the empty check above but does nothing here.
                    if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        // The "needskey" extra is always true for pages opened this way.
                        intent.putExtra("needskey", true);
                        intent.putExtra("url", url);
                        StartWebViewHelper.startInnerWebView(WebComponentManager.getInstance().getContext(), intent);
                    }
                }
            });

        }
    }

    /**
     * 更新title 显示页面上</title>的内容
     *
     * @param params
     */
    @NewJavascriptInterface
    public void refreshTitle(Map<String, String> params) {
        // The title is read from the page's own web view. If getWebView returns null, setTitle is
        // still called, with null.
        BaseWebView webView = getWebView();
        String title = null;
        if (webView != null) {
            title = webView.getTitle();
        }
        ITitle t = null;
        if (mWebClient != null) {
            WebConfig w = mWebClient.getWebConfig();
            if (w != null) {
                t = w.getTitle();
            }
        }
        if (t != null) {
            t.setTitle(title);
        }
    }

    /**
     * 设置返回键回调
     *
     * @param params
     */
    @NewJavascriptInterface
    public void setBackButton(Map<String, String> params) {
        String callback = params.get("callback");
        // The callback name is handed straight to the adapter without a null or empty check.
        mWebAdapter.setBackKeyFunc(callback);
    }

    /**
     * 设置left title，显示左侧Button
     *
     * @param params
     */
    @NewJavascriptInterface
    public void setLeftTitleButton(Map<String, String> params) {
        ITitle title = null;
        if (mWebClient != null) {
            WebConfig webConfig = mWebClient.getWebConfig();
            if (webConfig != null) {
                title = webConfig.getTitle();
            }
        }
        if (title == null) {
            return;
        }

        final String callback = params.get("callback");
        // The left listener is replaced only when a callback is given; otherwise any earlier
        // listener stays in place.
        if (!TextUtils.isEmpty(callback)) {
            title.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(true).dispatcher();
                }
            });
        }

        String backStyleStr = params.get("backStyle");
        if (!TextUtils.isEmpty(backStyleStr)) {
            // Only "back" and "close" change the icon. Any other backStyle value keeps the current
            // image.
            if (TextUtils.equals("back", backStyleStr)) {
                title.setLeftImage(R.drawable.back);
            } else if (TextUtils.equals("close", backStyleStr)) {
                title.setLeftImage(R.drawable.icon_close_black);
            }
        }
        // The left image is visible only when hidden is exactly "0". An absent hidden key hides
        // it.
        title.setLeftImageVisible("0".equals(params.get("hidden")));

    }

    /**
     * 设置右侧Button
     *
     * @param params
     */
    @NewJavascriptInterface
    public void setRightTitleButton(Map<String, String> params) {
        ITitle title = null;
        if (mWebClient != null) {
            WebConfig webConfig = mWebClient.getWebConfig();
            if (webConfig != null) {
                title = webConfig.getTitle();
            }
        }
        if (title == null) {
            return;
        }
        String hidden = params.get("hidden");
        // As with the left button, the right button is shown only for hidden == "0". A missing key
        // hides it and skips all the steps below.
        if (!"0".equals(hidden)) {
            title.hideRightButton();
            return;
        }
        String disableStr = params.get("disabled");
        // Only the exact string "1" disables the button.
        boolean disable = "1".equals(disableStr);
        final String callback = params.get("callback");
        String text = params.containsKey("text") ? params.get("text") : null;
        // Text takes precedence over an image. When text is present, the image parameter is never
        // read.
        if (!TextUtils.isEmpty(text)) {
            String colorStr = params.get("color");
            ColorStateList colorStateList = null;
            if (!TextUtils.isEmpty(colorStr)) {
                int color;
                try {
                    // The color is parsed as hex without alpha. For example, "ff0000" gives
                    // 0xFF0000. An eight-digit value above 7fffffff, such as "ffffffff", overflows
                    // int, throws NumberFormatException, and falls back to the default color list.
                    color = Integer.parseInt(colorStr, 16);

                    // The states are matched in order: pressed first, then disabled, then the
                    // empty set as the catch-all default.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{}};

                    // Pressed and disabled states get half alpha and the default state gets full
                    // alpha. With "ff0000" this yields 0x80FF0000 twice and 0xFFFF0000.
                    int[] mColorValue = new int[]{
                            0x80000000 | color,
                            0x80000000 | color,
                            0xFF000000 | color,
                    };

                    colorStateList = new ColorStateList(states, mColorValue);
                } catch (NumberFormatException e) {
                    LogUtil.i(TAG, "setRightTitleButton color format error");
                }
            }

            // When no valid color was supplied, the resource color list button_text is used.
            title.setRightText(text, colorStateList == null ? mActivity.getResources().getColorStateList(R.color.button_text) : colorStateList);
        } else {
            String image = params.containsKey("image") ? params.get("image") : null;
            if (!TextUtils.isEmpty(image)) {
                // 使用固定的分享图标
                title.setRightImage(R.drawable.web_share);
            }
        }

        // The enabled state is applied whether text, an image, or neither was set.
        title.enableRightButton(!disable);

        if (!TextUtils.isEmpty(callback)) {
            title.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(true).dispatcher();
                }
            });
        }
    }

    /**
     * 设置title或者subtitle，显示在头部
     *
     * @param params
     */
    @NewJavascriptInterface
    public void setTitle(Map<String, String> params) {
        ITitle title = null;
        if (mWebClient != null) {
            WebConfig webConfig = mWebClient.getWebConfig();
            if (webConfig != null) {
                title = webConfig.getTitle();
            }
        }
        if (title == null) {
            return;
        }
        String titleText = params.get("title");
        String subTitle = params.get("subTitle");
        // Both fields are set every time, so omitting subTitle passes null to setSubTitle.
        title.setTitle(titleText);
        title.setSubTitle(subTitle);
    }



    /**
     * 显示dialog JS
     * buttons 含一个按钮文字时弹出单按钮dialog，两个及以上时弹出两个button的dialog
     *
     * @param params
     */
    @NewJavascriptInterface
    public void showDialog(Map<String, String> params) {
        // mActivity must be non-null here. A finishing activity gets no dialog and no callback.
        if (mActivity.isFinishing()) {
            return;
        }

        String callback = params.get("callback");
        String title = params.get("title");
        String content = params.get("text");
        String buttonsStr = params.get("buttons");
        try {
            // "buttons" must be a JSON array of strings. A non-string element throws
            // ClassCastException, and malformed JSON throws JSONException; both are caught below
            // and only printed. An empty array shows nothing.
            final JSONArray jsonArray = new JSONArray(buttonsStr);
            if (jsonArray.length() > 0) {
                // With two or more entries, only the first two are used, and any extra buttons are
                // ignored.
                if (jsonArray.length() > 1) {
                    String leftbT = (String)jsonArray.get(0);
                    String rightbT = (String)jsonArray.get(1);

                    // If either of the two labels is empty, no dialog is shown and no callback is
                    // sent.
                    if (TextUtils.isEmpty(leftbT) || TextUtils.isEmpty(rightbT)) {
                        return;
                    }
                    // Dialogs are shown only on a FragmentActivity, because they need its support
                    // fragment manager. Otherwise the call silently does nothing.
                    if (mActivity instanceof FragmentActivity) {
                        DialogUtil.createDialog(mActivity, title, content, (String)jsonArray.get(0), (String)jsonArray.get(1),
                                new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                        // The left button reports index 0 and the right button
                                        // reports index 1 to the same callback.
                                        JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(true).addResultKV("index", 0).dispatcher();
                                    }
                                }, new CustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                        JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(true).addResultKV("index", 1).dispatcher();
                                    }
                                }).show(((FragmentActivity)mActivity).getSupportFragmentManager(), "");
                    }

                } else {
                    if (mActivity instanceof FragmentActivity) {
                        String ts = (String)jsonArray.get(0);
                        DialogUtil.createOneBtnDialog(mActivity, title, content, ts,  new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                // A single-button dialog always reports index 0.
                                JSCallDispatcher.with(mWebClient.getJsSender()).callback(callback).errCode(0).useOldFunc(true).addResultKV("index", 0).dispatcher();
                            }
                        }).show(((FragmentActivity)mActivity).getSupportFragmentManager(), "");
                    }
                }
            }
        } catch (JSONException | NullPointerException | ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
      showLoadFailView
     * @param params
     */
    @NewJavascriptInterface
    public void showLoadFailView(Map<String,String> params) {
        LogUtil.e(TAG,"showLoadFailView");
        // Unlike the loading methods below, mWebClient is not checked for null here.
        mWebClient.showErrorView();
    }

    /**
     * stoploading
     * @param params
     */
    @NewJavascriptInterface
    public void stoploading(Map<String,String> params) {
        // stoploading and stopLoading behave identically, so either spelling from the page hides
        // the loader.
        LogUtil.e(TAG,"stoploading");
        if (mWebClient != null){
            mWebClient.hideLoading();
        }
    }

    /**
     * stopLoading
     * @param params
     */
    @NewJavascriptInterface
    public void stopLoading(Map<String,String> params) {
        LogUtil.e(TAG,"stoploading");
        if (mWebClient != null){
            mWebClient.hideLoading();
        }
    }

    /**
     * showLoading
     * @param params
     */
    @NewJavascriptInterface
    public void showLoading(Map<String,String> params) {
        // mWebClient is used here without a null check.
        mWebClient.showLoading();
    }

    /**
     * hideLoading
     * @param params
     */
    @NewJavascriptInterface
    public void hideLoading(Map<String,String> params) {
        LogUtil.e(TAG,"hideLoading");
        if (mWebClient != null){
            mWebClient.hideLoading();
        }
    }


    @NewJavascriptInterface
    public void closeCurrentWebView(Map<String, String> params){
        // Closing is delegated to the parent proxy, and nothing happens when the client has no
        // proxy.
        WebParentProxy proxy = mWebClient.getParentProxy();
        if (proxy != null){
            proxy.closeCurrentWebPage();
        }
    }

    @NewJavascriptInterface
    public void showTips(Map<String,String> params){
        String typeStr = params.get("iconMode");
        // The iconMode value is mapped to a toast type: "2" gives 0, "3" gives 1, and anything
        // else, including absent, gives 2.
        int type = 2;
        if ("2".equals(typeStr)){
            type = 0;
        }else if ("3".equals(typeStr)){
            type = 1;
        }

        String text = params.get("text");
        // The text is passed to the toast without an empty check.
        WebComponentManager.getInstance().getToast().showToast(text,type);
    }

}
