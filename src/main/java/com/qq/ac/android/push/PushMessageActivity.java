/*
 * Entry activity for a tapped push notification: it opens with no transition animation, routes the
 * intent, reports the launch and finishes at once. Before creation, data URIs starting with
 * tpnsscheme update the ad tag state. Every intent, first or delivered through onNewIntent, either
 * shows the teen-mode restriction or runs PushReceiverHelper's jump followed by the launch report.
 * The report adds the message id from TPNSMessageReceiver when one is set, otherwise waits 500 ms,
 * and afterwards resets the id to -1.
 */
package com.qq.ac.android.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qq.ac.android.R;
import com.qq.ac.android.adtag.AdTagManager;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.report.AppActionReportUtil;
import com.qq.ac.android.report.SchemeReportUtil;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.tencent.tpns.receiver.TPNSMessageReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class PushMessageActivity extends BaseActionBarActivity {

    @Override
    public void doBeforeOnCreate() {
        super.doBeforeOnCreate();
        SharedPreferencesUtil.resetFirstActive();
        String dataStr = getIntent().getDataString();
        if (dataStr != null && dataStr.startsWith("tpnsscheme")) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                AdTagManager.instance.updateFromUri(uri);
            }
        }
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.none, R.anim.none);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this newer launch, not the
        // first one.
        setIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        if (TeenManager.INSTANCE.isTeenModeEnabled()) {
            showTeenRestriction();
        } else {
            dispatchPushJump(intent);
        }
    }

    public final void dispatchPushJump(Intent intent) {
        PushReceiverHelper.handleNotifyJump(this, intent);
        reportOrDelay(intent);
        // finish runs after reportOrDelay returns, so a delayed report still runs on its timer
        // thread after the activity has closed, using the captured intent.
        finish();
    }

    public final void showTeenRestriction() {
        ToastHelper.showCurrentAlertRes(R.string.teen_not_support);
        // no other activity is open, so show the teen-mode home before finishing
        if (ActivitiesManager.getActivityCount() == 1) {
            UIHelper.openTeenMain(this);
        }
        finish();
    }

    public final void reportOrDelay(final Intent intent) {
        // A message id above 0 means the receiver has already recorded one for this push.
        if (TPNSMessageReceiver.msgID > 0) {
            doPushReport(intent);
        } else {
            delayReport(intent);
        }
    }

    // Reports after 500 ms when no message id is known yet
    public final void delayReport(final Intent intent) {
        // A fresh Timer is made for each call, and the task cancels its own timer after running so
        // that its thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtil.debugWithTag("PushMessageActivity", "delayReport run");
                doPushReport(intent);
                timer.cancel();
            }
        };
        timer.schedule(task, 500);
    }

    public final void doPushReport(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String data = Uri.decode(uri.toString());
                if (TPNSMessageReceiver.msgID > 0) {
                    data = data + "&msg_id=" + TPNSMessageReceiver.msgID;
                }
                LogUtil.debugWithTag("PushMessageActivity", "doPushReport data = " + data);
                uri = Uri.parse(data);
                SchemeReportUtil.INSTANCE.launchReportUri(uri);
                // The reset to -1 keeps this id from being attached to a later launch whose
                // receiver has not set a new one.
                TPNSMessageReceiver.msgID = -1;
            }else{
                LogUtil.errorWithTag("PushMessageActivity","uri is null");
            }
        }
        // Runs even when the intent or its URI is null, so every launch through this activity
        // counts as an app open from push.
        AppActionReportUtil.INSTANCE.reportAppFromPush();
    }

    @Override
    public String getReportPageId() {
        return "PushMessageActivity";
    }

    @Override
    public boolean launchMainActivity() {
        return false;
    }
}
