/*
 * Schedules combo-gift floating banners into a limited number of display slots, expires finished
 * combos, and decides which click effects to play as a combo count grows. Each gift enters through
 * add: the account's own gifts go to mDelayClearMap and are handed to the listener directly, while
 * other senders' gifts go to mComboGiftInfoHashMap and wait for nextTimeSlice to offer them to the
 * listener. yield hands a slot back and moves a fully shown combo into mDelayClearMap. A
 * self-reposting runnable sweeps that map, and gift-over messages are sent through taskOver. Both
 * maps and the running list are keyed by PlayKey (sender uin plus combo seq), and scheduling and
 * sweeping run as UI tasks posted under this controller as the ThreadCenter key.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.content.Context;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.combogiftcomponent.util.ArrayUtils;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 此类用于对连击礼物的浮标时间片分配以及特效播放逻辑处理
 */

public class TimeSliceSetController implements ThreadCenter.HandlerKeyable {

    /**
     * 特殊的礼物要显示幸运的动画的数值可配置
     */
    public static int[] mSpecialComboNum;

    /***************************** 送礼浮标计时播放时特殊的效果播放Map START*****************************************/
    private HashMap<PlayKey, GiftPlayInfo> mComboGiftInfoHashMap = new HashMap<>();

    /**
     * Keys whose banner the listener accepted in onNextSliceAllocated and that have not yielded
     * yet. nextTimeSlice skips these when it picks the next combo, and it clears the whole list if
     * it grows larger than the number of slots in use.
     */
    private List<PlayKey> mRunningSliceGiftId = new ArrayList<>();

    /***************************** 送礼浮标计时播放时特殊的效果播放Map END*****************************************/

    /**延时结束用于显示特殊效果的Map START**/
    private HashMap<PlayKey, GiftPlayInfo> mDelayClearMap = new HashMap<>();
    /**延时结束用于显示特殊效果的Map END**/

    private static final int MAX_NOT_RAN_ELAPSE = 10000;
    /**
     * Makes add post the sweep runnable only on its first call. The runnable then reposts itself
     * each time it runs, so the flag is never reset.
     */
    private boolean mIsStartRunDelayClearRunnable = false;
    /**
     * Period in milliseconds between sweeps of mDelayClearMap.
     */
    private static final long DELAY_CLEAR_ELAPSE = 1000l;

    /**
     * The combo_gift suffix is part of every log tag written by this controller.
     */
    private String TAG = "TimeSliceSetController|combo_gift";

    private OnTimeSliceSetControllerListener mOnTimeSliceSetControllerListener;

    private ComboGiftComponentImpl mComboGiftComponentImpl;

    private ComboGIftAdapter sComboGiftAdapter;

    /**
     * Loads the special combo counts from resources into the static array. The array is shared by
     * all instances, so each new controller replaces the values read by every other one.
     */
    public TimeSliceSetController(Context context, ComboGIftAdapter adapter, OnTimeSliceSetControllerListener listener, ComboGiftComponentImpl mComboGiftComponentImpl) {
        this.sComboGiftAdapter = adapter;
        this.mComboGiftComponentImpl = mComboGiftComponentImpl;
        mSpecialComboNum = context.getResources().getIntArray(R.array.special_gift_number);

        mOnTimeSliceSetControllerListener = listener;
    }

