/*
 * Keeps a queue of notices and a separate set of notice ids already seen. tryAddNotice only
 * records the id; queueing the bean is a separate addNotice call. takeByUin picks a random queued
 * notice, preferring ones from the given sender, then empties the queue, while seen ids stay for
 * the instance's lifetime.
 */
package com.qq.ac.android.live.notice;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

public final class AirTicketServiceImpl implements AirTicketService {

    public final List<AirTicketBean> notices;

    /**
     * Never cleared in this class, so an id is refused again even after its notice was taken.
     */
    public final Set<String> noticeIds;

    public AirTicketServiceImpl() {
        this.notices = Collections.synchronizedList(new ArrayList<AirTicketBean>());
        this.noticeIds = Collections.synchronizedSet(new HashSet<String>());
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean tryAddNotice(AirTicketBean airTicketBean) {
        AirTicketBean.NoticeInfo noticeInfo = airTicketBean != null ? airTicketBean.getNoticeInfo() : null;
        String noticeId = noticeInfo != null ? noticeInfo.getNoticeId() : null;
        if (noticeId == null) return false;
        // Set.add reports false for an id already recorded.
        if (!noticeIds.add(noticeId)) {
            return false;
        }
        return true;
    }

    @Override
    public void addNotice(AirTicketBean airTicketBean) {
        notices.add(airTicketBean);
    }

    @Override
    public AirTicketBean takeByUin(Long giftSenderUin) {
        List<AirTicketBean> matchedUin = new ArrayList<>();
        // Iterating a synchronized list needs a manual lock on the list itself.
        synchronized (notices) {
            for (AirTicketBean notice : notices) {
                AirTicketBean elem = notice;
                Long longUin = elem != null && elem.getUserInfo() != null ? elem.getUserInfo().getUin() : null;
                // Boxed compare: a null giftSenderUin matches only entries with no bean or no user
                // info.
                if (Objects.equals(giftSenderUin, longUin)) {
                    matchedUin.add(elem);
                }
            }
        }
        // prefer a random notice from the matching sender, else any random notice
        AirTicketBean it = !matchedUin.isEmpty() ? (AirTicketBean) CollectionsKt.random(matchedUin, Random.Default) : null;
        if (it == null) {
            it = notices.isEmpty() ? null : (AirTicketBean) CollectionsKt.random(notices, Random.Default);
        }
        // All notices are dropped after each take, matched or not.
        notices.clear();
        return it;
    }

}
