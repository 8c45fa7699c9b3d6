/*
 * Entry Activity for outside links, which forwards each incoming intent and then finishes itself.
 * In teen mode it shows a toast instead and, if it is the only Activity, opens the teen main page.
 * Otherwise a data string starting with "txcomicout" is passed in order to the back view, the jump
 * helper and the launch reports; any other intent goes to the home page. It handles both the first
 * intent and later ones from onNewIntent.
 */
package com.qq.ac.android.jump;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qq.ac.android.R;
import com.qq.ac.android.adtag.AdTagManager;
import com.qq.ac.android.adtag.BackViewManager;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.report.AppActionReportUtil;
import com.qq.ac.android.report.SchemeReportUtil;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

/**
 * 处理外部scheme跳转的Activity
 */
public class ComicJumpActivity extends BaseActionBarActivity {
    public final void handleIntent(Intent intent) {
        // Teen mode blocks every external jump before the link is parsed.
        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            showTeenNotSupported();
        } else {
            handleSchemeIntent(intent);
        }
    }

    public final void handleSchemeIntent(Intent intent) {
        String schemeStr = intent.getDataString();
        // 直接处理scheme
        if (schemeStr != null && schemeStr.startsWith("txcomicout")) {
            Uri data = intent.getData();
            if (null != data) {
                BackViewManager.instance.handleUri(data);
                ComicJumpHelper.onComicActionJump(this, intent);
                SchemeReportUtil.INSTANCE.launchReportUri(data);
                AppActionReportUtil.INSTANCE.reportAppFromOther();
            }
        } else {
            //到首页
            ComicJumpHelper.returnToMain(this);
        }
        // Finishes in every branch, so this Activity never stays on the stack.
        finish();
    }

    public final void showTeenNotSupported() {
        ToastHelper.showCurrentAlertRes(R.string.teen_not_support);
        // When this is the only Activity, the teen main page is opened so finishing does not leave
        // the app with nothing on screen.
        if (ActivitiesManager.getActivityCount() == 1) {
            UIHelper.openTeenMain(this);
        }
        finish();
    }

    @Override
    public String getReportPageId() {
        return "";
    }

    @Override
    public boolean launchMainActivity() {
        // Returns false so the base Activity does not start the main Activity itself; returnToMain
        // decides that.
        return false;
    }

    @Override
    public void doBeforeOnCreate() {
        super.doBeforeOnCreate();
        // Runs before onCreate for each launch, ahead of any handling of the link.
        SharedPreferencesUtil.resetFirstActive();
        String schemeStr = getIntent().getDataString();
        if (schemeStr != null && schemeStr.startsWith("txcomicout")) {
            Uri data = getIntent().getData();
            if (data != null) {
                // The ad tag is taken from the link before creation, before the jump that may rely
                // on it.
                AdTagManager.instance.updateFromUri(data);
            }
        }
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        //无转场动画
        overridePendingTransition(R.anim.none, R.anim.none);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the first one.
        setIntent(intent);
        handleIntent(intent);
    }
}