    /**
     * An entry expires only once lastClearCalcTime is non-zero and at least duration + 2000 ms
     * have passed since then. Example: duration 3000 and lastClearCalcTime 10000 give expiry at
     * 15000, since 5000 >= 5000. The entry is removed through the iterator, which avoids a
     * ConcurrentModificationException while iterating. taskOver then reports the gift as over, and
     * it does nothing for the sender's own entries.
     */
    private Runnable mDelayClearRunnable = new Runnable() {
        @Override
        public void run() {
            long curTime = System.currentTimeMillis();
            Iterator<GiftPlayInfo> iterator = mDelayClearMap.values().iterator();
            while (iterator.hasNext()) {
                GiftPlayInfo giftPlayInfo = iterator.next();
                if (giftPlayInfo.lastClearCalcTime != 0 && curTime - giftPlayInfo.lastClearCalcTime >= getClearElapse(giftPlayInfo.comboGiftData)) {
                    iterator.remove();
                    taskOver(giftPlayInfo);
                    sComboGiftAdapter.getLogger().i(TAG, "mDelayClearRunnable clear seq:%d, uin:%d,exp:%d, durattion = %d", giftPlayInfo.comboGiftData.comboSeq, giftPlayInfo.comboGiftData.mSenderUin, curTime - giftPlayInfo.lastClearCalcTime, getClearElapse(giftPlayInfo.comboGiftData));
                }
            }
            // Reposted whether or not anything expired, so the sweep keeps running about once a
            // second.
            ThreadCenter.postDelayedUITask(TimeSliceSetController.this, mDelayClearRunnable, DELAY_CLEAR_ELAPSE);
        }
    };


    /**
     * 获取礼物信息（本地没有则查询）后判断需要显示的特效
     *
     * @param data ComboGiftData
     */
    private void checkNeedShowEffect(final ComboGiftData data) {
        // When the adapter has no local info, the effect decision moves into the asynchronous
        // query callback. By the time the callback runs, the entry may already have left both
        // maps, in which case needShowLuxuryAnimation logs and returns.
        ComboGiftInfo comboGiftInfo = sComboGiftAdapter.getComboGiftInfo(data.giftType, data.giftId, true);
        if (comboGiftInfo == null) {
            sComboGiftAdapter.getLogger().e(TAG, " checkNeedShowEffect info ==null");
            sComboGiftAdapter.queryComboGiftInfo(data.giftId, new OnQueryCGInfoListener() {
                @Override
                public void onGetComboGiftInfo(ComboGiftInfo info) {
                    if (null != info) {
                        needShowLuxuryAnimation(data, info);
                    } else {
                        sComboGiftAdapter.getLogger().e(TAG, " checkNeedShowEffect queryComboGiftInfo info ==null");
                    }
                }
            });
            return;
        } else {
            needShowLuxuryAnimation(data, comboGiftInfo);
        }
    }

