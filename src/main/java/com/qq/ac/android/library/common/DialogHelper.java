/*
 * Static helpers that build dialogs over a host Activity, fill them with text, mood and button
 * callbacks, and usually show them at once. Most confirmation and notice dialogs go through
 * createCommonDialog, which configures a CommonDialog without showing it; showCommonDialog adds
 * the show() call, and the create* variants hand the unshown dialog back so callers can adjust it
 * first. Other methods construct a dedicated dialog class, and many return early when
 * isActivityAlive reports the host as finishing or destroyed. The class keeps no fields: all state
 * lives in the dialogs, the host activity and the captured listeners. Three paths do more than
 * build and show: showLoginExpireDialog retries later on another activity, showRatingDialog fires
 * its listener after a countdown, and some dialogs register with an IReport host as its floating
 * layer until dismissed.
 */
package com.qq.ac.android.library.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ChannelWindowResponse;
import com.qq.ac.android.bean.ComicAutoBuy;
import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.PrizesInfo;
import com.qq.ac.android.bean.ReadTicketBuyIntercept;
import com.qq.ac.android.bean.Topic;
import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.community.publish.PublishActivity;
import com.qq.ac.android.core.callback.ViewDialogListener;
import com.qq.ac.android.eventbus.event.TopicPublishEvent;
import com.qq.ac.android.library.manager.ActivitiesManager;
import com.qq.ac.android.library.manager.ThemeManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.ReadTicketPresenter;
import com.qq.ac.android.reader.comic.pay.ComicReaderPayUtil;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.teen.activity.dialog.TeenExitDialog;
import com.qq.ac.android.utils.DateUtil;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.FeedRecommendShareView;
import com.qq.ac.android.view.MyAlertDialog;
import com.qq.ac.android.view.VerifyPhonePhoneDialog;
import com.qq.ac.android.view.activity.CommunityPublishSelectDialog;
import com.qq.ac.android.view.activity.GiftActivity;
import com.qq.ac.android.view.activity.UserAccountActivity;
import com.qq.ac.android.view.fragment.GiftSpecialFragment;
import com.qq.ac.android.view.fragment.dialog.BaseDialog;
import com.qq.ac.android.view.fragment.dialog.BlockSettingDialog;
import com.qq.ac.android.view.fragment.dialog.CancelAutoBuyDialog;
import com.qq.ac.android.view.fragment.dialog.ChannelTipsDialog;
import com.qq.ac.android.view.fragment.dialog.ChannelWindowDialog;
import com.qq.ac.android.view.fragment.dialog.ChannelWindowDialogSpecial;
import com.qq.ac.android.view.fragment.dialog.CommonDialog;
import com.qq.ac.android.view.fragment.dialog.ImageViewDialog;
import com.qq.ac.android.view.fragment.dialog.LevelUpDialog;
import com.qq.ac.android.view.fragment.dialog.LoginExpireDialog;
import com.qq.ac.android.view.fragment.dialog.MonthTicketVoteDialog;
import com.qq.ac.android.view.fragment.dialog.PrivacySettingDialog;
import com.qq.ac.android.view.fragment.dialog.PrizesDialog;
import com.qq.ac.android.view.fragment.dialog.PushTipsDialog;
import com.qq.ac.android.view.fragment.dialog.ReadTicketPurchaseDialog;
import com.qq.ac.android.view.fragment.dialog.ReadTicketStopDialog;
import com.qq.ac.android.view.fragment.dialog.SendMtSuccessDialog;
import com.qq.ac.android.view.fragment.dialog.ShareTopicDialog;
import com.qq.ac.android.view.fragment.dialog.SigninDialog;
import com.qq.ac.android.view.fragment.dialog.SigninSuccessDialog;
import com.qq.ac.android.view.fragment.dialog.StorageDialog;
import com.qq.ac.android.view.fragment.dialog.SystemMenuDialog;
import com.qq.ac.android.view.fragment.dialog.TaskShareDialog;
import com.qq.ac.android.view.fragment.dialog.TeenModePromptDialog;
import com.qq.ac.android.view.fragment.dialog.VersionUpdateDialog;
import com.qq.ac.android.view.fragment.dialog.VoteDialog;
import com.qq.ac.android.view.fragment.dialog.WaitDescriptionDialog;
import com.qq.ac.android.view.fragment.dialog.WaterMaskDialog;
import com.qq.ac.android.view.fragment.dialog.WebSavePicDlg;
import com.qq.ac.android.view.interfacev.IBlock;
import com.qq.ac.android.view.interfacev.IReadTicket;
import com.qq.ac.android.view.interfacev.IVPrivacy;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class DialogHelper {
    /**
     * Returns null without building anything when the activity is null, finishing or destroyed.
     * Otherwise it returns the dialog already shown, so callers must handle both outcomes.
     */
    public static SendMtSuccessDialog showSendMtSuccessDialog(Activity activity, IReport reporter, String topicId, String tipTitle, String tipContent, int mtVoteNum, int totalVoteNum, int voteThreshold, int userRank, boolean userVoteEnable, String imgUrl, ViewJumpAction jumpAction) {
        if (!isActivityAlive(activity)){
            return null;
        }
        // With no reporter supplied, the activity itself must implement IReport. Otherwise this
        // cast throws ClassCastException before any dialog exists.
        if (reporter == null) {
            reporter = (IReport) activity;
        }
        SendMtSuccessDialog recommendShareDialog = new SendMtSuccessDialog(activity, reporter);
        recommendShareDialog.setTitleText(tipTitle);
        // Only the contribution count is turned into a String here. The other counts go to their
        // setters as ints, so mtVoteNum 5 reaches setContributionNum as "5".
        recommendShareDialog.setContributionNum(String.valueOf(mtVoteNum));
        recommendShareDialog.setVoteCount(totalVoteNum);
        recommendShareDialog.setComicId(topicId);
        recommendShareDialog.setRank(userRank);
        // Parameter names and setter names do not line up (userVoteEnable goes to setMaxed,
        // tipContent to setPlaceholder, imgUrl to setAdText, voteThreshold to setVoteGap), so
        // trace each value by argument position before changing one.
        recommendShareDialog.setMaxed(userVoteEnable);
        recommendShareDialog.setPlaceholder(tipContent);
        recommendShareDialog.setVoteGap(voteThreshold);
        recommendShareDialog.setAdText(imgUrl);
        recommendShareDialog.setJumpAction(jumpAction);
        // show() comes after every setter, so the dialog is fully configured when it first
        // appears.
        recommendShareDialog.show();
        return recommendShareDialog;
    }

    public static void showLowSpaceDialog(Activity context) {
        // Title comes from a string resource, the description is empty and mood type 1 is used.
        // The dismiss button has no listener, and the negative text is an empty string rather than
        // null.
        showCommonDialog(context, context.getString(R.string.low_on_space_msg), "", 1, "朕知道了", null, "", null);
    }

    public static void showLatestVersionDialog(Activity context, CommonDialog.OnPositiveBtnClickListener listener) {
        // Mood type 2 and a null negative text. The caller's listener runs on the single
        // acknowledge button.
        showCommonDialog(context, "主人，已经是最新的版本了哦", "", 2, "朕知道了", listener, null, null);
    }


    /**
     * 显示系统权限应用的dialog
     * @param context   上下文
     * @param content   textview 显示的内容
     */
    public static void showPermissionRequestDialog(final Activity context, String content) {
        // MyAlertDialog shows itself when it is built; the buttons are wired afterwards.
        final MyAlertDialog dialog = new MyAlertDialog(context);
        // The title and message are set after construction, just like the button wiring below.
        dialog.setTitleText("权限申请");
        dialog.setMessageText(content);
        // The positive button closes the prompt before leaving, so it does not stay on screen
        // behind the settings page.
        dialog.setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts with the "package" scheme builds the package:<name> form that
                // ACTION_APPLICATION_DETAILS_SETTINGS expects. The package name is fixed here, not
                // read from the context.
                Uri uri = Uri.fromParts("package", "com.qq.ac.android", null);
                intent.setData(uri);
                // The result returns to this activity's onActivityResult with request code 16061,
                // so that handler must test for the same number.
                context.startActivityForResult(intent, 16061);
            }
        });
        // The cancel button only dismisses; nothing is reported back to the caller.
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
    }

    /**
     * Skips silently when the host is not alive. All arguments pass unchanged to WaterMaskDialog,
     * which alone decides what type and remain_num mean.
     */
    public static void showWaterMaskDialog(final Activity context, final String comicId, final ViewDialogListener listener, int type, int remain_num) {
        if (!isActivityAlive(context)){
            return;
        }
        WaterMaskDialog dialog = new WaterMaskDialog(context, comicId, listener, type, remain_num);
        dialog.show();
    }

    public static void showPrivacySettingDialog(Activity context, boolean showDot, boolean showPost, boolean showUpdateRecord,final IVPrivacy iVPrivacy) {
        // No liveness check here, unlike the neighbouring helpers, so the caller must pass a
        // running activity.
        PrivacySettingDialog dialog = new PrivacySettingDialog(context,showDot,showPost,showUpdateRecord,iVPrivacy);
        dialog.show();
    }

    public static void showRiskWarningDialog(final Activity context, final boolean selfFinish) {
        // A stored message, when present, replaces the built-in warning. A null or empty stored
        // value falls back to the default sentence below.
        String blackListMsg = SharedPreferencesUtil.getBlackListMsg();
        if (StringUtil.isEmptyOrNullString(blackListMsg)) {
            blackListMsg = "您的账号可能存在风险，暂时不能进行此项操作哦";
        }
        // Mood type 1. Both buttons have listeners, so each path through the dialog can close the
        // host activity.
        showCommonDialog(context, "来自普林斯的提示", blackListMsg, 1, "知道了", new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onClick() {
                // Both buttons finish the activity only when selfFinish is set. A PublishActivity
                // additionally gets a TopicPublishEvent(false) passed to EventBus after finishing.
                if (selfFinish && context != null) {
                    context.finish();
                    if (context instanceof PublishActivity) {
                        EventBus.getDefault().post(new TopicPublishEvent(false));
                    }
                }
            }
        }, "我要申诉", new CommonDialog.OnNegativeBtnClickListener() {
            @Override
            public void onClick() {
                // The appeal page opens regardless of selfFinish. Only the finish and the publish
                // event that follows depend on the flag.
                UIHelper.openAppeal(context);
                if (selfFinish && context != null) {
                    context.finish();
                    if (context instanceof PublishActivity) {
                        EventBus.getDefault().post(new TopicPublishEvent(false));
                    }
                }
            }
        });
    }

    public static void showSendImageFailedDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Title, body and both button texts come from resources. Only the confirm button carries a
        // listener; cancel just closes.
        showCommonDialog(context, context.getString(R.string.publish_edit_send_image_failed_title), context.getString(R.string.publish_edit_send_image_failed_desc), 0, context.getString(R.string.publish_edit_submit), positiveBtnClickListener, context.getString(R.string.dialog_cancel), null);
    }

    public static void showChapterSendImageFailedDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Same layout as showSendImageFailedDialog, but built from the chapter-topic resource
        // strings.
        showCommonDialog(context, context.getString(R.string.chapter_topic_send_image_failed_title), context.getString(R.string.chapter_topic_send_image_failed_desc), 0, context.getString(R.string.chapter_topic_send_image_failed_ok), positiveBtnClickListener, context.getString(R.string.dialog_cancel), null);
    }

    public static void showNotificationPermissionDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener) {
        // The dialog only asks. Opening the notification settings is left to the supplied positive
        // listener, and the "not now" button does nothing.
        showCommonDialog(context, "权限申请", "Android系统设置[通知]中示例应用项未打开，无法收到推送，请先去设置", 0, "设置", positiveBtnClickListener, "暂时不要", null);
    }

    public static void showMessageDialog(Activity activity, String content) {
        // The text is shown as the title with no description. A single acknowledge button with no
        // listener is the only button.
        showCommonDialog(activity, content, null, 0, "好的", null,
                                  null, null);
    }

    public static boolean showPushTipsDialog(Activity context, CommonDialog.OnPositiveBtnClickListener listener,CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // Any exception while constructing or showing the push prompt is printed and turned into
        // false. Callers can use the return value to tell whether the prompt actually appeared.
        try {
            PushTipsDialog dialog = new PushTipsDialog(context);
            dialog.setNegativeListener(negativeBtnClickListener);
            dialog.setPositiveListener(listener);
            dialog.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showReportDialog(final Activity context, String[] privopData) {
        // A null or empty array shows nothing.
        if (privopData == null || privopData.length == 0) {
            return;
        }
        String title;
        // Element 0 becomes the title and element 1, when present, the description. For example
        // {"A", "B"} shows A over B, while {"A"} shows A with a null description.
        if(privopData.length > 1){
            title = privopData[1];
        }else{
            title = null;
        }
        // Only the complaint button has a listener. It opens the feedback screen, and the
        // acknowledge button simply closes.
        showCommonDialog(context, privopData[0], title, 1, "朕知道了", null, "我要投诉", new CommonDialog.OnNegativeBtnClickListener() {
            @Override
            public void onClick() {
                UIHelper.openFeedback(context);
            }
        });
    }

    /**
     * 阅读进度同步提醒
     * @param context   上下文
     * @param lastRead  上次阅读的集数
     * @param listener  点击“去同步”回调
     */
    public static void showProgressSyncDialog(Activity context, int lastRead, CommonDialog.OnPositiveBtnClickListener listener) {
        // The number is placed inside fixed Chinese text and highlighted with the current theme's
        // highlight colour.
        SpannableString spannableString = new SpannableString("主人！您上次看到的是第" + lastRead + "话\n是否从该章节开始阅读？");
        int color = ContextCompat.getColor(context, ThemeColorUtil.getHighlightColorRes());
        // Offset 11 is the character count of the fixed prefix before the number, so the span
        // covers exactly the digits. For lastRead 25 it spans 11 to 13 over "25", and for -3 it
        // spans "-3". Changing the prefix text means changing this offset.
        spannableString.setSpan(new ForegroundColorSpan(color), 11, String.valueOf(lastRead).length() + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // createCommonDialog is used instead of showCommonDialog so that the outside-touch setting
        // can be applied before show().
        BaseDialog dialog = createCommonDialog(context, "进度同步提醒", spannableString, 0, "去同步", listener, "不，留在这里", null);
        dialog.setCanceledOnTouchOutsideFlag(false);
        dialog.show();
    }

    public static void showBlockSettingDialog(final Activity context, boolean isBlock, final IBlock block) {
        // No liveness check. The IBlock callback and the current block state go straight to
        // BlockSettingDialog.
        BlockSettingDialog dialog = new BlockSettingDialog(context, isBlock, block);
        dialog.show();
    }

    /**
     * 显示购票信息Dialog
     */
    public static ReadTicketPurchaseDialog showReadTicketPurchaseDialog(Activity context, ReadTicketBuyIntercept.TicketInfo ticketInfo, final boolean isFirst, String comicId, String sectionId,
                                                                        String referPage, int referSource, IReadTicket buyListener, DialogInterface.OnDismissListener onDismissListener, ReadTicketPresenter presenter) {
        // Shown without a liveness check and returned, so the caller keeps a handle to it. The
        // dismiss listener and presenter are handed to the dialog unchanged.
        ReadTicketPurchaseDialog dialog = new ReadTicketPurchaseDialog(context, ticketInfo, isFirst, comicId, sectionId, referPage, referSource, buyListener, onDismissListener, presenter);
        dialog.show();
        return dialog;
    }

    /**
     * 作品已下架时询问是否取消收藏
     * @param context - 相关Activity
     * @param positiveBtnClickListener   点击“是的”的回调
     * @param negativeBtnClickListener   点击“再想想”的回调
     */
    public static void showUnfavoriteOffShelfDialog(final Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener,
                                                    CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // Empty description, mood type 1. Both answers are reported through the caller's
        // listeners.
        showCommonDialog(context, "该作品由于版权或政策原因已下架，是否取消收藏？", "",
                                  1, "是的", positiveBtnClickListener, "再想想", negativeBtnClickListener);
    }

    /**
     * 阅读券停止提示dialog
     * @param context
     */
    public static void showReadTicketStopDialog(final Activity context,String content, ReadTicketStopDialog.ItemClickListener listener) {
        // The dialog is built and shown in one expression, and no reference is kept. Later
        // interaction reaches the caller only through the ItemClickListener.
        new ReadTicketStopDialog(context,content,listener).show();
    }

    /**
     * 确认跳转直播间dialog
     */
    public static void showJumpLiveDialog(final Activity activity, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener) {
        // Built unshown and then shown directly, which is the same as showCommonDialog. The cancel
        // button has no listener.
        CommonDialog commonDialog = createCommonDialog(activity,
                "确认跳转直播间吗", "",
                0, "确认", positiveBtnClickListener, "取消",null);
        commonDialog.show();
    }

    /**
     * 仍忍痛抛弃的dialog提醒
     * @param context       相关Activity
     * @param negativeBtnClickListener  仍忍痛抛弃的回调
     */
    public static void showDeleteFavoriteDialog(final Activity context, CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // The keep button gets an empty listener, so only the abandon button, passed in by the
        // caller, has any effect. showConfirmUnfavoriteDialog is the variant that also takes a
        // keep callback.
        showCommonDialog(context, "真的要抛弃人家嘛", "确认不再收藏这部作品了么？",
                1, "继续收藏", new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onClick() {
                    }
                }, "残忍抛弃", negativeBtnClickListener);
    }

    public static void showDraftDialog(Activity context, CommonDialog.OnNegativeBtnClickListener onNegativeBtnClickListener,CommonDialog.OnPositiveBtnClickListener onPositiveBtnClickListener){
        // The method declares the negative listener first, but the listeners reach
        // showCommonDialog in positive-then-negative order, each matched to its own resource text.
        showCommonDialog(context, context.getString(R.string.publish_edit_draft_dialog_title), "", 0, context.getString(R.string.publish_edit_draft_dialog_positive_text), onPositiveBtnClickListener,
                context.getString(R.string.publish_edit_draft_dialog_negative_text), onNegativeBtnClickListener);
    }

    /**
     * 抛弃收藏
     * @param context       相关Activity
     * @param negativeBtnClickListener  仍忍痛抛弃的回调
     */
    public static void showConfirmUnfavoriteDialog(final Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener,
                                                   CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // Same texts as showDeleteFavoriteDialog, but the keep button runs the caller's listener.
        showCommonDialog(context, "真的要抛弃人家嘛", "确认不再收藏这部作品了么？",
                1, "继续收藏", positiveBtnClickListener, "残忍抛弃", negativeBtnClickListener);
    }

    public static ShareTopicDialog showShareTopicDialog(Activity activity, IReport mReporter, Topic mTopic, FeedRecommendShareView.FeedRecommendShareListener shareListener) {
        // Returns null when the activity is null, not alive, or there is no topic. Otherwise it
        // returns the shown dialog.
        if (activity == null || !isActivityAlive(activity) ||  mTopic == null) {
            return null;
        }
        ShareTopicDialog shareTopicDialog = new ShareTopicDialog(activity, mReporter, mTopic, shareListener);
        shareTopicDialog.show();
        return shareTopicDialog;
    }

    /*
    * 取消关注：是否继续
     */
    public static void showCancelFollowDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Mood type 0. Only the confirm button carries the caller's action.
        showCommonDialog(activity, "确定取消关注吗？", "", 0, "是的", positiveBtnClickListener, "再想想", null);
    }

    /*
    * 屏蔽用户
     */
    public static void showBlockUserDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Same two buttons as showCancelFollowDialog, but with mood type 1.
        showCommonDialog(activity, "确认屏蔽此用户吗？", "", 1, "是的", positiveBtnClickListener, "再想想", null);
    }

    // 频道浮层
    public static void showChannelTipsDialog(final Activity context, String topicTitle) {
        // A finishing or destroyed host means nothing is shown, and the caller is not told.
        if (!isActivityAlive(context)){
            return;
        }
        ChannelTipsDialog dialog = new ChannelTipsDialog(context, topicTitle);
        dialog.show();
    }

    public static void showSigninDialog(final Activity context,
            final SigninDialog.OnSignDialogDisminnListener listener,
            int reviveReadCard) {
        // Same liveness guard. The dismiss listener and reviveReadCard are handed to SigninDialog
        // unchanged.
        if (!isActivityAlive(context)){
            return;
        }
        SigninDialog dialog = new SigninDialog(context, listener, reviveReadCard);
        dialog.show();
    }

    public static void showChannelWindowDialog(Activity context, List<ChannelWindowResponse.ChannelDySubViewActionBase> channelDySubViewActionList) {
        // The dialog is shown before any floating-layer bookkeeping, and the host's liveness is
        // not checked.
        ChannelWindowDialog channelWindowDialog = new ChannelWindowDialog(context, channelDySubViewActionList);
        channelWindowDialog.show();
        // Registration happens only when the host implements IReport. The dismiss listener that
        // unregisters is installed in the same branch, so every setFloatingLayer is paired with a
        // removeFloatingLayout on dismiss.
        if (context instanceof IReport) {
            ((IReport) context).setFloatingLayer(channelWindowDialog);
            channelWindowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((IReport) context).removeFloatingLayout();
                }
            });
        }
    }


    // 签到成功
    public static void showSigninSuccessDialog(final Activity context, final String bonusType, final String integral, final String currentSigninDay) {
        // Returns quietly for a dead host. The three strings go to SigninSuccessDialog as given,
        // without parsing.
        if (!isActivityAlive(context)){
            return;
        }
        SigninSuccessDialog dialog = new SigninSuccessDialog(context, bonusType, integral, currentSigninDay);
        dialog.show();
    }

    public static void showChannelWindowSpecialDialog(Activity context, List<ChannelWindowResponse.ChannelDySubViewActionBase> channelDySubViewActionList) {
        // Same register-on-show and unregister-on-dismiss pairing as showChannelWindowDialog,
        // using the special window dialog class.
        ChannelWindowDialogSpecial channelWindowSpecialDialog = new ChannelWindowDialogSpecial(context, channelDySubViewActionList);
        channelWindowSpecialDialog.show();
        if (context instanceof IReport) {
            ((IReport) context).setFloatingLayer(channelWindowSpecialDialog);
            channelWindowSpecialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((IReport) context).removeFloatingLayout();
                }
            });
        }
    }

    public static void showTaskShareDialog(final Activity context) {
        // A null or dead host returns before the dialog is constructed.
        if (context == null || !isActivityAlive(context)) {
            return;
        }
        Dialog taskShareDialog = new TaskShareDialog(context);
        // A final isFinishing check is made right before show().
        if (null != context && !context.isFinishing()) {
            taskShareDialog.show();
        }
    }

    public static void showClearCacheDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Confirmation only. Clearing the cache is left entirely to the positive listener.
        showCommonDialog(context, "确认清除缓存吗？", "", 0, "是的", positiveBtnClickListener, "再想想", null);
    }

    public static void showTeenExitDialog(Activity context,IReport reporter) {
        if (!isActivityAlive(context)){
            return;
        }
        // The dialog is typed as BaseDialog so its flag setters can be called before show().
        BaseDialog dialog = new TeenExitDialog(context,reporter);
        // Both flags are cleared before showing, as showUpgradeDialog also does for its dialog.
        dialog.setCancelableFlag(false);
        dialog.setCanceledOnTouchOutsideFlag(false);
        dialog.show();
    }


    public static void showDisablePersonalizedRecommendDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Only the confirm button has an action. "Think again" closes without a callback.
        showCommonDialog(context, "关闭个性化推荐", "关闭个性化推荐功能后将不能提供个性化推荐服务，会错过与你更适合你漫画内容，确定要关闭么?", 0, "确认关闭", positiveBtnClickListener, "再想想", null);
    }

    public static void showConfirmMessageDialog(Activity context, String content) {
        // Differs from showMessageDialog only in the button text.
        showCommonDialog(context, content, null, 0, "确认", null, null, null);
    }


    public static void showFavoriteDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener,
                                          CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // Both answers are reported, so the caller can react to a refusal as well.
        showCommonDialog(context, "是否收藏该作品", "收藏后才会收到更新提醒哦！", 0, "是的", positiveBtnClickListener, "再想想", negativeBtnClickListener);
    }


    public static void showActiveDaysDialog(Activity context) {
        // Informational only: no callbacks and no second button.
        showCommonDialog(context, "活跃天数", "每在示例应用登录一天，活跃天数+1，活跃天数越高，代表大大是资深用户哦", 0, "朕知道了", null, null, null);
    }

    public static void showRatingDialog(Activity context, String content, String source, String picUrl, CommonDialog.OnPositiveBtnClickListener listener) {
        // Shown without an alive check. The countdown below keeps a reference to this dialog until
        // it completes, and does nothing at its end once the dialog is closed.
        final CommonDialog commonDialog = new CommonDialog(context);
        // content becomes the title and source the description, and picUrl is set as the head
        // image.
        commonDialog.setTitleText(content);
        commonDialog.setDesc(source);
        commonDialog.setHeadImage(picUrl);
        // The initial label already shows 3 seconds, matching the first countdown value emitted
        // below.
        commonDialog.setPositiveButton("开始评分 (3S)", listener);
        commonDialog.show();
        // The listener is copied into a final local so the anonymous subscriber can use it.
        final CommonDialog.OnPositiveBtnClickListener mListener = listener;

        // 3 秒倒计时结束后自动触发评分
        rx.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(4)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long second) {
                        // Turns elapsed ticks into remaining seconds: 0, 1, 2, 3 become 3, 2, 1,
                        // 0, so the label counts down to 0S.
                        return 3 - second;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // A closed dialog (a tap runs the listener and closes it) ends here.
                        // Otherwise the caller's listener runs first, then the dialog is dismissed.
                        if (!commonDialog.isShowing()) {
                            return;
                        }
                        if (mListener != null) {
                            mListener.onClick();
                        }
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(Long second) {
                        // Each tick resets the positive button with the same listener, so a tap
                        // during the countdown still calls the caller's action.
                        commonDialog.setPositiveButton("开始评分 (" + second + "S)", mListener);
                    }
                });
    }

    public static void showLikesDialog(Activity context) {
        // Informational only, like showActiveDaysDialog.
        showCommonDialog(context, "获赞", "大大发表的帖子及评论，所获得的点赞数之和，获赞越高大大越受欢迎哦", 0, "朕知道了", null, null, null);
    }

    /**
     * 去升级
     */
    public static void showUpgradeDialog(Activity context, String content, String source, String picUrl, CommonDialog.OnPositiveBtnClickListener positiveListener, CommonDialog.OnNegativeBtnClickListener negativeListener) {

        // Built directly rather than through createCommonDialog because a head image is added and
        // no mood is set.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitleText(content);
        commonDialog.setDesc(source);
        commonDialog.setHeadImage(picUrl);
        commonDialog.setPositiveButton("去升级", positiveListener);
        commonDialog.setNegativeButton("再看看", negativeListener);
        // Unlike showRatingDialog, both cancel flags are cleared before showing, and there is no
        // countdown.
        commonDialog.setCanceledOnTouchOutsideFlag(false);
        commonDialog.setCancelableFlag(false);
        commonDialog.show();
    }

    /**
     * 提示会员章节限制
     */
    public static void showVipChapterDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener) {
        // Only the subscribe button carries the caller's action.
        showCommonDialog(context, "会员章节仅限V会员下载观看", "V会员专属章节，仅限V会员下载和观看哦", 0, "开通V会员", positiveBtnClickListener, "再想想", null);
    }

    /**
     * Adds nothing to createCommonDialog except show(). There is no liveness check here, so every
     * wrapper that calls it relies on its caller passing a running activity.
     */
    public static void showCommonDialog( Activity context,  CharSequence content, CharSequence source,  @CommonDialog.MoodType int moodType, String positiveBtnBtTxt, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener, String negativeBtnBtTxt, final CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        CommonDialog commonDialog = createCommonDialog( context,   content,  source,
                moodType,  positiveBtnBtTxt,  positiveBtnClickListener,  negativeBtnBtTxt,
                negativeBtnClickListener);
        commonDialog.show();
    }


    public static void showComicPaidDialog(Activity context, long dateStamp, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener, CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener){
        // The formatted transition time starts the description, so the sentence reads "<time>
        // onwards…".
        String time = ComicReaderPayUtil.formatTransTime(dateStamp);
        showCommonDialog(context, "会员章节仅限V会员下载观看", time + "起，该漫画将开启付费，同时不再支持会员抢先看，届时V会员可领券继续免费追更1个月", 0, "继续开通", positiveBtnClickListener, "再想想", negativeBtnClickListener);
    }
    public static void showWifiUploadDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // The caller's listener decides whether sending continues over mobile data; "think again"
        // does nothing.
        showCommonDialog(context, "大人，后台还有未发送完成的视频哦，是否要在非wifi环境下继续发送？", "", 0, "是的", positiveBtnClickListener, "再想想", null);
    }

    /** Some pictures are not uploaded yet; confirming goes on without them. */
    public static void showUploadUnfinishedDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Only the continue button has an action.
        showCommonDialog(context, "还有图片没有上传完成，是否继续？", "", 0, "继续", positiveBtnClickListener, "再想想", null);
    }

    /**
     * 提示开通会员使用专属角色
     */
    public static void showVipRoleDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveListener,
                                         CommonDialog.OnNegativeBtnClickListener negativeListener) {
        // Mood type 1. Both the subscribe and acknowledge choices go back to the caller.
        showCommonDialog(context, "开通会员可使用专属角色哟", "", 1, "去开通", positiveListener, "知道了", negativeListener);
    }

    /**
     * 显示选择发布的弹窗
     *
     * @param activity      页面对象
     * @param channelId     频道id
     * @param refer         来源
     * @param pageSource    页面来源
     * @param rankId        排行ID
     */
    public static void showCommunityPublishSelectDialog(final Context activity, int channelId, String refer, String pageSource, String rankId) {
        // Accepts any Context but shows only for a FragmentActivity. Null or any other context
        // returns silently.
        if (null == activity || !(activity instanceof FragmentActivity)) {
            return;
        }
        final CommunityPublishSelectDialog selectDialog = new CommunityPublishSelectDialog(activity, channelId, refer, pageSource, rankId);
        selectDialog.show();
        // Registration is conditional, while the dismiss listener below is always installed and
        // repeats the IReport test itself.
        if (activity instanceof IReport) {
            ((IReport) activity).setFloatingLayer(selectDialog);
        }
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity instanceof IReport) {
                    ((IReport) activity).removeFloatingLayout();
                }
            }
        });
    }
    public static void showVipColorDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveListener,
                                          CommonDialog.OnNegativeBtnClickListener negativeListener){
        // Mirrors showVipRoleDialog with different title text.
        showCommonDialog(context,"开通会员可使用专属颜色哟", "", 1, "去开通", positiveListener, "知道了", negativeListener);
    }

    public static void showSystemMenuDialog(Activity activity, List<String> list, SystemMenuDialog.DialogHandler dialogHandler) {
        // Skips when the host is not alive. The list and the DialogHandler are passed unchanged to
        // SystemMenuDialog.
        if(!isActivityAlive(activity)){return;}
        SystemMenuDialog systemMenuDialog = new SystemMenuDialog(activity, list,dialogHandler);
        systemMenuDialog.show();
    }

    public static void showWarmTipsPaidDialog(Activity context, long dateStamp, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener, CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener){
        // Identical to showComicPaidDialog except for the title text.
        String time = ComicReaderPayUtil.formatTransTime(dateStamp);
        showCommonDialog(context, "温馨提示", time + "起，该漫画将开启付费，同时不再支持会员抢先看，届时V会员可领券继续免费追更1个月", 0, "继续开通", positiveBtnClickListener, "再想想", negativeBtnClickListener);
    }

    /**
     * Returns false for a null activity or one that is finishing, and, where the platform allows
     * the check, one that is destroyed. Many helpers here call it first and drop the dialog
     * instead of showing it on a dead window.
     */
    public static boolean isActivityAlive(Activity activity){
        if(activity == null){
            return false;
        }
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older devices just
        // isFinishing is consulted, so a destroyed activity that is not finishing still counts as
        // alive there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(activity == null || activity.isDestroyed() || activity.isFinishing()){
                return false;
            }
        }else{
            if(activity.isFinishing()){
                return false;
            }
        }
        return true;
    }

    /*
    * 点券发货中
     */
    public static void showCouponDeliveringDialog(Activity activity){
        // A single acknowledge button. The empty negative text matches showLowSpaceDialog.
        showCommonDialog(activity, "点券发货中", "大大，点券仍在发货路上，请稍后前往我的账户查询，到账后再手动购买阅读券", 0, "朕知道了", null, "", null);
    }
    /*
    * 手机号验证弹窗
     */
    public static void showVerifyPhoneDialog(Activity activity, String from){
        // The fragment is created before the host type is checked. If the activity is null or not
        // a FragmentActivity, it is never shown.
        DialogFragment dialog = new VerifyPhonePhoneDialog(from);
        if(null != activity && activity instanceof FragmentActivity) {
            // Shown through the support FragmentManager under the tag "VerifyPhone", so it can be
            // found again by that tag.
            dialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "VerifyPhone");
        }
    }

    /**
     * 删除选中作品
     */
    public static CommonDialog createDeleteSelectedDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener listener){
        // Returned unshown. The caller shows it and keeps the handle.
        return createCommonDialog(activity, "确认删除选中的作品？", "", 0, "是的", listener, "再想想", null);
    }
    /**
     * 已选择作者身份样式提示
     */
    public static void showAuthorStyleDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener listener){
          // Mood type 2 and a null negative text leave a single confirm button carrying the
          // listener.
          showCommonDialog(activity, "您已选择作者身份样式，不能再选其他样式了哦", "", 2, "确认", listener, null, null);
    }
    /*
* 主人，是否确认删除上一段视频
 */
    public static void showDeleteVideoDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener listener){
        // Only the confirm button has an action.
        showCommonDialog(activity, "主人，是否确认删除上一段视频", "", 0, "是的", listener, "再想想", null);
    }

    public static void showCancelAutoBuyDialog(Activity activity, CancelAutoBuyDialog.CancelAutoBuyCallBack callBack, ComicAutoBuy autoBuy,int position){
        // Skips for a dead host. position is passed through so the callback can tell which
        // auto-buy entry was chosen.
        if(!isActivityAlive(activity)){ return;}
        CancelAutoBuyDialog dialog = new CancelAutoBuyDialog(activity,callBack,autoBuy,position);
        dialog.show();
    }

    public static void showReportBulletDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener,
                                              CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // Both the report and cancel choices are reported to the caller.
        showCommonDialog(activity, "大大真的要举报这条弹幕吗", "", 0, "举报", positiveBtnClickListener, "点错了", negativeBtnClickListener);
    }

    /**
     * 视频最小限制提示框
     */
    public static void showVideoMinBitrateDialog(Activity activity, String minBitrate) {
        // The limit is concatenated into the title, so "10M" reads "…不得低于10M哦！", and a null value
        // shows the literal text "null".
        showCommonDialog(activity, "主人，您选择的视频不得低于" + minBitrate + "哦！", "", 0, "朕知道了", null, null, null);
    }

    /**
     * Sets title, description, mood and both buttons, but never calls show(). This lets callers
     * change flags, views or listeners before the dialog appears.
     */
    public static CommonDialog createCommonDialog(Activity context, CharSequence content, CharSequence source, @CommonDialog.MoodType int moodType, String positiveBtnBtTxt, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener, String negativeBtnBtTxt, final CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        final CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitleText(content);
        commonDialog.setDesc(source);
        commonDialog.setMood(moodType);
        commonDialog.setPositiveButton(positiveBtnBtTxt, positiveBtnClickListener);
        // The negative text and listener are passed through as given, including the null or empty
        // values some wrappers use.
        commonDialog.setNegativeButton(negativeBtnBtTxt, negativeBtnClickListener);
        return commonDialog;
    }


    public static void showDaytimeModeDialog(Activity context) {
        showCommonDialog(context, "是否切换为白天模式？", "现在还亮着呢！切换为白天模式体验更棒哦～", 0,
                                  "好的", new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onClick() {
                        // Only the accept path switches to the default theme.
                        ThemeManager.INSTANCE.setDefaultTheme();
                        // Both buttons store today's date, so choosing either one records that the
                        // prompt was answered today.
                        SharedPreferencesUtil.setToday(DateUtil.getToday());
                    }
                }, "不用了", new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onClick() {
                        SharedPreferencesUtil.setToday(DateUtil.getToday());
                    }
                });
    }
    /**
     * 【码率提示】主人，您选择视频码率太大了哦！
     */
    public static void showVideoBitrateTooHighDialog(Activity activity) {
        // A single acknowledge button with no callback.
        showCommonDialog(activity, "主人，您选择视频码率太大了哦！", "", 0, "朕知道了", null, null, null);
    }

    public static void showVersionUpdateDialog(Activity context, String content, String source, String versionName, String apkSize, int versionCode, String downloadUrl, String packageMD5, boolean ignore, boolean isShowMiddleAd) {
        // Does nothing for a dead host. Every update field, including the MD5 and the ad flag, is
        // handed to VersionUpdateDialog.
        if(!isActivityAlive(context)) return;
        Dialog versionUpdateDialog = new VersionUpdateDialog(context, content, source, versionName, apkSize, versionCode, downloadUrl, packageMD5, ignore, isShowMiddleAd);
        versionUpdateDialog.show();
    }
    /*
* 是否删除本条书签
 */
    public static void showDeleteBookmarkDialog(Activity activity,CommonDialog.OnPositiveBtnClickListener listener){
        // The description is null here rather than the empty string most wrappers pass.
        showCommonDialog(activity, "是否删除本条书签？", null, 1, "是的", listener, "再想想", null);
    }

    /**
     * 视频最大限制提示框
     *
     * @param activity
     * @param maxDuration
     */
    public static void showVideoMaxDurationDialog(Activity activity, String maxDuration) {
        // The limit is concatenated into the title. A null value shows "null".
        showCommonDialog(activity, "主人，您选择视频不得超过" + maxDuration + "哦！", "", 0, "朕知道了", null, null, null);
    }

    /**
     * 流量播放提示
     *
     * @param context
     * @param positiveBtnClickListener
     * @param negativeBtnClickListener
     */
    public static CommonDialog createTrafficPlayDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener,
                                                          CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // Returned unshown. The caller decides when to show it, and both buttons report back.
        return createCommonDialog(context, "当前正在使用流量，已为您暂停播放", "可在我的-设置中关闭流量播放", 0,
                "任性播放", positiveBtnClickListener, "暂停播放", negativeBtnClickListener);
    }
    public static void showRedownloadDialog(Activity context,CommonDialog.OnPositiveBtnClickListener negativeBtnClickListener){
        // Despite its parameter name, the listener is attached to the positive re-download button.
        // Cancel has no action.
        showCommonDialog(context, "借阅已到期", "消耗一张永久券可重新下载", 0, "重新下载", negativeBtnClickListener, "取消", null);
    }
    public static void showExitVideoRecordDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // Only the confirm button carries an action.
        showCommonDialog(activity, "确定退出视频拍摄吗？", "", 0, "是的", positiveBtnClickListener, "再想想", null);
    }

    /**
     * 夺宝结果dialog
     * @param activity      页面对象
     * @param listener      关闭回调
     * @param prizesInfo    夺宝信息
     * @param type          类型
     */
    public static void showPrizesDialog(Activity activity, PrizesDialog.OnPrizesDialogDismissListener listener, PrizesInfo prizesInfo, int type) {
        // Skips for a dead host. type and prizesInfo go to PrizesDialog unchanged.
        if (!isActivityAlive(activity)){return;}
        PrizesDialog dialog = new PrizesDialog(activity, listener, prizesInfo, type);
        dialog.show();
    }


    /**
     * 确认删除选中的漫画
     * @param context
     */
    public static void showDeleteComicDialog(final Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener) {
        // Mood type 1. Only the confirm button acts.
        showCommonDialog(context, "确认删除选中的漫画？", "", 1, "是的", positiveBtnClickListener, "再想想", null);
    }

    /**
     * 等待说明dialog
     */
    public static void showWaitDescriptionDialog(Activity activity, String comicId, String comicCover, int ticketPrice, String ticketTitle, long chapterId, long sectionId) {
        // Skips for a dead host. Ticket and chapter details go to WaitDescriptionDialog as given.
        if (!isActivityAlive(activity)){return;}
        WaitDescriptionDialog dialog =
                new WaitDescriptionDialog(activity, comicId, comicCover, ticketPrice, ticketTitle, chapterId, sectionId);
        dialog.show();
    }

    public static CommonDialog createSaveImageDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener) {
        // Returned unshown, like createDeleteSelectedDialog.
        return createCommonDialog(context, "保存图片到本地？", "", 0,
                "是的", positiveBtnClickListener, "再想想", null);
    }
    /**
     * 存储容量提示
     * @param context
     * @param title     提示标题
     * @param sizeInt     文件大小
     * @param listener  继续下载回调
     */
    public static void showDownloadSizeDialog(Activity context, String title, float sizeInt, CommonDialog
            .OnPositiveBtnClickListener listener) {
        // "" + sizeInt turns the float into text before it fills the resource's format argument,
        // so 12.5f gives "12.5" and 3f gives "3.0".
        showCommonDialog(context, title, context.getString
                (R.string.downloadsizedialog, "" + sizeInt), 0, "是的", listener,
                "再想想", null);
    }

    /**
     * 创建心情弹窗
     *
     * @param context                  上下文
     * @param content                  标题内容
     * @param source                   描述内容
     * @param moodType                 心情状态
     * @param positiveBtnBtTxt         肯定按钮文案
     * @param positiveBtnClickListener 肯定按钮响应
     * @param negativeBtnBtTxt         否定按钮文案
     * @param negativeBtnClickListener 否定按钮响应
     */
    public static CommonDialog createMoodDialog(Activity context, CharSequence content, CharSequence source, @CommonDialog.MoodType int moodType, String positiveBtnBtTxt, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener, String negativeBtnBtTxt, final CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // A straight delegate to createCommonDialog with the same arguments, returned unshown.
        return createCommonDialog(context, content, source, moodType, positiveBtnBtTxt, positiveBtnClickListener, negativeBtnBtTxt, negativeBtnClickListener);
    }

    public static void showDeleteSubmitDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // The title comes from a resource; only confirm has an action.
        showCommonDialog(activity, activity.getString(R.string.delete_submit), "", 0, "是的", positiveBtnClickListener, "再想想", null);
    }

    public static void showStorageDialog(Activity activity, String comicId, ViewDialogListener listener, int type){
        // Skips for a dead host. Arguments pass unchanged to StorageDialog.
        if(!isActivityAlive(activity)){return;}
        StorageDialog dialog = new StorageDialog(activity,comicId,listener,type);
        dialog.show();
    }

    public static void showDownloadFileLostDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener){
        // The two-line description is joined with "\n". The continue-reading button runs the
        // listener, and the acknowledge button only closes.
        showCommonDialog(activity, "下载文件丢失", "*可能清空过SD卡\n" +
                                             "*或被其他工具误删", 1, "继续阅读"
                                  , positiveBtnClickListener, "朕知道了", null);
    }

    public static Dialog createTeenModePromptDialog(Activity context,IReport reporter){
        // Returned without being shown or checked for liveness; the caller handles both.
        TeenModePromptDialog dialog = new TeenModePromptDialog(context,reporter);
        return dialog;
    }

    public static void showMobileDataDownloadDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener listener) {
        // Only the confirm button has an action.
        showCommonDialog(activity, "提示", "您在使用移动网络，继续下载？", 0, "是的", listener, "再想想", null);
    }

    public static void showSimpleVersionUpdateDialog(Activity context, String content, String source, String versionName, String apkSize, int versionCode, String downloadUrl, boolean ignore) {
        if(!isActivityAlive(context)) return;
        // Passes an empty MD5 and turns off the middle-ad flag; otherwise the same as
        // showVersionUpdateDialog.
        Dialog versionUpdateDialog = new VersionUpdateDialog(context, content, source, versionName, apkSize, versionCode, downloadUrl, "", ignore, false);
        versionUpdateDialog.show();
    }

    public static void showMobileDownloadConfirmDialog(Activity activity, String version, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener) {
        // The version string is the title, and the mobile-network question is the description.
        showCommonDialog(activity, version, "您在使用移动网络，确定下载？", 0, "是的", positiveBtnClickListener, "再想想", null);
    }

    /**
     * 投票dialog
     * @param context   上下文
     * @param listener  关闭回调
     */
    public static void showVoteDialog(Activity context, String name, ViewDialogListener listener, int moon_num, int remain_num) {
        // Skips for a dead host. moon_num and remain_num go to VoteDialog unchanged.
        if (!isActivityAlive(context)){
            return;
        }
        VoteDialog dialog = new VoteDialog(context, name, listener, moon_num, remain_num);
        dialog.show();
    }

    /**
     * 是否保存修改
     *
     * @param context                  上下文
     * @param positiveBtnClickListener 肯定按钮响应
     * @param negativeBtnClickListener 否定按钮响应
     */
    public static void showSaveEditDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener, CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // Save and discard are both reported, so the caller decides what each one does.
        showCommonDialog(context, "大人，是否保存修改？", "", 0, "保存", positiveBtnClickListener, "放弃", negativeBtnClickListener);
    }

    /**
     * 创建网页保存图片弹窗
     *
     * @param context                  上下文
     * @param positiveBtnClickListener 点击响应
     */
    public static WebSavePicDlg createWebSavePicDialog(Activity context, WebSavePicDlg.Onclick positiveBtnClickListener) {
        // Returned without being shown.
        return new WebSavePicDlg(context, positiveBtnClickListener);
    }

    public static void showEditConfirmDialog(Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener) {
        // The cancel text comes from a resource, and cancel has no action.
        showCommonDialog(context, "大人，确定要修改吗？", "修改信息在提交后24小时内不可再次修改哦", 0, "确定", positiveBtnClickListener, context.getString(R.string.dialog_cancel), null);
    }

    /**
     * @Description 专享礼包领取弹窗
     */
    public static void showGiftDialog(Activity context, Gift gift, boolean hasMessage) {
        // Delegates with no page id and no listener, so the detail page opens with a null pageId
        // and no gift callbacks run.
        showGiftReceivedDialog(context, gift, hasMessage, null, null);
    }

    /**
     * @Description 专享礼包领取弹窗
     */
    public static void showGiftReceivedDialog(final Activity context, final Gift gift, boolean hasMessage, final String pageId, final GiftActivity.GiftListener listener) {
        // A null gift shows nothing.
        if (gift == null) {
            return;
        }
        int day;
        // Picks how many days the coupon lasts: type 2 gives 1 day, type 4 gives 7, and types 1, 3
        // and any other value give 3.
        switch (gift.giftType) {
            case 1:
                day = 3;
                break;
            case 2:
                day = 1;
                break;
            case 3:
                day = 3;
                break;
            case 4:
                day = 7;
                break;
            default:
                day = 3;
                break;
        }
        // ticketGiveNum wins when it is non-zero; otherwise num is used. With ticketGiveNum 0 and
        // num 5 the count is "5".
        String giftCount = gift.ticketGiveNum == 0 ? String.valueOf(gift.num) : String.valueOf(gift.ticketGiveNum);
        // For gift type 4 with that count, the text ends "借阅券5张，请在7天内使用". A null title shows as
        // "null".
        String content = "获得《" + gift.title + "》借阅券" + giftCount + "张，请在" + day + "天内使用";
        // With hasMessage set, a two-button dialog with callbacks is used. Otherwise a plain
        // single-button notice with the same text is shown.
        if (hasMessage) {
            CommonDialog commonDialog = createCommonDialog(context, "领取成功", content, 2,
                                                           "去阅读", new CommonDialog.OnPositiveBtnClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                // The listener hears about the comic first; the detail page then
                                // opens with the fixed value 27 and the caller's pageId.
                                listener.onGiftShown(gift.comicId);
                            }
                            if (gift != null) {
                                UIHelper.openComicDetailSimple(context, gift.comicId, 27, pageId);
                            }

                        }
                    }, "知道了", new CommonDialog.OnNegativeBtnClickListener() {
                        @Override
                        public void onClick() {
                            if (listener != null) {
                                // The acknowledge button only notifies the listener; it does not
                                // open anything.
                                listener.onGiftSelected(gift.comicId);
                            }
                        }
                    });
            // onGiftExpired fires when the dialog appears, before either button is pressed.
            commonDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onGiftExpired(gift.comicId);
                    }
                }
            });
            commonDialog.show();

        } else {
            // The plain notice has no callbacks at all, so no listener method runs on this path.
            showCommonDialog(context, "领取成功", content, 2, "朕知道了", null, null, null);
        }
    }

    /**
     * @Description 专享礼包领取弹窗
     */
    public static void showGiftSpecialDialog(Activity context, final Gift gift, final GiftSpecialFragment.OnGiftSpecialListener listener) {
        // A null gift shows nothing.
        if (gift == null) {
            return;
        }
        // The amount always appears. The validity sentence is added only when validDay is
        // non-empty, so num 100 with validDay "7" reads "获得阅点100，请在7天内使用".
        String content = "获得阅点" + gift.num;
        if (!TextUtils.isEmpty(gift.validDay)) {
            content = content + "，请在" + gift.validDay + "天内使用";
        }
        CommonDialog commonDialog = createCommonDialog(context, "领取成功", content, 2,
                                                       "查看账户", new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onClick() {
                        if (listener != null) {
                            listener.onAccountClick(gift.comicId);
                        }
                        // The account page opens only for a logged-in user; anyone else is sent to
                        // login.
                        if (LoginManager.INSTANCE.isLoggedIn()) {
                            UIHelper.startActivityClass(context, UserAccountActivity.class);
                        } else {
                            UIHelper.openLogin(context);
                        }
                    }
                }, "知道了", null);
        // As in showGiftReceivedDialog, onGiftExpired runs on show, not on a button press.
        commonDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onGiftExpired(gift.comicId);
                }
            }
        });
        commonDialog.show();

    }

    /**
     * @Description 小说重试提示
     */

    public static void showNovelRetryDialog(Activity context) {
        // Mood type 1 and an empty negative text; the body comes from a resource.
        showCommonDialog(context, "通知", context.getString(R.string.novel_retry_description_global), 1, "朕知道了", null, "", null);
    }

    /**
     * 图片点击放大
     *
     * @param context
     * @param path      图片路径
     * @param isNetUrl  是否网络图片
     */
    public static void showImageViewDialog(Activity context, String path, boolean isNetUrl) {
        // Returns before construction for a null or dead host.
        if(context == null || !isActivityAlive(context)) return;
        Dialog imageViewDialog = new ImageViewDialog(context, path, isNetUrl);
        // isFinishing is checked again just before show().
        if (null != context && !context.isFinishing()) {
            imageViewDialog.show();
        }
    }

    public static LevelUpDialog showLevelUpDialog(Activity activity) {
        // Returns null for a dead host, otherwise the shown dialog.
        if(!isActivityAlive(activity)){return null;}
        LevelUpDialog dialog = new LevelUpDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * 显示登出提示
     */
    public static void showLogoutDialog(Activity activity, CommonDialog.OnPositiveBtnClickListener listener) {
        // Mood type 1. Only confirm runs the caller's action.
        showCommonDialog(activity, "是否退出登录", "退出登录后收藏和账户信息将不再展示", 1, "是的", listener, "再想想", null);
    }


    public static void showLoginExpireDialog(final Activity context, CommonDialog.OnPositiveBtnClickListener positiveBtnClickListener, CommonDialog.OnNegativeBtnClickListener negativeBtnClickListener) {
        // A null activity ends the call, and this same check ends any retry whose top activity is
        // null.
        if (context == null) {
            return;
        }
        LoginExpireDialog commonDialog = null;
        if(isActivityAlive(context)) {
            // Only a live host gets a dialog, created through LoginExpireDialog's companion
            // factory.
            commonDialog = LoginExpireDialog.companion.create(context);
        }else{
            //activty已销毁，则取app级别的Activity实例

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry passes the same listeners along. If the top activity is also not
                    // alive, it schedules yet another attempt 300 ms later.
                    showLoginExpireDialog(ActivitiesManager.getTopActivity(), positiveBtnClickListener, negativeBtnClickListener);
                }
            },300L);
        }
        // Stays null on the retry branch, so only the live-host path configures and shows a
        // dialog.
        if (commonDialog != null) {
            commonDialog.setTitleText("主人，您的登录态已过期");
            commonDialog.setDesc("");
            commonDialog.setMood(0);
            commonDialog.setPositiveButton("去登录", positiveBtnClickListener);
            commonDialog.setNegativeButton("取消", negativeBtnClickListener);
            // Outside touch is turned off, while the cancelable flag is left as it was.
            commonDialog.setCanceledOnTouchOutsideFlag(false);
            commonDialog.show();
        }
    }

    public static Dialog showSimpleConfirmDialog(final Activity context, String content, final CommonDialog
            .OnPositiveBtnClickListener positiveBtnClickListener, final CommonDialog.OnNegativeBtnClickListener
                                                            negativeBtnClickListener) {
        // An empty title is set and the title view is hidden, leaving only the content and the two
        // buttons.
        CommonDialog dialog = createCommonDialog(context, "", content, 0, "是的", positiveBtnClickListener, "不了", negativeBtnClickListener);
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.show();
        // Returned after show() so the caller can dismiss it later.
        return dialog;
    }




    public static MonthTicketVoteDialog showMonthTicketVoteDialog(Activity context, IReport reporter, String topicId, String topicTitle) {
        // Returns null for a dead host, otherwise the shown dialog.
        if (!isActivityAlive(context)){
            return null;
        }
        MonthTicketVoteDialog recommendShareDialog = new MonthTicketVoteDialog(context, reporter, topicId, topicTitle);
        recommendShareDialog.show();
        return recommendShareDialog;

    }

    public static void showLeftAlignedMessageDialog(Activity context, String content) {
        CommonDialog dialog = createCommonDialog(context, "", content, 0, "朕知道了", null,
                                                 "", null);
        // The empty title is hidden and the description is left-aligned, so longer multi-line text
        // reads as a paragraph.
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.getDescView().setGravity(Gravity.LEFT);
        dialog.show();
    }
}
