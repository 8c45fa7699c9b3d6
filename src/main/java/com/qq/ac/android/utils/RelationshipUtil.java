/*
 * Keeps an in-memory list of followed user ids plus a flag saying the follow list has been loaded;
 * add, remove, set and clear keep the list current and isFollowed reads it.
 * fetchFollowListIfNeeded starts a load through AttentionListPresenter only when logged in and not
 * yet loaded. The flag turns true only when that load reports done, which also posts a
 * FollowRefreshEvent on EventBus.
 */
package com.qq.ac.android.utils;

import android.text.TextUtils;

import com.qq.ac.android.eventbus.event.FollowRefreshEvent;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.presenter.AttentionListPresenter;
import com.qq.ac.android.view.interfacev.IAttentionListship;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RelationshipUtil {
    public static volatile boolean followListLoaded = false;
    public static List<String> followedIds = Collections.synchronizedList(new ArrayList<String>());

    public static void addFollowed(String followId) {
        if (!TextUtils.isEmpty(followId)) {
            if (!followedIds.contains(followId)) {
                followedIds.add(followId);
            }
        }
    }

    public static void fetchFollowListIfNeeded() {
        if (!LoginManager.INSTANCE.isLoggedIn()) {
            return;
        }

        // The flag check runs under the list's own lock, the same monitor the synchronized list
        // uses for its calls.
        synchronized (followedIds) {
            if (!followListLoaded) {
                fetchFollowList();
            }
        }
    }

    public static boolean isFollowed(String followId) {
        return (followedIds != null) && followedIds.contains(followId);
    }

    public static void fetchFollowList() {
        AttentionListPresenter  followPresenter = new AttentionListPresenter();
        // removeItem is the error path here and is only logged; onRefreshDone marks the list
        // loaded.
        followPresenter.loadAttentionList(new IAttentionListship() {
            @Override
            public void removeItem(int errorCode) {
                onFollowError(errorCode);
            }

            @Override
            public void onRefreshDone() {
                onFollowListLoaded();
            }
        });
    }

    public static void onFollowError(int errorCode) {
        LogUtil.errorWithTag("RelationshipUtil", "onRelationShipError error_code = " + errorCode);
    }

    public static void onFollowListLoaded() {
        followListLoaded = true;
        FollowRefreshEvent event = new FollowRefreshEvent(true, "", 0);
        EventBus.getDefault().post(event);
    }

    public static void removeFollowed(String followId) {
        if (!TextUtils.isEmpty(followId)) {
            if (followedIds.contains(followId)) {
                followedIds.remove(followId);
            }
        }
    }

    /**
     * Resetting the flag makes the next fetchFollowListIfNeeded load again.
     */
    public static void clearFollowed() {
        followedIds.clear();
        followListLoaded = false;
    }

    /**
     * A null list is ignored; otherwise the contents are replaced without touching the loaded
     * flag.
     */
    public static void setFollowed(ArrayList<String> userIds) {
        if (userIds != null) {
            followedIds.clear();
            followedIds.addAll(userIds);
        }
    }

}