    /**
     * Compares the configured click-effect thresholds with data.comboCount.
     * playInfo.shownEffectNum serves as a high-water mark, so a threshold already reached is not
     * fired again for the same combo. Each firing builds a new ComboGiftData that is either shown
     * at once or collected into queuedGiftDatas, and the collected ones are shown together at the
     * end. An entry must exist in one of the two maps.
     */
    private void needShowLuxuryAnimation(ComboGiftData data, ComboGiftInfo info) {
        if (info.clickEffectList == null || info.clickEffectList.size() == 0) {
            sComboGiftAdapter.getLogger().e(TAG, " checkNeedShowEffect effectList ==null");
            return;
        }
        final PlayKey key = new PlayKey();
        key.uin = data.mSenderUin;
        key.seq = data.comboSeq;
        // The active map is checked first. The sender's own gifts live only in mDelayClearMap, so
        // they are found by the fallback lookup.
        GiftPlayInfo playInfo = mComboGiftInfoHashMap.get(key);
        if (playInfo == null) {
            sComboGiftAdapter.getLogger().e(TAG, "mGiftBroadcastEventHashMap  playInfo is null");
            playInfo = mDelayClearMap.get(key);
        }
        if (playInfo == null) {
            sComboGiftAdapter.getLogger().e(TAG, " playInfo is null");
            return;
        }
        List<ComboGiftData> queuedGiftDatas = new ArrayList<>();
        // Several configured effects: the loop stops at the first effect whose effectNum exceeds
        // comboCount, so entries after it are never examined.
        if (info.clickEffectList.size() > 1) {
            for (ComboGiftInfo.GiftNewEffect effect : info.clickEffectList) {
                if (effect.effectNum > data.comboCount) {
                    break;
                }

                // An effectNum of 1 passes every time, and any other threshold passes only while
                // it is above shownEffectNum. Example: shownEffectNum 10 and comboCount 12 skip a
                // threshold of 10 and stop at 66.
                if (effect.effectNum == 1 || playInfo.shownEffectNum < effect.effectNum) {
                    if (effect.effectNum > data.comboCount) {
                        break;
                    }

                    // Recorded before dispatch, so a later add with the same or a higher count
                    // does not fire this threshold again.
                    playInfo.shownEffectNum = effect.effectNum;
                    ComboGiftData effectData = new ComboGiftData();
                    effectData.giftId = info.giftId;
                    effectData.giftType = info.giftType;
                    effectData.mSenderName = playInfo.comboGiftData.mSenderName;
                    effectData.mConsumerHeadKey = playInfo.comboGiftData.mConsumerHeadKey;
                    effectData.mConsumerLogoUrl = playInfo.comboGiftData.mConsumerLogoUrl;
                    effectData.effectId = effect.effectId;
                    effectData.effectType = effect.effectType;
                    effectData.mSenderUin = playInfo.comboGiftData.mSenderUin;
                    effectData.playUin = playInfo.comboGiftData.playUin;
                    effectData.playName = playInfo.comboGiftData.playName;
                    effectData.effectNum = effect.effectNum;
                    effectData.effectWord = effect.effectWord;
                    sComboGiftAdapter.getLogger().d(TAG, "onshoweffect:giftid:" + info.giftId);
                    // For a normal (non-special) gift, the loop ends after the first threshold
                    // that passes. For giftType 101, only effectNum 1 queues anything: giftnum
                    // clones, or at least one, so giftnum 5 queues 5 copies. Any other threshold
                    // only moves the high-water mark. Other gift types are shown immediately.
                    if (!data.isSpecialNumGift) {
                        if (info.giftType == 101) {
                            if (effect.effectNum == 1) {
                                int printcount = data.giftnum > 0 ? data.giftnum : 1;
                                for (int i = 0; i < printcount; ++i) {
                                    queuedGiftDatas.add(effectData.clone());
                                }
                                sComboGiftAdapter.getLogger().i(TAG, "Gift handle 1 effect event publish " + queuedGiftDatas.size());
                            }
                            break;
                        } else {
                            showLuxuryAnimation(effectData);
                            break;
                        }
                    } else {
                        // For a special-number gift, only the threshold equal to comboCount is
                        // queued. The loop keeps going unless the gift is type 101 and the
                        // threshold is not 1.
                        if (data.comboCount == effect.effectNum) {
                            queuedGiftDatas.add(effectData);
                            if (effect.effectNum != 1 && info.giftType == 101) {
                                break;
                            }
                        }
                    }
                }
            }

        } else {
            // With a single effect, that effect repeats at every multiple of effectNum, up to 100
            // multiples. Example: effectNum 10, comboCount 35 and shownEffectNum 10 skip i=1, fire
            // at i=2 (20) and stop there for a normal gift.
            sComboGiftAdapter.getLogger().e(TAG, " effectList size  < 1");
            ComboGiftInfo.GiftNewEffect effect = info.clickEffectList.get(0);
            for (int i = 1; i * effect.effectNum <= data.comboCount && i <= 100; i++) {
            if (effect.effectNum == 1 || playInfo.shownEffectNum < i * effect.effectNum) {
                if (i * effect.effectNum > data.comboCount)
                    break;

                // The high-water mark stores the multiple that was reached, while
                // effectData.effectNum below keeps the base value of the effect.
                playInfo.shownEffectNum = i * effect.effectNum;
                ComboGiftData effectData = new ComboGiftData();
                effectData.giftId = info.giftId;
                effectData.giftType = info.giftType;
                effectData.mSenderName = playInfo.comboGiftData.mSenderName;
                effectData.effectId = effect.effectId;
                effectData.effectType = effect.effectType;
                effectData.mSenderUin = playInfo.comboGiftData.mSenderUin;
                effectData.mConsumerHeadKey = playInfo.comboGiftData.mConsumerHeadKey;
                effectData.mConsumerLogoUrl = playInfo.comboGiftData.mConsumerLogoUrl;
                effectData.effectNum = effect.effectNum;
                effectData.effectWord = effect.effectWord;
                effectData.playName = playInfo.comboGiftData.playName;
                effectData.playUin = playInfo.comboGiftData.playUin;
                sComboGiftAdapter.getLogger().d(TAG, "on show effect: gift id =" + info.giftId);
                // Here comboCount is compared with the base effectNum, so a special-number gift
                // matches only the first multiple.
                if (data.isSpecialNumGift) {
                    if (data.comboCount == effect.effectNum) {
                        queuedGiftDatas.add(effectData);
                        if (effect.effectNum != 1 && info.giftType == 101) {
                            break;
                        }
                    }
                } else {
                    if (info.giftType == 101) {
                        if (effect.effectNum == 1) {
                            int printcount = data.giftnum > 0 ? data.giftnum : 1;
                            for (int j = 0; j < printcount; ++j) {
                                queuedGiftDatas.add(effectData.clone());
                            }
                            sComboGiftAdapter.getLogger().i(TAG, "Gift handle 1 effect event publish " + queuedGiftDatas.size());
                        }
                        break;
                    } else {
                        sComboGiftAdapter.getLogger().e(TAG, " no special ");
                        showLuxuryAnimation(effectData);
                        break;
                    }
                }
            }
        }
        }

        // Collected effects travel together in the data list of one wrapper ComboGiftData and are
        // shown with a single call.
        if (queuedGiftDatas.size() != 0) {
            ComboGiftData batchData = new ComboGiftData();
            batchData.data = queuedGiftDatas;
            showLuxuryAnimation(batchData);
        }
        sComboGiftAdapter.getLogger().e(TAG, " effect finish");
    }

