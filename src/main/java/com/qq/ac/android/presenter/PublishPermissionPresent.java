/*
 * Caches the signed-in user's publishing rights and answers whether each kind of post is
 * permitted: comment, score, danmu, topic, image, video and user info. It also supplies the
 * matching messages and media limits. loadPermission fills userRightInfo from PrivilegeModel, but
 * only when the cache is empty, forced, older than refreshIntervalMs or past the account's free
 * time; reset empties it. Every getter reads userRightInfo null-safely, so before any data arrives
 * the int code getters return 2 and every is...Allowed check returns true. A code of 2 is the
 * value these checks treat as permitted.
 */
package com.qq.ac.android.presenter;

import android.text.TextUtils;

import com.qq.ac.android.bean.httpresponse.GetUserPublishRightResponse;
import com.qq.ac.android.bean.httpresponse.GetUserPublishRightResponse.SimplePermission;
import com.qq.ac.android.bean.httpresponse.GetUserPublishRightResponse.TopicPermission;
import com.qq.ac.android.bean.httpresponse.GetUserPublishRightResponse.TypePermission;
import com.qq.ac.android.bean.httpresponse.GetUserPublishRightResponse.UserRightInfo;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.model.PrivilegeModel;

import rx.functions.Action1;

/**
 * @notice 新发表功能权限presenter
 */
public final class PublishPermissionPresent extends BasePresenter {
    public PrivilegeModel privilegeModel = new PrivilegeModel();
    /**
     * Holds the last rights received from the server. It is null before the first response and
     * after reset.
     */
    public UserRightInfo userRightInfo;
    /**
     * Holds the wall-clock millis when the last request started. It is set to 0 by reset or by a
     * failed request, so the next loadPermission always goes to the network.
     */
    public long lastLoadTime;
    /**
     * 30 minutes, which is 1,800,000 ms.
     */
    public final int refreshIntervalMs = 30 * 60 * 1000;

    public final String getFreeTimeHours() {
        // Measured in seconds, because freeTime is compared against it directly.
        long current = System.currentTimeMillis() / 1000;
        long freeTime = getAccountRight() != null && getAccountRight().getCondition() != null && getAccountRight().getCondition().getFreeTime() != null ? getAccountRight().getCondition().getFreeTime() : 0;
        long timeLength = freeTime - current;
        // The remaining time is rounded up to whole hours, with a minimum of one. For example,
        // 5400 s left gives ceil(1.5) = "2". A missing freeTime is treated as 0, and it and any
        // past time give "1".
        return timeLength <= 0 ? "1" : String.valueOf((int) Math.ceil(timeLength / 3600.0));
    }

