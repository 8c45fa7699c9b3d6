package com.qq.ac.android.view.activity.debug;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ChannelWindowResponse;
import com.qq.ac.android.presenter.ChannelWindowPresenter;
import com.qq.ac.android.view.interfacev.IChannelWindow;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Debug entry screen opened from AboutActivity. Each row runs one debug tool through the
 * DebugActivity$N listeners; viewText shows what the log-type menu picks.
 */
public class DebugActivity extends Activity {

    public TextView viewText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        viewText = (TextView) findViewById(R.id.view_text);
        DebugActivity$17 back = new DebugActivity$17(); back.activity = this; bind(R.id.btn_actionbar_back, back);
        DebugActivity$14 par = new DebugActivity$14(); par.activity = this; bind(R.id.par_event, par);
        DebugActivity$15 update = new DebugActivity$15(); update.activity = this; bind(R.id.version_update, update);
        DebugActivity$16 testModel = new DebugActivity$16(); testModel.activity = this; bind(R.id.test_model, testModel);
        DebugActivity$18 logType = new DebugActivity$18(); logType.activity = this; bind(R.id.log_type, logType);
        DebugActivity$20 surprise = new DebugActivity$20(); surprise.activity = this; bind(R.id.surprise_debug, surprise);
        DebugActivity$28 prettify = new DebugActivity$28(); prettify.activity = this; bind(R.id.prettify_debug, prettify);
        DebugActivity$29 youzan = new DebugActivity$29(); youzan.activity = this; bind(R.id.youzan, youzan);
        DebugActivity$30 tools = new DebugActivity$30(); tools.activity = this; bind(R.id.tools_pager_list, tools);
        DebugActivity$33 writeLog = new DebugActivity$33(); writeLog.activity = this; bind(R.id.test_write_log, writeLog);
        DebugActivity$34 dislike = new DebugActivity$34(); dislike.activity = this; bind(R.id.community_dislike, dislike);
        DebugActivity$35 carousel = new DebugActivity$35(); carousel.activity = this; bind(R.id.carousel_dialog, carousel);
        DebugActivity$36 webView = new DebugActivity$36(); webView.activity = this; bind(R.id.webview_debug, webView);
        DebugActivity$37 server = new DebugActivity$37(); server.activity = this; bind(R.id.server_control, server);
        DebugActivity$38 follow = new DebugActivity$38(); follow.activity = this; bind(R.id.has_follow, follow);
        DebugActivity$39 attention = new DebugActivity$39(); attention.activity = this; bind(R.id.random_attention, attention);
        DebugActivity$40 report = new DebugActivity$40(); report.activity = this; bind(R.id.report_stat, report);
        bind(R.id.net_detect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetDetectDialog();
            }
        });
    }

    private void bind(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public Activity getContext() {
        return this;
    }

    /**
     * Bytes this app's uid has received and sent, as the system counts them.
     */
    public long getLastCycleTotal() {
        int uid = getApplicationInfo().uid;
        return Math.max(TrafficStats.getUidRxBytes(uid), 0) + Math.max(TrafficStats.getUidTxBytes(uid), 0);
    }

    public void showLogTypeDialog() {
        DebugActivity$41 handler = new DebugActivity$41();
        handler.activity = this;
        DialogHelper.showSystemMenuDialog(this, Arrays.asList("渠道号与登录态", "流量统计", "崩溃日志"), handler);
    }

    public void showNetDetectDialog() {
        DebugActivity$42 handler = new DebugActivity$42();
        handler.activity = this;
        DialogHelper.showSystemMenuDialog(this, Arrays.asList("网络检测", "华佗检测"), handler);
    }

    /**
     * Picks the account state that PublishPermissionManager simulates (YunTongTest 0, 1 or 2).
     */
    public void showTestModelDialog() {
        DialogHelper.showSystemMenuDialog(this, Arrays.asList("正常账号", "模拟需绑定手机", "模拟风险账号"), new DebugActivity$43());
    }

    public void testWrittingLogFunction() {
        Observable.create(new DebugActivity$46()).subscribeOn(Schedulers.io()).subscribe(new DebugActivity$44(), new DebugActivity$45());
    }

    public void toolsPagerList() {
        UIHelper.startActivityClass(this, PubJumpActivity.class);
    }

    public void startPArEvent() {
        ToastHelper.show(this, "startPArEvent");
    }

    public void prettifyDebug() {
        ToastHelper.show(this, "prettifyDebug");
    }

    public void communityDisLike() {
        ToastHelper.show(this, "communityDisLike");
    }

    /**
     * Asks the server for the home pop-up windows now and shows them in the carousel dialog.
     */
    public void showCarouselDialog() {
        final Activity activity = this;
        new ChannelWindowPresenter(new IChannelWindow() {
            @Override
            public void showChannelWindows(List<ChannelWindowResponse.ChannelDySubViewActionBase> channelWindows, boolean isRefresh) {
                DialogHelper.showChannelWindowDialog(activity, channelWindows);
            }
        }).loadChannelWindow();
    }

    public void startWebViewDebugAcitivity() {
        ToastHelper.show(this, "startWebViewDebugAcitivity");
    }

    public void checkServerControl() {
        ToastHelper.show(this, "checkServerControl");
    }

    public void hasFollow() {
        ToastHelper.show(this, "hasFollow");
    }

    public void updateRandomAttention() {
        ToastHelper.show(this, "updateRandomAttention");
    }

    public void updateReportStat() {
        ToastHelper.show(this, "updateReportStat");
    }
}
