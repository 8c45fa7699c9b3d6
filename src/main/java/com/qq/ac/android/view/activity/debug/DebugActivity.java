package com.qq.ac.android.view.activity.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qq.ac.android.AppInit;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.library.common.hybride.WebPermissionController;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.service.DebugLogService;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.fragment.dialog.ShareTopicDialog;
import com.tencent.smtt.sdk.WebView;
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
 * Debug entry screen opened from AboutActivity. Each row runs one debug tool through its own
 * Debug...ClickListener; viewText shows what the log-type menu picks.
 */
public class DebugActivity extends Activity {

    public TextView viewText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        viewText = (TextView) findViewById(R.id.view_text);
        DebugBackClickListener back = new DebugBackClickListener(); back.activity = this; bind(R.id.btn_actionbar_back, back);
        DebugParEventClickListener par = new DebugParEventClickListener(); par.activity = this; bind(R.id.par_event, par);
        DebugVersionUpdateClickListener update = new DebugVersionUpdateClickListener(); update.activity = this; bind(R.id.version_update, update);
        DebugTestModelClickListener testModel = new DebugTestModelClickListener(); testModel.activity = this; bind(R.id.test_model, testModel);
        DebugLogTypeClickListener logType = new DebugLogTypeClickListener(); logType.activity = this; bind(R.id.log_type, logType);
        DebugSurpriseClickListener surprise = new DebugSurpriseClickListener(); surprise.activity = this; bind(R.id.surprise_debug, surprise);
        DebugPrettifyClickListener prettify = new DebugPrettifyClickListener(); prettify.activity = this; bind(R.id.prettify_debug, prettify);
        DebugYouzanClickListener youzan = new DebugYouzanClickListener(); youzan.activity = this; bind(R.id.youzan, youzan);
        DebugToolsPagerListClickListener tools = new DebugToolsPagerListClickListener(); tools.activity = this; bind(R.id.tools_pager_list, tools);
        DebugWriteLogClickListener writeLog = new DebugWriteLogClickListener(); writeLog.activity = this; bind(R.id.test_write_log, writeLog);
        DebugCommunityDislikeClickListener dislike = new DebugCommunityDislikeClickListener(); dislike.activity = this; bind(R.id.community_dislike, dislike);
        DebugCarouselDialogClickListener carousel = new DebugCarouselDialogClickListener(); carousel.activity = this; bind(R.id.carousel_dialog, carousel);
        DebugWebViewDebugClickListener webView = new DebugWebViewDebugClickListener(); webView.activity = this; bind(R.id.webview_debug, webView);
        DebugServerControlClickListener server = new DebugServerControlClickListener(); server.activity = this; bind(R.id.server_control, server);
        DebugHasFollowClickListener follow = new DebugHasFollowClickListener(); follow.activity = this; bind(R.id.has_follow, follow);
        DebugRandomAttentionClickListener attention = new DebugRandomAttentionClickListener(); attention.activity = this; bind(R.id.random_attention, attention);
        DebugReportStatClickListener report = new DebugReportStatClickListener(); report.activity = this; bind(R.id.report_stat, report);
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
        DebugLogTypeMenuHandler handler = new DebugLogTypeMenuHandler();
        handler.activity = this;
        DialogHelper.showSystemMenuDialog(this, Arrays.asList("渠道号与登录态", "流量统计", "崩溃日志"), handler);
    }

    public void showNetDetectDialog() {
        DebugNetDetectMenuHandler handler = new DebugNetDetectMenuHandler();
        handler.activity = this;
        DialogHelper.showSystemMenuDialog(this, Arrays.asList("网络检测", "华佗检测"), handler);
    }

    /**
     * Picks the account state that PublishPermissionManager simulates (YunTongTest 0, 1 or 2).
     */
    public void showTestModelDialog() {
        DialogHelper.showSystemMenuDialog(this, Arrays.asList("正常账号", "模拟需绑定手机", "模拟风险账号"), new DebugTestModelMenuHandler());
    }

    public void testWrittingLogFunction() {
        Observable.create(new DebugWriteLogOnSubscribe()).subscribeOn(Schedulers.io()).subscribe(new DebugWriteLogNextAction(), new DebugWriteLogErrorAction());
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

    /**
     * Opens the community share sheet with its "not interested" and report items, as a feed row's
     * share button does (FeedRecommendMsgView); "not interested" posts the dislike (RxBus 54) that
     * the community feeds act on. The topic is an empty one: the sheet needs no feed.
     */
    public void communityDisLike() {
        Topic topic = GsonUtil.getGson().fromJson("{}", Topic.class);
        ShareTopicDialog dialog = DialogHelper.showShareTopicDialog(this, new DebugReport(), topic, null);
        if (dialog != null) {
            dialog.setShareItemFour(View.VISIBLE);
            dialog.setShareItemThree(View.VISIBLE);
            dialog.showSecondLayout();
        }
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

    /**
     * Turns web view debugging on or off: the web pages' remote debugging and the app's web debug
     * switch, with which WebActivity and the web fragments load a page without the host whitelist.
     */
    public void startWebViewDebugAcitivity() {
        boolean on = !SharedPreferencesUtil.isAvgDebugSwitch();
        SharedPreferencesUtil.setAvgDebugSwitch(on);
        WebView.setWebContentsDebuggingEnabled(on);
        ToastHelper.show(this, "WebView调试：" + (on ? "开" : "关"));
    }

    /**
     * Asks the server for its switches again (AppInit.requestUrlConfig) and shows those stored now.
     */
    public void checkServerControl() {
        AppInit.INSTANCE.requestUrlConfig();
        viewText.setText("借书券7天开关：" + SharedPreferencesUtil.isBorrowTicket7DaysSwitch()
                + "\n广场直播：" + SharedPreferencesUtil.isShowGroundLive()
                + "\n网页权限：" + WebPermissionController.INSTANCE.getConfigOrDefault());
    }

    /**
     * Shows the ids the user follows (RelationshipUtil), loading them first when not yet loaded.
     */
    public void hasFollow() {
        RelationshipUtil.fetchFollowListIfNeeded();
        viewText.setText("关注列表已加载：" + RelationshipUtil.followListLoaded + "\n" + RelationshipUtil.followedIds);
    }

    /**
     * Drops the followed ids and loads them again; the screens redraw their follow buttons on the
     * FollowRefreshEvent that the load posts.
     */
    public void updateRandomAttention() {
        RelationshipUtil.clearFollowed();
        RelationshipUtil.fetchFollowListIfNeeded();
        ToastHelper.show(this, "更新关注列表");
    }

    /**
     * Turns the report echo on or off: with it on, each report shows in DebugLogService's floating
     * list and goes to the server's debug report.
     */
    public void updateReportStat() {
        boolean on = !SharedPreferencesUtil.isMtaDebugMsgSwitch();
        SharedPreferencesUtil.setMtaDebugMsgSwitch(on);
        Intent service = new Intent(this, DebugLogService.class);
        if (on) {
            startService(service);
        } else {
            stopService(service);
        }
        ToastHelper.show(this, "上报统计：" + (on ? "开" : "关"));
    }

    /**
     * The debug screen's page for the share sheet's reports.
     */
    public static class DebugReport implements IReport {
        public String contextId;

        @Override
        public String getReportContextId() {
            return contextId;
        }

        @Override
        public void setReportContextId(String contextId) {
            this.contextId = contextId;
        }

        @Override
        public String getReportPageId() {
            return "DebugPage";
        }

        @Override
        public void addAlreadyReportId(String... ids) {
        }

        @Override
        public boolean checkIsNeedReport(String... ids) {
            return true;
        }

        @Override
        public String getReportPageRefer() {
            return "";
        }

        @Override
        public String getFromId(String modId) {
            return getReportPageId() + "_" + modId;
        }

        @Override
        public void setReportOnPauseMsg() {
        }

        @Override
        public void removeFloatingLayout() {
        }

        @Override
        public void setFloatingLayer(IReport floatingLayer) {
        }
    }
}
