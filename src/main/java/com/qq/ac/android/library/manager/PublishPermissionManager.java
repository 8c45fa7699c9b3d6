/*
 * Keeps a single manager over one shared static presenter that holds the loaded publish
 * permissions. Limit getters return the presenter's value or a fixed default when it has none.
 * Allowed checks combine a per-feature presenter flag with account allowance and a local test
 * switch. The check methods choose a risk dialog, a phone-verification dialog or a toast from the
 * account code and the feature's code. requestPermission passes the load and its listener to the
 * presenter, so callers read the checks after that load.
 */
package com.qq.ac.android.library.manager;

import android.app.Activity;

import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.presenter.PublishPermissionPresent;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.utils.StringUtil;

/**
 * 发布权限管理的Manager类
 */
public final class PublishPermissionManager {
    public static final PublishPermissionManager instance = new PublishPermissionManager();
    /**
     * Public and static, so every caller and the singleton read and reset the same permission
     * state.
     */
    public static PublishPermissionPresent presenter = new PublishPermissionPresent();

    private PublishPermissionManager() {

    }

    /**
     * Uses the presenter's getImageHeightWidthRatio value as the picture count when it is
     * non-null, otherwise 6.
     */
    public final int getMaxPicCount() {
        int maxPicCount = 6;
        Integer picNum = presenter.getImageHeightWidthRatio();
        if (picNum != null) {
            maxPicCount = picNum;
        }
        return maxPicCount;
    }

    public final long getMaxVideoSize() {
        // 314572800 bytes is 300 × 1024 × 1024, which getSizeLimitText shows as "300M".
        return 314572800L;
    }

    public final int getMaxFileSize() {
        int maxFileSize = 9;
        return maxFileSize;
    }

    public final int getMaxCount() {
        int caseLimitedTopic = 2000;
        return caseLimitedTopic;
    }

    public final long getDurationSeconds() {
        // 5 × 1024 × 1024 = 5242880.
        long mediumDurationSeconds = 5 * 1024 * 1024;
        return mediumDurationSeconds;
    }

    /**
     * Uses the presenter's getMaxVideoLength value, or 180 when it has none; getDurationText
     * formats this number.
     */
    public final int getMaxTextLength() {
        Integer maxLength = presenter.getMaxVideoLength();
        if (maxLength == null) {
            return 180;

        }
        return maxLength;
    }

    /**
     * Under 60 it shows seconds; otherwise whole minutes with integer division, so 180 gives "3分钟"
     * and 90 gives "1分钟".
     */
    public final String getDurationText() {
        return getMaxTextLength() < 60 ?
                String.valueOf(getMaxTextLength()) + "秒"
                :
                String.valueOf(getMaxTextLength() / 60) + "分钟";
    }

    public final String getSizeLimitText() {
        return String.valueOf(getMaxVideoSize() / 1024 / 1024) + "M";
    }

    /**
     * Uses getMinVideoLength, or 3 when absent, which getIntervalText shows as "3秒".
     */
    public final int getIntervalSeconds() {
        Integer seconds = presenter.getMinVideoLength();
        if (seconds == null) {
            return 3;

        }
        return seconds;
    }

    public final String getIntervalText() {
        return String.valueOf(getIntervalSeconds()) + "秒";
    }

    public interface GetPublishPermissionListener {
        void onFinish();
    }

    public final void requestPermission(boolean detail, GetPublishPermissionListener listener) {
        presenter.loadPermission(detail, listener);
    }

    public final boolean isPublishAllowed() {
        // Most feature checks AND their own flag with this one; isLocalAllowed and
        // isSpecialAllowed read only their presenter flag and skip it.
        return presenter.isAccountAllowed() && isPermissionGranted();
    }

    public final boolean isDanmakuAllowed() {
        return presenter.isDanmuAllowed() && isPublishAllowed();
    }

    public final boolean isReplyAllowed() {
        return presenter.isCommentAllowed() && isPublishAllowed();
    }

    public final boolean isScoreAllowed() {
        return presenter.isScoreAllowed() && isPublishAllowed();
    }

    /**
     * Same condition as isReplyAllowed.
     */
    public final boolean isCommentAllowed() {
        return presenter.isCommentAllowed() && isPublishAllowed();
    }

    public final boolean isBasicAllowed() {
        return isPublishAllowed();
    }

    public final boolean isEditAllowed() {
        return presenter.isTopicAllowed() && isPublishAllowed();
    }

    public final boolean isLocalAllowed() {
        return presenter.isImageAllowed();
    }