    /**
     * unInit nulls the component, while query callbacks can still arrive later, so the null check
     * keeps such a late call harmless.
     */
    private void showLuxuryAnimation(ComboGiftData data) {
        ComboGiftComponentImpl componentImpl = this.mComboGiftComponentImpl;
        if (componentImpl != null) {
            componentImpl.showLuxuryAnimation(data);
        }
    }

    /**
     * 根据当前连击数确定在什么送礼阶段上特殊礼物
     */
    private void addFromOther(final ComboGiftData comboGift) {
        final PlayKey playKey = new PlayKey();
        playKey.uin = comboGift.mSenderUin;
        playKey.seq = comboGift.comboSeq;
        GiftPlayInfo giftPlayInfo = mComboGiftInfoHashMap.get(playKey);
        sComboGiftAdapter.getLogger().d(TAG, "addFromOther debug_gift playKey.uin = " + playKey.uin + " playKey.seq = " + playKey.seq);
        // The special-number check applies only to keys that are not active yet. The gift is
        // marked special when mDelayClearMap has no entry for the key, or when the stored entry's
        // seq differs from this gift's seq.
        if (giftPlayInfo == null && ArrayUtils.contains(mSpecialComboNum, comboGift.comboCount))
        {
            sComboGiftAdapter.getLogger().i(TAG, "debug_gift contains special number");
            giftPlayInfo = mDelayClearMap.get(playKey);
            if (giftPlayInfo != null && giftPlayInfo.comboGiftData.comboSeq != comboGift.comboSeq) {
                comboGift.isSpecialNumGift = true;
            } else if (giftPlayInfo == null) {
                comboGift.isSpecialNumGift = true;
            }
        }
        // A key that is not active is revived from mDelayClearMap and moved back to the active
        // map, or else created fresh. A new entry starts its high-water mark at comboCount -
        // giftnum - 1, floored at 0. Example: count 10 with giftnum 3 gives 6, so thresholds 7 to
        // 10 can still fire, while count 2 with giftnum 5 gives 0.
        if (giftPlayInfo == null) {
            sComboGiftAdapter.getLogger().d(TAG, "debug_gift info == null");
            giftPlayInfo = mDelayClearMap.get(playKey);
            if (giftPlayInfo == null) {
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info == null");
                GiftPlayInfo newGiftPlayInfo = new GiftPlayInfo();
                newGiftPlayInfo.isFromSelf = false;
                newGiftPlayInfo.comboGiftData = comboGift;
                newGiftPlayInfo.shownEffectNum = Math.max(0, comboGift.comboCount - comboGift.giftnum - 1); // shownEffectNum不能小于0
                giftPlayInfo = newGiftPlayInfo;
            } else {
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info !!= null");
                mDelayClearMap.remove(playKey);
            }
            mComboGiftInfoHashMap.put(playKey, giftPlayInfo);
        }
        sComboGiftAdapter.getLogger().i(TAG, "addFromOther seq:%d, uin:%d", playKey.seq, playKey.uin);
        // Only a message with an equal or higher comboCount replaces the stored data, so late
        // messages carrying a lower count do not roll the combo back. Accepting an update resets
        // the clear timer to 0.
        boolean isAdd = (giftPlayInfo.comboGiftData == null || giftPlayInfo.comboGiftData.comboCount <= comboGift.comboCount);
        if (isAdd) {
            giftPlayInfo.comboGiftData = comboGift;
            giftPlayInfo.lastClearCalcTime = 0;
        }
        // Every addition asks for another slot allocation, even if the combo is already playing.
        nextTimeSlice();
    }

