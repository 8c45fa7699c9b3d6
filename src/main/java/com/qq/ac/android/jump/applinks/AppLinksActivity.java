/*
 * Relays incoming app-link intents without staying on screen. Before creation it clears the
 * first-active flag and, for "tpnsscheme" data, passes the URI to AdTagManager. On creation or a
 * new intent it stops in teen mode; otherwise it takes the last path segment of a VIEW URI as a
 * code and asks AppLinksCodePresenter to resolve it. The answer comes back through the
 * IAppLinksCode callbacks implemented here, showAppLinksCode or showError. Both callbacks, like
 * the teen-mode and non-VIEW branches, end in finish().
 */
package com.qq.ac.android.jump.applinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qq.ac.android.R;
import com.qq.ac.android.adtag.AdTagManager;
import com.qq.ac.android.bean.SchemeReport;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.bean.httpresponse.AppLinksCodeData;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.presenter.AppLinksCodePresenter;
import com.qq.ac.android.report.AppActionReportUtil;
import com.qq.ac.android.report.SchemeReportUtil;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IAppLinksCode;

public class AppLinksActivity extends BaseActionBarActivity implements IAppLinksCode {

    /**
     * A new presenter is built for each call, so nothing is kept between codes; handleIntent
     * always passes this activity as the listener.
     */
    public final void loadAppLinksCode(IAppLinksCode listener, String code) {
        AppLinksCodePresenter codePresenter = new AppLinksCodePresenter(listener);
        codePresenter.loadAppLinksCode(code);
    }

    /**
     * Only ACTION_VIEW intents carrying a URI are resolved; for example, data ending in
     * "/share/abc123" gives code "abc123". Any other intent finishes at once. The success branch
     * does not finish, because the result arrives later through the listener.
     */
    public final void handleAppLinksIntent(IAppLinksCode listener, Intent intent) {
        String intentAction = intent.getAction();
        Uri intentUri = intent.getData();
        if (Intent.ACTION_VIEW.equals(intentAction) && intentUri != null) {
            String code = intentUri.getLastPathSegment();
            LogUtil.debugWithTag("AppLinksActivity", "AppLinksHelper onAppLinksMessage Uri "
                    + intentAction + " code = " + code);
            loadAppLinksCode(listener, code);
            AppActionReportUtil.INSTANCE.reportAppFromOther();
        } else {
            finish();
        }
    }

    /**
     * Reads the intent that launched the activity, so the ad-tag update applies only to it and not
     * to intents delivered later through onNewIntent.
     */
    @Override
    public void doBeforeOnCreate() {
        super.doBeforeOnCreate();
        SharedPreferencesUtil.resetFirstActive();
        String data = getIntent().getDataString();
        // The prefix test uses the raw data string, so an intent without data skips the ad-tag
        // update.
        if ((data != null) && data.startsWith("tpnsscheme")) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                AdTagManager.instance.updateFromUri(uri);
            }
        }


    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // Sets both transitions to R.anim.none before any intent handling.
        AppLinksActivity.this.overridePendingTransition(R.anim.none, R.anim.none);
        checkTeenAndHandleIntent(getIntent());
    }

    @Override
    public String getReportPageId() {
        return "";
    }

    @Override
    public boolean launchMainActivity() {
        return false;
    }

    /**
     * Converts the server's ViewAction with DynamicViewBase and starts it from this activity, with
     * the class name as the jump source; data must be non-null, which showAppLinksCode checks
     * first.
     */
    public final void jumpToAction(AppLinksCodeData data) {
        ViewAction viewAction = data.getAction();
        ViewJumpAction resAction = DynamicViewBase.toViewJumpAction(viewAction);
        resAction.startToJump(AppLinksActivity.this, resAction, "AppLinksActivity");
    }

    @Override
    public void showAppLinksCode(AppLinksCodeData data) {
        // A null result skips the ad tag, the jump and both reports, but the activity still
        // finishes.
        if (data != null) {
            String adTag = data.getAdtag();
            // The ad tag is stored before the jump and then reused in the SchemeReport sent after
            // it.
            AdTagManager.instance.setAdTag(adTag);
            jumpToAction(data);
            SchemeReportUtil.INSTANCE.launchReportAction(data.getAction(), new SchemeReport(adTag, "", null));
            AppActionReportUtil.INSTANCE.reportAppFromOther();
        }
        finish();
    }

    @Override
    public void showError() {
        LogUtil.debugWithTag("AppLinksActivity", "AppLinksHelper onGetCodeFail ");
        finish();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this intent instead of
        // the launch intent.
        setIntent(intent);
        checkTeenAndHandleIntent(intent);
    }

    public final void checkTeenAndHandleIntent(Intent intent) {
        // Teen mode blocks every link: a toast is shown and the activity closes without reading
        // the intent.
        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            ToastHelper.showCurrentAlertRes(R.string.teen_not_support);
            finish();
        } else {
            handleIntent(intent);
        }
    }

    /**
     * Passing this activity as the listener sends the presenter's results to showAppLinksCode or
     * showError in this class.
     */
    public final void handleIntent(Intent intent) {
        handleAppLinksIntent(this, intent);
    }
}