    public final boolean isSpecialAllowed() {
        return presenter.isVideoAllowed();
    }

    /**
     * Any non-zero test flag makes every check that goes through isPublishAllowed return false.
     */
    public final boolean isPermissionGranted() {
        return SharedPreferencesUtil.getYunTongTest() == 0;
    }

    public final void postDanmakuPermission(Activity context) {
        if (context != null) {
            checkPermissionWithTip(context, presenter.getDanmuCode(), presenter.getDanmuText(), "发表弹幕");
        }
    }

    public final void postReplyPermission(Activity context) {
        if (context != null) {
            checkPermissionWithTip(context, presenter.getCommentCode(), presenter.getCommentText(), "发表回复");
        }
    }

    public final void postScorePermission(Activity context) {
        if (context != null) {
            // Passing cdKey 2 and an empty tip means the final toast branch never fires for
            // scoring; only account-level codes give feedback.
            checkPermissionWithTip(context, 2, "", "发表评分");
        }
    }

    /**
     * The tip comes from getPermissionMessage, so an account message takes priority over the topic
     * text. A null feature becomes an empty string for the phone-verification dialog.
     */
    public final void checkPublishPermission(Activity context, String feature) {
        if (context != null) {
            int cdKey = presenter.getTopicCode();
            String tip = getPermissionMessage();
            if (feature == null) {
                feature = "";
            }
            checkPermissionWithTip(context, cdKey, tip, feature);
        }
    }

    /** The short form the views call: the topic permission, named by feature in the dialogs. */
    public final void checkPermissionWithTip(Activity context, String feature) {
        checkPublishPermission(context, feature);
    }

    /**
     * Chooses feedback from the account code, which a non-zero test flag replaces. -116, -117 or
     * -127 save any non-empty account message as the blacklist message and show the risk dialog.
     * -126 shows phone verification for feature. A null code or any value other than 2 toasts the
     * account message or "权限不足". With code 2, a cdKey other than 2 toasts tip or "权限不足", and when
     * both are 2 nothing is shown. For example, test flag 3 maps to -127 and shows the risk
     * dialog.
     */
    public final void checkPermissionWithTip(Activity context, int cdKey, String tip, String feature) {
        int testFlag = SharedPreferencesUtil.getYunTongTest();
        Integer code = presenter.getAccountCode();

        // 测试开关：1 模拟需绑定手机，其余非零值模拟风险账号
        if (testFlag != 0) {
            code = testFlag == 1 ? Integer.valueOf(-126) : Integer.valueOf(-127);
        }

        String tipMessage = presenter.getAccountMessage();

        //1 风险账号提示
        if (code != null && (code.intValue() == -116
                || code.intValue() == -117
                || code.intValue() == -127)
        ) {
            if (!StringUtil.isEmptyOrNullString(tipMessage)) {
                SharedPreferencesUtil.setBlackListMsg(tipMessage);
            }
            DialogHelper.showRiskWarningDialog(context, false);
            //2 需要绑定手机提示
        } else if (code != null && code.intValue() == -126) {
            DialogHelper.showVerifyPhoneDialog(context, feature);
        } else if (code == null || code.intValue() != 2) {
            if (tipMessage == null) {
                tipMessage = "权限不足";
            }
            ToastHelper.showAlertWhenReady(tipMessage);
        } else if (cdKey != 2) {
            String msg = tip == null ? "权限不足" : tip;
            ToastHelper.showAlertWhenReady(msg);
        }
    }

    public final void resetPermissionState() {
        presenter.reset();
    }

    /**
     * Never returns null: the account message wins, then the topic text, then an empty string.
     */
    public final String getPermissionMessage() {
        String accountMessage = presenter.getAccountMessage();
        if (accountMessage == null) {
            String tipMessage = presenter.getTopicText();
            String resultTipMessage = tipMessage == null ? "" : tipMessage;
            return resultTipMessage;
        }
        return accountMessage;
    }

    /**
     * 检查是否有编辑资料的权限
     */
    public final void checkEditProfilePermission(Activity context) {
        if (context != null) {
            checkPermissionWithTip(context, presenter.getUserInfoCode(), presenter.getUserInfoText(), "编辑资料");
        }
    }

    /**
     * 检查是否有评论的权限
     */
    public final void checkCommentPermission(Activity context) {
        if (context != null) {
            checkPermissionWithTip(context, presenter.getCommentCode(), presenter.getCommentText(), "发表评论");
        }
    }

}
