/*
 * Plays combo-gift animations in two display slots, top and bottom, each run by an
 * AnimaTaskHelper. Gifts from other users go through pushGift into a TimeSliceSetController. That
 * controller calls back through the listener to learn how many slots are free and to hand over the
 * next gift. The local user's own gifts arrive through onSelfSendEvent and skip that queue. Inside
 * a slot, mAnimationRunable reposts itself on the UI thread and steps the shown count up to
 * comboCount. Once the count catches up it arms mTimeoutRunnable, whose hide animation ends in
 * clear, and clear reports the shown count back through yield. init must run before pushGift.
 * Every posted task is keyed to this controller, so ThreadCenter.clear in unInit drops them all.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.ComboGIftAdapter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;

public class ComboGiftController implements ThreadCenter.HandlerKeyable
{
    private String TAG = "ComboGiftController" + "|combo_gift";
    /**
     * For another user's gift, a starting slot steps through at most this many counts. For
     * example, comboCount 10 with startCount 0 gives diff 3, so the slot starts at 8 and plays 8,
     * 9 and 10.
     */
    private static final int MAX_SHOW_COUNT_PER = 3;

    private AnimaTaskHelper topTaskHelper = new AnimaTaskHelper();
    private AnimaTaskHelper bomTaskHelper = new AnimaTaskHelper();
    private ComboGiftComponentImpl mComboGiftComponentImpl;
    private TimeSliceSetController mTimeSliceSetController;
    private boolean isLand = false;
    /**
     * When false, only the local account's own gifts run the animation; counting and timeouts
     * proceed as usual.
     */
    private boolean mNeedShowGiftAnimation = true;



    /**
     * 连击动画展示流程
     */
    public class AnimaTaskHelper
    {
        private ComboGiftAnimater mAnimationCtrl;
        private ComboGiftData mComboGiftData;
        /**
         * The next count to animate. work sets it to at least 1, and clear resets it to 0.
         */
        private int mShowComboCount = 0;
        private boolean mWorking;
        private String mTaskFlag;

        /**
         * Each run plays the current count, advances it and reposts itself until the count passes
         * comboCount. For example, comboCount 3 started at 1 plays 1, 2 and 3, and the fourth run
         * arms the timeout instead.
         */
        private Runnable mAnimationRunable = new Runnable()
        {
            @Override
            public void run() {
                if (mComboGiftData == null || mComboGiftComponentImpl.getComboGiftAdapter() == null) {
                    return;
                }

                // When sendGiftFrom is 1, intermediate counts are skipped and the slot jumps
                // straight to the final count.
                if (mComboGiftData.sendGiftFrom == 1) {
                    if (mShowComboCount <= mComboGiftData.comboCount) {
                        mShowComboCount = mComboGiftData.comboCount;
                    }
                }
                // Once every count is shown, the runnable stops reposting and only the hide
                // timeout is armed, using 3000 ms when duration is 0 or less. A later higher count
                // in work restarts the loop.
                if (mShowComboCount > mComboGiftData.comboCount) {
                    ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
                    ThreadCenter.postDelayedUITask(ComboGiftController.this, mTimeoutRunnable,
                            mComboGiftData.duration > 0 ? mComboGiftData.duration : 3000);
                    return;
                }

                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG,"animation(%s, id=%d, count=%d,cur_count=%d, seq=%d, uName=%s)",
                        mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mShowComboCount, mComboGiftData.comboSeq, mComboGiftData.mSenderName);

                if (mNeedShowGiftAnimation || mComboGiftData.mSenderUin == mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin()) {
                    mAnimationCtrl.runAnimation(mComboGiftData, mShowComboCount);
                }

                mShowComboCount++;
                // The local user's own gifts step every 30 ms; other users' gifts step every 300
                // ms.
                ThreadCenter.postDelayedUITask(ComboGiftController.this, mAnimationRunable,
                        (mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin() == mComboGiftData.mSenderUin) ? 30 : 300);
                // Cancelling the timeout here keeps the slot visible while counts remain.
                ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
            }
        };

        /**
         * The slot stays working during the hide animation. Only its end cancels stepping and
         * clears the slot, so a higher count that arrives in work can still call
         * cancelHideAnimation.
         */
        private Runnable mTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                mAnimationCtrl.showHideAnimation(new CGAnimaListener()
                {
                    @Override
                    public void onAnimationEnd()
                    {
                        ThreadCenter.removeUITask(ComboGiftController.this, mAnimationRunable);
                        if (mComboGiftData != null)
                        {
                            mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "timeout(id=%d, count=%d,cur_count=%d, seq=%d)", mComboGiftData.giftId,
                                    mComboGiftData.comboCount, mShowComboCount, mComboGiftData.comboSeq);
                        } else {
                            mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG, "timeout(mGiftInfo = null)");
                        }
                        clear();
                    }
                });
            }
        };

        public void init(ComboGiftAnimater controller, String taskFlag)
        {
            mAnimationCtrl = controller;
            mTaskFlag = taskFlag;
        }

        public boolean isWorking()
        {
            return mWorking;
        }

        public ComboGiftData getGiftInfo()
        {
            return mComboGiftData;
        }

        /**
         * Both tasks are removed before clear, so neither runs against an emptied slot.
         */
        public void stop()
        {
            ThreadCenter.removeUITask(ComboGiftController.this, mAnimationRunable);
            ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
            clear();
        }

        public void unInit()
        {
            stop();
            if (mAnimationCtrl != null) {
                mAnimationCtrl.setVisibility(View.GONE);
            }
            // With no animator, work and updateWorkFromSelf return false until init runs again.
            mAnimationCtrl = null;
        }

        /**
         * Hands the sender uin, combo seq and last shown count back to the time-slice controller
         * through yield, then marks the slot idle and resets the animator. It requires
         * mTimeSliceSetController to still be set.
         */
        private void clear()
        {
            if (mComboGiftData != null) {
                int shownCount = getShownCount();

                mTimeSliceSetController.yield(mComboGiftData.mSenderUin, mComboGiftData.comboSeq, shownCount);
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().d(TAG,"clear:"+"mComboGiftData.consumerUin = "+mComboGiftData.mSenderUin+
                        " mComboGiftData.comboSeq = "+mComboGiftData.comboSeq+
                        " shownCount = "+shownCount);
            } else {
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().e(TAG,"clear:"+"mGiftInfo == null");
            }

            mWorking = false;
            mComboGiftData = null;
            mShowComboCount = 0;

            if (mAnimationCtrl != null)
            {
                mAnimationCtrl.reset();
            }
        }

        /**
         * mShowComboCount is the next count to play, so one less is the last one played. On an
         * idle slot this returns -1.
         */
        public int getShownCount()
        {
            return mShowComboCount - 1;
        }

        public boolean workFromSelf(ComboGiftData ComboGiftData)
        {
                // For a special-number gift the start is comboCount minus 3, which work turns into
                // a first shown count of startCount+1. For example, comboCount 99 plays 97, 98 and
                // 99. Other gifts start from 1.
                return work(ComboGiftData,ComboGiftData.isSpecialNumGift?(ComboGiftData.comboCount-MAX_SHOW_COUNT_PER):0);
        }
        /**
         * 用最近送出的礼物快速更新正在展示的同一礼物的comboCount
         */
        public boolean updateWorkFromSelf(ComboGiftData ComboGiftData)
        {
            if (mAnimationCtrl == null || ComboGiftData == null) {
                return false;
            }

            if (!isWorking() ) {
                return false;
            }

            if (!compareComboGift(ComboGiftData, mComboGiftData)) {
                return false;
            }
            return work(ComboGiftData,0);
        }

        /**
         * On an idle slot this stores the gift, picks the first count, marks the slot working and
         * posts the runnable at once. On a busy slot it accepts only the same combo, returning
         * true even when the count is stale, so callers treat that gift as handled. It returns
         * false for a null gift, a missing animator or a sender uin of 0.
         */
        public boolean work(ComboGiftData comboGiftData, int startCount)
        {
            if (mAnimationCtrl == null || comboGiftData == null) {
                return false;
            }

            if (0 == comboGiftData.mSenderUin) {
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG,"exception task, sender uin is 0");
                return false;
            }
            // A missing head key or logo URL is only logged and does not reject the gift.
            if(TextUtils.isEmpty(comboGiftData.mConsumerHeadKey)){
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG,"sender headKey is null");
            }
            if(TextUtils.isEmpty(comboGiftData.mConsumerLogoUrl)){
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG,"sender headUrl is null");
            }
            boolean isEquals = compareComboGift(comboGiftData, mComboGiftData);
            // A busy slot refuses a different combo, which lets callers try the other slot.
            if (isWorking() && !isEquals) {
                return false;
            }

            if (!isWorking()) {
                mComboGiftData = comboGiftData.clone();
                if (comboGiftData.mSenderUin == mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin()) {
                    mShowComboCount = startCount + 1;
                } else {
                    // startCount is the number already shown. For example, comboCount 10 with
                    // startCount 8 gives diff 2, so the slot starts at 9.
                    int diff = Math.min(MAX_SHOW_COUNT_PER, (comboGiftData.comboCount - startCount));

                    mShowComboCount = comboGiftData.comboCount - diff + 1;
                }
                mWorking = true;
                ThreadCenter.postUITask(ComboGiftController.this, mAnimationRunable);
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG,"add task(%s, id=%d, count=%d, seq=%d, uin=%d, name=%s)",
                        mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mComboGiftData.comboSeq,
                        mComboGiftData.mSenderUin, mComboGiftData.mSenderName);
            } else {
                mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i("sender", "sender name:%s working", mComboGiftData.mSenderName);
                // Only a higher comboCount counts as progress; an equal or lower one is treated as
                // an out-of-order packet and ignored.
                if (mComboGiftData.comboCount < comboGiftData.comboCount) { //check sequence

                    if (mAnimationCtrl != null) {
                        mAnimationCtrl.cancelHideAnimation();
                    }
                    // Own gifts restart stepping after 50 ms. Another user's gift restarts after
                    // 500 ms only if its loop had already stopped; otherwise the running loop
                    // picks up the new count.
                    if (mComboGiftData.mSenderUin == mComboGiftComponentImpl.getComboGiftAdapter().getAccountUin()) {
                        ThreadCenter.removeUITask(ComboGiftController.this, mAnimationRunable);
                        ThreadCenter.postDelayedUITask(ComboGiftController.this, mAnimationRunable, 50);
                    } else {
                        if (mShowComboCount > mComboGiftData.comboCount) {
                            ThreadCenter.removeUITask(ComboGiftController.this, mAnimationRunable);
                            ThreadCenter.postDelayedUITask(ComboGiftController.this, mAnimationRunable, 500);
                        }
                    }
                    mComboGiftData.comboCount = comboGiftData.comboCount;

                    ThreadCenter.removeUITask(ComboGiftController.this, mTimeoutRunnable);
                    mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG,"update task(%s, id=%d, count=%d,cur_count=%d, show_count=%d, seq=%d)",
                            mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mShowComboCount, comboGiftData.comboCount, mComboGiftData.comboSeq);
                } else {
                    mComboGiftComponentImpl.getComboGiftAdapter().getLogger().i(TAG,"包乱序(%s, id=%d, count=%d, cur_count=%d, show_count=%d, seq=%d)",
                            mTaskFlag, mComboGiftData.giftId, mComboGiftData.comboCount, mShowComboCount, comboGiftData.comboCount, mComboGiftData.comboSeq);
                }
            }
            return true;
        }
    }

    /**
     * Two gifts form the same combo when both are null, when they are the same reference, or when
     * sender uin, gift id, gift type and comboSeq all match. One null side gives false, so an idle
     * slot never matches a real gift.
     */
    private boolean compareComboGift(ComboGiftData s, ComboGiftData target)
    {
        if (s == null && target == null) {
            return true;
        }
        if (s == null && target != null) {
            return false;
        }
        if (s != null && target == null) {
            return false;
        }
        if (s == target) {
            return true;
        }

        return (s.mSenderUin == target.mSenderUin) &&
            (s.giftId == target.giftId) &&
            (s.giftType == target.giftType) &&
            (s.comboSeq == target.comboSeq);
    }

    /**
     * Dropped when called before init or after unInit.
     */
    public void handleOverGiftData(OnPresentGiftOverData onPresentGiftOverData)
    {
        if (mTimeSliceSetController != null)
            mTimeSliceSetController.handleOverGiftData(onPresentGiftOverData);
    }

    public void init(Context context, ComboGIftAdapter powerIO, ComboGiftAnimater topAnimaController,
                     ComboGiftAnimater bomAnimaController, ComboGiftComponentImpl component)
    {

        topTaskHelper.init(topAnimaController, "top");
        bomTaskHelper.init(bomAnimaController, "bom");
        mComboGiftComponentImpl = component;
        // The listener is a field initialized at construction, so it already exists when passed
        // here.
        mTimeSliceSetController = new TimeSliceSetController(context, powerIO, mOnTimeSliceSetControllerListener, component);
    }

    /**
     * 时间片的管理
     */
    private TimeSliceSetController.OnTimeSliceSetControllerListener mOnTimeSliceSetControllerListener = new TimeSliceSetController.OnTimeSliceSetControllerListener()
    {
        @Override
        public int onGetMaxTimeSliceCount()
        {
            // Two slots, matching the top and bottom helpers.
            return 2;
        }

        @Override
        public int onGetTimeSliceAvailableCount()
        {
            // Counts idle slots, from 0 to 2.
            int avaiCount = 0;
            if (!bomTaskHelper.isWorking()){
                avaiCount++;
            }
            if (!topTaskHelper.isWorking()){
                avaiCount++;
            }
            return avaiCount;
        }

        @Override
        public boolean onNextSliceAllocated(TimeSliceSetController.GiftPlayInfo giftPlayInfo)
        {
            // The bottom slot is tried first, then the top. shownComboCount is the number already
            // shown for this combo. Returns false when neither slot accepts the gift.
            if (bomTaskHelper.work(giftPlayInfo.comboGiftData, giftPlayInfo.shownComboCount)){
                return true;
            }

            if (topTaskHelper.work(giftPlayInfo.comboGiftData, giftPlayInfo.shownComboCount)){
                return true;
            }
            return false;
        }

        @Override
        public void onSelfSendEvent(ComboGiftData listBean)
        {
            //判断列表中是否已经有同样类型的礼物在展示，有，就把列表中的礼物更新
            // 礼物数量更新的时候，是用最新一次送出的礼物的comboCount来更新数量
            if (listBean == null){
                return;
            }

            // The order is: update a slot already showing this combo, then take a free slot, and
            // only then evict.
            if (bomTaskHelper.updateWorkFromSelf(listBean)){
                return;
            }

            if (topTaskHelper.updateWorkFromSelf(listBean)){
                return;
            }

            //自己的礼物不要考虑时间片的概念,一定要显示出来
            if (bomTaskHelper.work(listBean, listBean.isSpecialNumGift?(listBean.comboCount-MAX_SHOW_COUNT_PER):0)){
                return;
            }

            if (topTaskHelper.work(listBean, listBean.isSpecialNumGift?(listBean.comboCount-MAX_SHOW_COUNT_PER):0)){
                return;
            }

            // 都无法展示自己的礼物时,强制停止一个,抢来显示
            bomTaskHelper.stop();
            if (bomTaskHelper.workFromSelf(listBean)){
                return;
            }
        }
    };

    public void pushGift(ComboGiftData giftData)
    {
        // A null gift, or a call made before init or after unInit, is logged and dropped.
        if (giftData == null || mTimeSliceSetController == null)
        {
            mComboGiftComponentImpl.getComboGiftAdapter().getLogger().e(TAG,"on pushGift error, comboGiftData || timeSliceController is null");
            return;
        }
        mTimeSliceSetController.add(giftData);
    }

    public void unInit()
    {
        // The helpers are stopped first because their clear calls yield on
        // mTimeSliceSetController, which is nulled below.
        topTaskHelper.unInit();
        bomTaskHelper.unInit();
        mTimeSliceSetController.unInit();
        mTimeSliceSetController = null;
        ThreadCenter.clear(this);
    }

    @Deprecated
    public void isLandScape(boolean isLand)
    {
        this.isLand = isLand;
    }
}