    private void nextTimeSlice() {
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                // With no free slot, nothing is allocated and cancelNotRan is skipped as well.
                int availableCount = mOnTimeSliceSetControllerListener
                        .onGetTimeSliceAvailableCount();
                if (availableCount <= 0) {
                    return;
                }
                // At most max - available combos can be running. Example: max 3 and available 1
                // allow 2, so a third recorded key resets the list.
                if (mRunningSliceGiftId.size() > mOnTimeSliceSetControllerListener
                        .onGetMaxTimeSliceCount() - availableCount) {
                    mRunningSliceGiftId.clear(); // 防护
                    sComboGiftAdapter.getLogger().e(TAG, "nextTimeSlice:err, mRunningSliceGiftId.clear()");
                }
                ArrayList<PlayKey> keySet = new ArrayList<>(
                        mComboGiftInfoHashMap.keySet());
                keySet.removeAll(mRunningSliceGiftId);
                sComboGiftAdapter.getLogger().d(TAG, "nextTimeSlice mComboGiftInfoHashMap.size() = " + mComboGiftInfoHashMap.size() + " mRunningSliceGiftId = " + mRunningSliceGiftId + " keySet.size() = " + keySet.size());
                if (keySet.size() > 0) {
                    // Picks a waiting key at random by rounding rand × (n - 1). Example: with n =
                    // 3, indexes 0, 1 and 2 are all possible.
                    int randomIndex = (int) ((Math.random() * (keySet.size() - 1)) + 0.5);
                    PlayKey key = keySet.get(randomIndex);
                    GiftPlayInfo giftPlayInfo = mComboGiftInfoHashMap.get(key);
                    // The listener decides whether the banner really starts. Only an accepted key
                    // is marked as playing and running, and each task allocates at most one key.
                    final boolean isSuc = mOnTimeSliceSetControllerListener.
                            onNextSliceAllocated(giftPlayInfo);
                    sComboGiftAdapter.getLogger().d(TAG, "nextTimeSlice key.seq = " + key.seq + " key.uin = " + key.uin + " isSuc = " + isSuc + " randomIndex = " + randomIndex);
                    if (isSuc) {
                        giftPlayInfo.isPlaying = true;
                        mRunningSliceGiftId.add(key);
                    }
                }

                // Runs after each allocation attempt, so stale waiting entries are pruned only
                // while a slot is free.
                cancelNotRan();
            }
        });
    }

    /**
     * 自己发出的送礼，记录到延时清除的Map中
     */
    private void addFromSelf(ComboGiftData comboGift) {
        // The sender's own gifts never enter the active map, so they are never given a slot here
        // and reach the listener through onSelfSendEvent instead. Setting lastClearCalcTime on
        // every send makes the sweep drop the entry duration + 2000 ms after the last one.
        final PlayKey playKey = new PlayKey();
        playKey.uin = comboGift.mSenderUin;
        playKey.seq = comboGift.comboSeq;
        sComboGiftAdapter.getLogger().i(TAG, "addFromSelf seq:%d, uin:%d", playKey.seq, playKey.uin);
        GiftPlayInfo giftPlayInfo = mDelayClearMap.get(playKey);
        if (ArrayUtils.contains(mSpecialComboNum, comboGift.comboCount) && (giftPlayInfo == null || giftPlayInfo.comboGiftData.comboSeq != comboGift.comboSeq)) {
            if (giftPlayInfo == null) {
                GiftPlayInfo newGiftPlayInfo = new GiftPlayInfo();
                newGiftPlayInfo.isFromSelf = true;
                giftPlayInfo = newGiftPlayInfo;
                mDelayClearMap.put(playKey, giftPlayInfo);
            }
            comboGift.isSpecialNumGift = true;
            // For a special count, the entry is created if needed and shownComboCount is set three
            // below the received count.
            giftPlayInfo.shownComboCount = comboGift.comboCount - 3;
        }

        if (giftPlayInfo == null) {
            GiftPlayInfo newGiftPlayInfo = new GiftPlayInfo();
            newGiftPlayInfo.isFromSelf = true;
            giftPlayInfo = newGiftPlayInfo;
            mDelayClearMap.put(playKey, giftPlayInfo);
            sComboGiftAdapter.getLogger().i(TAG, "addFromSelf info == null");
        }
        // As in addFromOther, a lower comboCount does not replace the stored data. The clear timer
        // below restarts regardless.
        boolean isAdd = (giftPlayInfo.comboGiftData == null || giftPlayInfo.comboGiftData.comboCount <= comboGift.comboCount);
        if (isAdd) {
            giftPlayInfo.comboGiftData = comboGift;
        }
        giftPlayInfo.lastClearCalcTime = System.currentTimeMillis();

        mOnTimeSliceSetControllerListener.onSelfSendEvent(comboGift);
    }

    /**
     * @param uin      发礼物用户的uin
     * @param comboSeq 礼物连击的seq
     *                 让出
     */
    public void yield(long uin, long comboSeq, int shownComboCount) {
        // Removes the key from the running list in every case. An active entry then records the
        // count that was displayed. Once that count reaches the stored comboCount, the entry
        // starts its clear timer, moves to mDelayClearMap and leaves the active map. Otherwise it
        // stays active, not playing, and can be picked again. Scheduling is always retried.
        PlayKey playKey = new PlayKey();
        playKey.uin = uin;
        playKey.seq = comboSeq;
        final GiftPlayInfo playInfo = mComboGiftInfoHashMap.get(playKey);
        sComboGiftAdapter.getLogger().d(TAG, "addFromOther debug_gift playKey.uin = " + playKey.uin + " playKey.seq = " + playKey.seq);
        sComboGiftAdapter.getLogger().d(TAG, "yield uin = " + uin + " comboSeq = " + comboSeq + " shownComboCount = " + shownComboCount);
        mRunningSliceGiftId.remove(playKey); // 对已删除项的移除是无影响的
        if (playInfo != null) {
            sComboGiftAdapter.getLogger().d(TAG, "debug_gift yield mComboGiftInfoHashMap.get(playKey) != null");
            mRunningSliceGiftId.remove(playKey);
            playInfo.isPlaying = false;
            playInfo.shownComboCount = shownComboCount;

            if (playInfo.shownComboCount >= playInfo.comboGiftData.comboCount) {
                playInfo.lastClearCalcTime = System.currentTimeMillis();
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info.shownComboCount = " + playInfo.shownComboCount + " info.comboGiftData.comboCount = " + playInfo.comboGiftData.comboCount);
                sComboGiftAdapter.getLogger().d(TAG, "debug_gift after delayClearMap.get info.comboGiftData.comboSeq = " + playInfo.comboGiftData.comboSeq);
                mDelayClearMap.put(playKey, playInfo);
                sComboGiftAdapter.getLogger().i(TAG, "yield seq:%d, uin:%d,shownComboCount:%d", playKey.seq, playKey.uin, shownComboCount);
                removeATask(playKey);
            }
        }
        nextTimeSlice();
    }

    /**
     * 取消所有等待超时未播放的
     */
    private void cancelNotRan() {
        // Keeps entries that are playing and have already shown a count. Every other entry whose
        // recvTime is more than 10000 ms old is removed and reported over. Example: recvTime 1000
        // at time 11500 waited 10500 ms and is removed.
        long curTime = System.currentTimeMillis();
        Iterator<Map.Entry<PlayKey, GiftPlayInfo>> iterator = mComboGiftInfoHashMap
                .entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<PlayKey, GiftPlayInfo> playKey = iterator.next();
            GiftPlayInfo info = playKey.getValue();

            if ((
                    (info.isPlaying && info.shownComboCount > 0) // 计时中，已执行浮标的不能删除
            )) {
                continue;
            }
            if (curTime - info.comboGiftData.recvTime > MAX_NOT_RAN_ELAPSE) {
                iterator.remove();
                taskOver(info);
                sComboGiftAdapter.getLogger().i(TAG, "cancelNotRan seq:%d, uin:%d, waitTime = %d", info.comboGiftData.comboSeq, info.comboGiftData.mSenderUin, curTime - info.comboGiftData.recvTime);
            }
        }
    }

    /**
     * Takes the key out of both the active map and the running list, so nextTimeSlice can no
     * longer pick it.
     */
    private void removeATask(PlayKey key) {
        mComboGiftInfoHashMap.remove(key);
        mRunningSliceGiftId.remove(key);
    }

    /**
     * 停止播放时长
     */
    private long getClearElapse(ComboGiftData data) {
        // A combo is kept for its duration plus 2000 ms after its clear timer starts.
        return data.duration + 2000;
    }

    public void handleOverGiftData(OnPresentGiftOverData onPresentGiftOverData) {
        sComboGiftAdapter.getLogger().d(TAG, "handleOverGiftData onPresentGiftOverData.mPlayUin = " + onPresentGiftOverData.mConsumerUin + " onPresentGiftOverData.mComboSeq = " + onPresentGiftOverData.mComboSeq);
        // The entry may sit in either map. It stays there, and isShownOver keeps the later sweep
        // from sending a second message.
        taskOver(findPlayTask(onPresentGiftOverData.mConsumerUin, onPresentGiftOverData.mComboSeq));
        // 消息到位，结束播放
    }

    /**
     * Clears every task posted under this controller and drops the component, so later taskOver
     * and showLuxuryAnimation calls do nothing.
     */
    public void unInit() {
        ThreadCenter.clear(this);
        mComboGiftComponentImpl = null;
    }

    private GiftPlayInfo findPlayTask(long uin, long seq) {
        PlayKey key = new PlayKey();
        key.uin = uin;
        key.seq = seq;
        GiftPlayInfo info = mComboGiftInfoHashMap.get(key);
        if (info == null) {
            info = mDelayClearMap.get(key);
        }
        return info;
    }

    private void taskOver(GiftPlayInfo info) {
        // The sender's own combos never produce a gift-over message here, and neither does
        // anything after unInit.
        if (mComboGiftComponentImpl == null || info == null || info.isFromSelf) {
            return;
        }
        // isShownOver limits each entry to one message, whichever path (sweep, timeout or incoming
        // over data) reaches it first.
        if (!info.isShownOver) {
            info.isShownOver = true;
            OnPresentGiftOverData data = new OnPresentGiftOverData();
            data.mSendNickName = info.comboGiftData.mSenderName;
            data.mComboSeq = info.comboGiftData.comboSeq;
            // The message reports the high-water effect mark and the latest stored combo data,
            // with the sender uin sent as mConsumerUin.
            data.mEffectNum = info.shownEffectNum;
            data.mGiftId = info.comboGiftData.giftId;
            data.mGiftName = info.comboGiftData.giftName;
            data.mGiftType = info.comboGiftData.giftType;
            data.mSendCount = info.comboGiftData.comboCount;
            data.mConsumerUin = info.comboGiftData.mSenderUin;
            data.mGiftIconUrl = sComboGiftAdapter.getComboGiftLogoUrl(
                    info.comboGiftData.giftIcon,
                    info.comboGiftData.giftTimestamp);
            data.mHeadUrl = info.comboGiftData.mConsumerLogoUrl;
            data.mSendGiftFrom = info.comboGiftData.sendGiftFrom;
            data.mPlayName = info.comboGiftData.playName;
            data.mBusinessUid = info.comboGiftData.mBusinessUid;
            data.mSenderClientType = info.comboGiftData.mSenderClientType;
            data.mMsgExtInfo = info.comboGiftData.mMsgExtInfo;
            mComboGiftComponentImpl.sendGiftOverMessage(data);
            sComboGiftAdapter.getLogger().i(TAG, "task over giftid = %d,sendcount = %d", info.comboGiftData.giftId, info.shownComboCount);
        } else {
            sComboGiftAdapter.getLogger().i(TAG, "present over but shownOver giftid = %d seq = %d,sendcount = %d", info.comboGiftData.giftId, info.comboGiftData.comboSeq, info.comboGiftData.comboCount);

        }
    }


    /**
     * Identifies a combo by sender uin and combo seq. Instances are built on each lookup, so map
     * hits rely on equals and hashCode.
     */
    public class PlayKey {
        public long uin;
        public long seq;

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            PlayKey playKey = (PlayKey) o;
            return this.seq == playKey.seq && this.uin == playKey.uin;
        }

        @Override
        public int hashCode() {
            // Folds each long to an int and combines them. Example: seq 1 and uin 2 give 1 × 31 +
            // 2 = 33.
            return ((int) (seq ^ (seq >>> 32))) * 31 + ((int) (uin ^ (uin >>> 32)));
        }
    }

    /**
     * Per-combo state shared by both maps and passed to the listener. shownEffectNum is the effect
     * high-water mark, and lastClearCalcTime set to 0 means the clear timer is not running.
     */
    public class GiftPlayInfo {
        public boolean isPlaying;
        public int shownComboCount; // 结束动画展示的用户连击数，
        public int shownEffectNum; // 动画展示的用户连击数
        public ComboGiftData comboGiftData;
        public long lastClearCalcTime; // 送礼完成后的计时，超过清除时长后清除
        public boolean isFromSelf; // 是否由本人发出
        public boolean isShownOver;
    }

    /**
     * 添加一次连击送礼数据
     *
     * @param comboGift 送礼数据
     */
    public void add(ComboGiftData comboGift) {

        // The sender uin is compared with the logged-in account to choose the path for the
        // account's own gifts or for other senders.
        if (comboGift.mSenderUin == sComboGiftAdapter
                .getAccountUin()) { // 自己的连击计数以本地为准
            addFromSelf(comboGift);
        } else {
            addFromOther(comboGift);
        }

        if (!mIsStartRunDelayClearRunnable) {
            ThreadCenter.postDelayedUITask(this, mDelayClearRunnable, DELAY_CLEAR_ELAPSE);
            mIsStartRunDelayClearRunnable = true;
        }

        // Runs after the maps are updated, so needShowLuxuryAnimation can find the entry that was
        // just stored.
        checkNeedShowEffect(comboGift); // 判断需要显示哪些效果

    }

    /**
     * 浮标时间片分配的回调
     */
    public static interface OnTimeSliceSetControllerListener {

        /**
         * 自己送礼时的回调
         */
        public void onSelfSendEvent(ComboGiftData comboGiftData);

        /**
         * 获取当前可用于显示浮标的数量
         *
         * @return 可允许显示的数量
         */
        int onGetTimeSliceAvailableCount();

        /**
         * 获取允许浮标展示的最大数量
         *
         * @return int 可允许展开的最大数量
         */
        int onGetMaxTimeSliceCount();

        /**
         * 分配到新的显示送礼的任务,用于实现新浮标的展示
         *
         * @param playInfo 需要显示送礼的信息
         * @return true,成功；false,失败
         */
        boolean onNextSliceAllocated(GiftPlayInfo playInfo);
    }

}