    /**
     * Load Permission From Network
     *
     * @param forceLoad 是否强制从网络请求
     */
    public final void loadPermission(boolean forceLoad, final PublishPermissionManager.GetPublishPermissionListener callback) {
        // 只有登录状态才加载权限
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            // The callback is not invoked on this early return, nor on the fresh-cache return
            // below.
            return;
        }
        // 默认缓存超过30分钟或强制加载or用户视觉免费已过期
        // 则从网络获取
        boolean shouldLoadPermission = userRightInfo == null ||
                forceLoad ||
                System.currentTimeMillis() - lastLoadTime > refreshIntervalMs ||
                isFreeTimeExpired();
        // Local Cache
        if (!shouldLoadPermission) {
            // Here nothing is loaded. For example, a load 10 minutes ago, with unexpired free time
            // and forceLoad false, reuses the cache.
            return;
        }
        // Network Request
        lastLoadTime = System.currentTimeMillis();
        // lastLoadTime was stamped before sending. So while an older userRightInfo is still held,
        // calls within the next 30 minutes do not start a second request.
        addSubscribes(privilegeModel.getUserPublishRight()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<GetUserPublishRightResponse>() {
                    @Override
                    public void call(GetUserPublishRightResponse response) {
                        // The response data replaces the cache even when it is null. The callback
                        // fires on success and on failure alike.
                        userRightInfo = response.getData();
                        if (null != callback) {
                            callback.onFinish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Zeroing the timestamp forces the next call to refetch, while the
                        // previous userRightInfo stays in place.
                        lastLoadTime = 0;
                        if (null != callback) {
                            callback.onFinish();
                        }
                    }
                }));
    }

    /**
     * 清空缓存的用户权限
     */
    public final void reset() {
        // Clearing both fields guarantees that the next loadPermission fetches from the network.
        userRightInfo = null;
        lastLoadTime = 0;
    }

    // 账号权限

    /**
     * 账号权限提示信息
     */
    public final String getAccountMessage() {
        // No message is returned when the account code is 2 or absent.
        if (isAccountAllowed()) {
            return null;
        }
        String original = getAccountRight() == null ? null : getAccountRight().getMsg();
        // A null or empty message is returned unchanged.
        if (TextUtils.isEmpty(original)) {
            return original;
        }

        if (getAccountRight() == null || getAccountRight().getCondition() == null ||
                getAccountRight().getCondition().getFreeTime() == null) {
            // Without a freeTime, there is no hour count to insert, so the message is returned
            // unformatted.
            return original;
        }
        try {
            // The server message is used as a format pattern and filled with the hour count. For
            // example, a %s placeholder receives "2" when 5400 s remain. If formatting throws, the
            // unformatted text is kept.
            original = String.format(original, getFreeTimeHours());
        } catch (Exception e) {
        }
        return original;
    }

    private TypePermission getAccountRight() {
        if (userRightInfo == null) {
            return null;
        }
        return userRightInfo.getAccountRight();
    }

    public final Integer getAccountCode() {
        return getAccountRight() == null ? null : getAccountRight().getCode();
    }

    /**
     * 弹幕权限提示信息
     */
    public final String getDanmuText() {
        return getPermissionMsg(getDanmuPermission() == null ? null : getDanmuPermission().getText());
    }

    /**
     * 评论权限提示信息
     */
    public final String getCommentText() {
        return getPermissionMsg(getCommentPermission() == null ? null : getCommentPermission().getText());
    }

    /**
     * 主题权限提示信息
     */
    public final String getTopicText() {
        return getPermissionMsg(getTopicPermission() == null ? null : getTopicPermission().getText());
    }

    public final int getUserInfoCode() {
        // A missing scene permission or a missing text entry defaults to 2, the permitted code.
        // The danmu, comment and topic code getters follow the same rule.
        return getUserInfoPermission() == null ? 2 :
                getUserInfoPermission().getText() == null ? 2 : getUserInfoPermission().getText().getCode();
    }

    public final String getUserInfoText() {
        return getPermissionMsg(getUserInfoPermission() == null ? null : getUserInfoPermission().getText());
    }

    public final int getDanmuCode() {
        return getDanmuPermission() == null ? 2 : getDanmuPermission().getText() == null ? 2 : getDanmuPermission().getText().getCode();
    }

    public final SimplePermission getDanmuPermission() {
        if (userRightInfo == null) {
            return null;
        }
        if (userRightInfo.getSceneRight() == null) {
            return null;
        }
        return userRightInfo.getSceneRight().getDanmu();
    }

    public final SimplePermission getCommentPermission() {
        if (userRightInfo == null) {
            return null;
        }
        if (userRightInfo.getSceneRight() == null) {
            return null;
        }
        return userRightInfo.getSceneRight().getComment();
    }

    public final SimplePermission getUserInfoPermission() {
        if (userRightInfo == null) {
            return null;
        }
        if (userRightInfo.getSceneRight() == null) {
            return null;
        }
        return userRightInfo.getSceneRight().getUserInfo();
    }

    public final int getCommentCode() {
        return getCommentPermission() == null ? 2 :
                getCommentPermission().getText() == null ? 2 : getCommentPermission().getText().getCode();
    }

    /**
     * Returns the permission's message, or null when the permission is absent.
     */
    public final String getPermissionMsg(TypePermission typePermission) {
        if (null != typePermission) {
            return typePermission.getMsg();
        } else {
            return null;
        }
    }

    public final TopicPermission getTopicPermission() {
        if (userRightInfo == null) {
            return null;
        }
        if (userRightInfo.getSceneRight() == null) {
            return null;
        }
        return userRightInfo.getSceneRight().getTopic();
    }

    public final int getTopicCode() {
        return getTopicPermission() == null ? 2 :
                getTopicPermission().getText() == null ? 2 : getTopicPermission().getText().getCode();
    }

    /**
     * 主题图片高宽比
     */
    public final Integer getImageHeightWidthRatio() {
        // Returns null only when there is no topic permission. A topic with no image, no condition
        // or no ratio gives 0 instead.
        return getTopicPermission() == null ? null : getTopicPermission().getImage() == null
                || getTopicPermission().getImage().getCondition() == null
                || getTopicPermission().getImage().getCondition().getHeightWidthRatio() == null
                ? Integer.valueOf(0) : getTopicPermission().getImage().getCondition().getHeightWidthRatio();
    }

    /**
     * 主题视频最小长度
     */
    public final Integer getMinVideoLength() {
        // A missing level anywhere along topic, video and condition gives null, and the maximum
        // length below follows the same rule.
        return getTopicPermission() == null ? null : getTopicPermission().getVideo() == null
                ? null : getTopicPermission().getVideo().getCondition() == null ? null : getTopicPermission().getVideo().getCondition().getMinVideoLength();
    }

    /**
     * 主题视频最大长度
     */
    public final Integer getMaxVideoLength() {
        return getTopicPermission() == null ? null : getTopicPermission().getVideo() == null
                ? null : getTopicPermission().getVideo().getCondition() == null ? null : getTopicPermission().getVideo().getCondition().getMaxVideoLength();
    }

    // 操作项权限

    /**
     * 是否可以发布
     */
    public final boolean isAccountAllowed() {
        final Integer allowCode = getAccountCode();
        // A missing account code counts as 2, so an account with no data is allowed.
        return (allowCode == null ? 2 : allowCode) == 2;
    }

    public final boolean isFreeTimeExpired() {
        final long currentTime = System.currentTimeMillis() / 1000;
        // A missing free time becomes Long.MAX_VALUE, so it never counts as expired. For example,
        // freeTime 100 with a current time of 101 is expired.
        final long freeTime = getAccountRight() != null && getAccountRight().getCondition() != null &&
                getAccountRight().getCondition().getFreeTime() != null ?
                getAccountRight().getCondition().getFreeTime()
                : Long.MAX_VALUE;
        return freeTime < currentTime;
    }

    /**
     * 是否可以发表用户信息
     */
    public final boolean isUserInfoAllowed() {
        return isAllowed(getUserInfoPermission() == null ? null : getUserInfoPermission().getText());
    }

    /**
     * 是否可以发表评论
     */
    public final boolean isCommentAllowed() {
        return isAllowed(getCommentPermission() == null ? null : getCommentPermission().getText());
    }

    /**
     * A score is published with a comment, so it needs the comment permission.
     */
    public final boolean isScoreAllowed() {
        // Scores have no permission entry of their own, so this returns exactly the comment check.
        return isCommentAllowed();
    }

    /**
     * 是否可以发表弹幕
     */
    public final boolean isDanmuAllowed() {
        return isAllowed(getDanmuPermission() == null ? null : getDanmuPermission().getText());
    }

    /**
     * 是否可以发表主题
     */
    public final boolean isTopicAllowed() {
        return isAllowed(getTopicPermission() == null ? null : getTopicPermission().getText());
    }

    /**
     * 是否可以发表图片
     */
    public final boolean isImageAllowed() {
        // Without a topic permission, images are allowed. With one, the image entry must exist and
        // carry code 2, so a topic that lacks an image entry blocks images.
        return !(getTopicPermission() != null && (getTopicPermission().getImage() == null || getTopicPermission().getImage().getCode() != 2));
    }

    /**
     * 是否可以发表视频
     */
    public final boolean isVideoAllowed() {
        // Applies the same rule as images: a topic present without a video entry, or with a code
        // other than 2, blocks video.
        boolean videoCode = getTopicPermission() != null && (getTopicPermission().getVideo() == null ||
                getTopicPermission().getVideo().getCode() != 2);
        return !videoCode;
    }

    /**
     * A null permission counts as allowed; otherwise only code 2 does.
     */
    public final boolean isAllowed(TypePermission typePermission) {
        if (typePermission == null) {
            return true;
        } else {
            return typePermission.getCode() == 2;
        }
    }
}
