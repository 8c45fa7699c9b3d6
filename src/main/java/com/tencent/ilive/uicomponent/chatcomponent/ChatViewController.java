/*
 * Buffers incoming chat messages in two queues and feeds them into a list view's adapter a few at
 * a time, smooth-scrolling as it goes, from a UI timer that reposts itself. handleChatMessage
 * queues each message and starts mRefreshMessageRunnable when the queues were empty. The runnable
 * calls scrollNext and reposts itself while anything is still queued. The touch and scroll
 * listeners set mIsChatPause so that a user reading older lines is not pulled down;
 * refreshDisplayMessageList lifts that pause 2000 ms after the last touch. init must succeed
 * before the scrolling methods do anything, and unInit detaches the listeners and cancels the
 * timer.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.litelivelistview.LiteLiveListView;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements HandlerKeyable so that this controller is the key under which every ThreadCenter UI
 * task is posted, removed and cleared.
 */
public class ChatViewController implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "ChatViewController";

    private LiteLiveListView mLvChatMessage;
    private OnOutputChatCtrlNotify mChatNotifier;
    private ChatAdapter mChatAdapter = null;
    private ChatComponentAdapter chatComponentAdapter;
    private ChatComponentImpl mChatComponentImpl;
    /**
     * Updated by the scroll listener and set to false in onScroll once the first visible position
     * decreases, which is an upward scroll.
     */
    private boolean mLastItemVisible = true;
    /**
     * Stays -1 until the first onScroll callback, so the first callback can never count as an
     * upward scroll.
     */
    private int mFirstVisibleItem = -1;

    /**
     * Set by every touch and checked by scrollNext; mPauseStartTime is restarted on each touch, so
     * the 2000 ms timeout counts from the last touch.
     */
    private boolean mIsChatPause = false;
    private long mPauseStartTime = 0L;
    private final int CSBROADCAST_AppID_AnchorFollow = 3013;

    /**
     * FIFO queue for constant-speed messages; handleChatMessage keeps it at no more than 100 by
     * dropping the oldest.
     */
    private LinkedList<ChatMessageData> mConstMessagesList = new LinkedList<>();
    /**
     * Non-constant messages are pushed at the head, so the newest one is taken first, and this
     * queue is always drained before the constant queue.
     */
    private LinkedList<ChatMessageData> mNonConstMessagesList = new LinkedList<>();

    /**
     * Scroll animation length in ms; the regular timer period is this value plus 10, which is 690
     * ms.
     */
    private int mSmoothDuration = 680;
    /**
     * Set by scrollNext and read by the runnable to choose its next delay: 100 ms after a trim,
     * 400 ms after scrolling straight to the end.
     */
    private boolean isMaxRefresh = false;
    private boolean isLastRefresh = false;

    /**
     * While true, handleChatMessage still queues messages but does not start the timer.
     */
    private boolean isPauseRefresh = false;


    public ChatViewController(ChatComponentAdapter chatComponentAdapter, ChatComponentImpl chatComponent) {
        this.chatComponentAdapter = chatComponentAdapter;
        this.mChatComponentImpl = chatComponent;


    }


    /**
     * 根据设备像素,计算昵称,消息显示宽度
     */
    public static int getChatNameWidth(Context context) {
        if (context == null) {
            return 13;
        }
        int width = UIUtil.getScreenWidth(context);
        if (width > 720 && width <= 1080) {
            return 13;
        } else if (width > 480 && width <= 720) {
            return 8;
        } else if (width < 480) {
            return 6;
        }
        return 15;
    }

    /**
     * Footers are not counted here. For example, with 1 header and 10 items the last item sits at
     * position 10, so this returns true once the last visible position is 10 or more.
     */
    private boolean isLastMessageItemVisible() {
        int lastVisibleIndex = mLvChatMessage.getLastVisiblePosition();
        int lastItemIndex = mLvChatMessage.getHeaderViewsCount() + mChatAdapter.getCount();

        return lastVisibleIndex >= lastItemIndex - 1;
    }

    /**
     * Runs one step with the caller's flag. If the pause has lasted more than 2000 ms, it clears
     * the pause and runs a second step with updateIsPause true, which scrolls to the last position
     * instead of moving by the batch size.
     */
    private void refreshDisplayMessageList(boolean updateIsPause) {

        scrollNext(updateIsPause);
        if (mIsChatPause && (SystemClock.uptimeMillis() - mPauseStartTime > 2000 ) ) {
            mIsChatPause = false;
            scrollNext(true);
        }


    }


    public ViewGroup getView() {
        return mLvChatMessage;
    }

    /**
     * 收到 App 消息回调
     */
    public void handleChatMessage(ChatMessageData chatViewMessage) {
        // The check runs before the new message is added. Empty queues mean the runnable has
        // stopped reposting, so it has to be restarted. Removing it first keeps two copies from
        // being scheduled.
        if (mConstMessagesList.size() + mNonConstMessagesList.size() <= 0
                && !isPauseRefresh) {
            ThreadCenter.removeUITask(this, mRefreshMessageRunnable);
            ThreadCenter.postDelayedUITask(this, mRefreshMessageRunnable, 300);
        }

        String msgTAG = "ChatViewController";
        chatComponentAdapter.getLogger().i(msgTAG, "chatViewMessage.mMsgExtInfo=" + chatViewMessage.mMsgExtInfo);
        // A message with no extension info counts as constant-speed.
        if (chatViewMessage.mMsgExtInfo != null && chatViewMessage.mMsgExtInfo.msgSpeed == MsgSpeed.NON_CONST) {

            mNonConstMessagesList.add(0, chatViewMessage);
        } else {
            mConstMessagesList.add(chatViewMessage);
        }

        // Only the constant queue is capped; adding a 101st message drops the oldest one.
        if (mConstMessagesList.size() > 100) {
            mConstMessagesList.removeFirst();
        }

    }

    /**
     * Chat组件view初始化
     *
     * @param rootView View
     */
    public void init(View rootView) {
        // Accepts the list view itself or a FrameLayout whose first child is the list view. Any
        // other view, or an empty frame, leaves both the list and the adapter null, so the later
        // calls that check them do nothing. A first child of another type throws
        // ClassCastException.
        if (null == rootView) {
            chatComponentAdapter.getLogger().d("ChatViewController", "null == rootView return");
            return;
        }

        if (rootView instanceof LiteLiveListView) {
            mLvChatMessage = (LiteLiveListView) rootView;
        } else if (rootView instanceof FrameLayout) {
            FrameLayout rootLayout = (FrameLayout) rootView;
            if (rootLayout.getChildCount() > 0) {
                mLvChatMessage = (LiteLiveListView) (rootLayout.getChildAt(0));
            }
        }

        if (null == mLvChatMessage) {
            chatComponentAdapter.getLogger().d("ChatViewController", "null == mLvChatMessage return");
            return;
        }

        // The list is used only as a display, so pull-to-load, pull-to-refresh and the header time
        // are all turned off.
        mLvChatMessage.hideHeaderTime();
        mLvChatMessage.setPullLoadEnable(false);
        mLvChatMessage.setPullRefreshEnable(false);

        // The footer view is disabled only when the device name matches this one value.
        if ("Meizu".equalsIgnoreCase(DeviceInfoUtil.getDeviceName())) {
            mLvChatMessage.setFooterViewEnable(false);
        }

        mChatAdapter = new ChatAdapter(rootView.getContext(), chatComponentAdapter,mChatComponentImpl);


        mChatAdapter.mAnchorId = chatComponentAdapter.getAnchorId();

        mLvChatMessage.setAdapter(mChatAdapter);
        mLvChatMessage.setOnTouchListener(mOnTouchListener);
        mLvChatMessage.setOnScrollListener(mOnScrollListener);

        setVisible(true);

        chatComponentAdapter.getLogger().i("ChatViewController", "OutputChatCtrl init uin = " + chatComponentAdapter.getAnchorId());
    }

    /**
     * Any touch action sets the pause and restarts its clock, but only ACTION_DOWN notifies the
     * listener. Returning false lets the list still handle the scroll.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mChatNotifier != null) {
                    mChatNotifier.onTouchNotify();
                }
            }
            mIsChatPause = true;
            mPauseStartTime = SystemClock.uptimeMillis();
            return false;
        }
    };

    /**
     * 监听消息过滤策略更新
     */
    public void initFilterMsgListener() {
        // When the filter policy changes, it scans the messages already shown. It tests only type
        // 1 items that were not sent by the logged-in user against the new policy, so the user's
        // own lines are never removed. Matches are collected and removed in one batch after the
        // loop, so positions do not shift during the scan.
        chatComponentAdapter.getMessageFilter().addMessageFilterPushListener(new MessageFilterServiceInterface.MsgFilterPolicyUpdateListener() {
            @Override
            public void onNewPolicyUpdate() {
                if (mChatAdapter != null) {
                    //得到最新的过滤策略
                    MessageFilterServiceInterface messageFilter = chatComponentAdapter.getMessageFilter();
                    List<PublicScreenItem> needFilterList = new ArrayList<PublicScreenItem>();
                    for (int i = 0; i < mChatAdapter.getCount(); i++) {
                        PublicScreenItem item = (PublicScreenItem) mChatAdapter.getItem(i);
                        //若策略提示需要过滤掉，便将该message过滤掉
                        if (item.getType() == 1 && (chatComponentAdapter.getLoginService().getLoginInfo().uid != item.getChatViewData().speakerInfo.speakId.uid)) {
                            if (messageFilter.isMsgFiltered(item.getChatViewData().messageId, item.getChatViewData().speakerInfo.speakId.uid)) {
                                needFilterList.add(item);
                                chatComponentAdapter.getLogger().i("ChatViewController", "Filter exist message: " + item.getChatViewData().rawStrContent + "\n msdId = " + item.getChatViewData().messageId + " speakerId = " + item.getChatViewData().speakerInfo.speakId.uid);
                            }
                        }
                    }
                    //将adapter中存在的策略过滤的message移除掉
                    mChatAdapter.removeAllItems(needFilterList);
                }
            }
        });
    }

    /**
     * 滑动监听器,如果滑动过程中有操作则暂停聊天面板刷新
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // This is recomputed on every state change, which can turn the flag back to true after
            // onScroll cleared it.
            mLastItemVisible = isLastMessageItemVisible();
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                int firstVisibleItemPosition = mLvChatMessage.getFirstVisiblePosition();
                int firstVisibleIndex = Math.min(firstVisibleItemPosition - 2, mChatAdapter.getCount() - 1);
                List<PublicScreenItem> itemList = new ArrayList<>();
                while (mChatAdapter.getCount() > 0 && firstVisibleIndex >= 0) {
                    PublicScreenItem item = (PublicScreenItem) mChatAdapter.getItem(firstVisibleIndex--);
                    itemList.add(item);
                }
            }


            // The touch pause is lifted early only when scrolling stops with the last message in
            // view.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
                mIsChatPause = false;

            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Once the last item is no longer visible, this stops tracking until
            // onScrollStateChanged recomputes the flag.
            if (!mLastItemVisible) {
                return;
            }
            if (mFirstVisibleItem > firstVisibleItem) {
                mLastItemVisible = false;
            }
            mFirstVisibleItem = firstVisibleItem;
        }
    };

    /**
     * 定时刷新UI
     */
    private Runnable mRefreshMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Passes false, so a step made by the timer does not lift a touch pause by itself.
            refreshDisplayMessageList(false);
            // When both queues are empty the runnable stops reposting, and the next
            // handleChatMessage restarts it.
            if (mConstMessagesList.size() + mNonConstMessagesList.size() > 0) {
                ThreadCenter.postDelayedUITask(ChatViewController.this,
                        this,
                        isMaxRefresh ?
                                100 : isLastRefresh ?
                                200*2 : mSmoothDuration + 10);
            }

        }

    };


    /**
     * 暂停消息列表刷新
     */
    public void pauseRefreshList() {
        // Clearing the tasks keyed to this stops the timer; messages keep queuing until
        // resumeRefreshList runs.
        isPauseRefresh = true;
        ThreadCenter.clear(this);
    }

    public void refreshChatListToEnd() {
        if (mLvChatMessage != null) {
            mLvChatMessage.setSelection(mLvChatMessage.getBottom());
        }
    }


    /**
     * 恢复消息列表刷新刷新
     */
    public void resumeRefreshList() {
        // Flushes every queued message into the adapter at once, non-constant ones first, trims
        // the list to its newest 100 items and jumps to the end. It does not restart the timer;
        // because the queues are now empty, the next handleChatMessage does that.
        isPauseRefresh = false;
        if (mChatAdapter == null) {
            return;
        }
        List<ChatMessageData> addMessages = new ArrayList<>();
        // The size is captured before the loop because pollFirst shrinks the list on each pass.
        int nonConstMsgSize = mNonConstMessagesList.size();

        for (int i = 0; i < nonConstMsgSize; i++) {
            addMessages.add(mNonConstMessagesList.pollFirst());
        }
        int constMsgSize = mConstMessagesList.size();
        for (int i = 0; i < constMsgSize; i++) {
            addMessages.add(mConstMessagesList.pollFirst());
        }
        mChatAdapter.addMessages(addMessages);

        if (mChatAdapter.getCount() > 100) {
            mChatAdapter.removeFirstMessage(mChatAdapter.getCount() - 100);
        }
        refreshChatListToEnd();

    }

    public void scrollNext(boolean updateIsPause) {

        // Reset before the early returns, so a step that does nothing never leaves the 100 ms fast
        // rate set.
        isMaxRefresh = false;
        if (mChatAdapter == null) {
            return;
        }

        if (updateIsPause) {
            mIsChatPause = false;
        }

        // A pause never blocks an empty list, so the first messages always appear.
        if (mIsChatPause && mChatAdapter.getCount()>0) {
            return;
        }


        int headerCount = mLvChatMessage.getHeaderViewsCount();
        int lastVisibleIndex = mLvChatMessage.getLastVisiblePosition();
        int footerCount = mLvChatMessage.getFooterViewsCount();
        // This is the last position in the list, counting headers and footers; with nothing queued
        // and that position visible, there is no work to do.
        int amountIndex = headerCount + mChatAdapter.getCount() + footerCount - 1;



        if (mConstMessagesList.size() + mNonConstMessagesList.size() <= 0 && lastVisibleIndex >= amountIndex) {
            return;
        }

        final int MAX_ITEM_COUNT = 100 + 20;
        final int DROP_POSITION = 30;


        // At 120 items this step drops the 30 oldest and adds nothing; isMaxRefresh makes the
        // runnable run the next step after 100 ms.
        if (mChatAdapter.getCount() >= MAX_ITEM_COUNT) {
            mChatAdapter.removeFirstMessage(DROP_POSITION);
            Log.i("ChatViewController","MAX_ITEM_COUNT--smoothScrollToPosition- 0 -lastVisibleIndex=" + mLvChatMessage.getLastVisiblePosition() + "；mChatAdapter.getCount()=" + mChatAdapter.getCount());

            isMaxRefresh = true;

        } else {
            isMaxRefresh = false;

            // The batch size grows with the backlog. For example, 25 queued messages give 2 per
            // step, and 30 or more give 3.
            int uint = 1;
            if (mConstMessagesList.size() + mNonConstMessagesList.size() >= 30) {
                uint = 3;
            } else if (mConstMessagesList.size() + mNonConstMessagesList.size() >= 10) {
                uint = 2;
            }

            List<ChatMessageData> addMessages = new ArrayList<>();
            for (int i = 0; i < uint; i++) {
                if (mNonConstMessagesList.size() > 0) {
                    addMessages.add(mNonConstMessagesList.pollFirst());
                } else {
                    addMessages.add(mConstMessagesList.pollFirst());
                }

            }
            mChatAdapter.addMessages(addMessages);


            // Recomputed because adding the messages changed the item count.
            headerCount = mLvChatMessage.getHeaderViewsCount();
            lastVisibleIndex = mLvChatMessage.getLastVisiblePosition();
            footerCount = mLvChatMessage.getFooterViewsCount();
            amountIndex = headerCount + mChatAdapter.getCount() + footerCount - 1;

            if (lastVisibleIndex < amountIndex) {

                // Advances the view by the number of lines just added; when the pause was just
                // lifted, it goes straight to the last position instead.
                int willScrollPos = lastVisibleIndex+uint;

                if (updateIsPause) {
                    willScrollPos = amountIndex;
                }

                mLvChatMessage.smoothScrollToPositionFromTop(willScrollPos, 0, mSmoothDuration);
                isLastRefresh = false;
                Log.i("ChatViewController","smoothScrollToPosition- -lastVisibleIndex=" + lastVisibleIndex
                        +" ;willScrollPos=" + willScrollPos
                        +";headerCount=" + headerCount
                        +";footerCount=" + footerCount
                        +";amountIndex=" + amountIndex
                        +";const num:" + mConstMessagesList.size()
                        +";nonconst num:" + mNonConstMessagesList.size()
                        );

            }
            else {
                // The last position was already visible, so the list only snaps to it, and
                // isLastRefresh sets the next delay to 400 ms.
                mLvChatMessage.smoothScrollToPosition(amountIndex);
                isLastRefresh = true;
            }

        }
    }

    public void scrollToBottom() {
        if (mLvChatMessage == null) {
            return;
        }
        // Posted to the view so it runs after pending layout. The smooth scroll is followed by
        // setSelection so the list lands exactly on the end.
        mLvChatMessage.post(new Runnable() {
            @Override
            public void run() {
                chatComponentAdapter.getLogger().i("ChatViewController", "scrollToBottom mChatAdapter.getCount() " + mChatAdapter.getCount());
                mLvChatMessage.smoothScrollToPosition(mChatAdapter.getCount());
                mLvChatMessage.setSelection(mChatAdapter.getCount());
            }
        });
    }

    //设置聊天refresh间隔
    public void setAdapterRefreshDuration(int nRefreshTime) {
        // Needs a completed init, because mChatAdapter is still null before then.
        mChatAdapter.setRefreshTime(nRefreshTime);
    }


    public void setOnOutputChatCtrlNotify(OnOutputChatCtrlNotify chatNotifier) {
        this.mChatNotifier = chatNotifier;
    }

    /**
     * 显示或隐藏全部输出控件
     *
     * @param isVisible 是否显示
     */
    public void setVisible(boolean isVisible) {
        if (mLvChatMessage != null) {
            // GONE rather than INVISIBLE, so a hidden list takes no layout space.
            mLvChatMessage.setVisibility((isVisible ? View.VISIBLE : View.GONE));
        }

    }

    public void unInit() {
        // Tears down the adapter, detaches both listeners and then cancels every task keyed to
        // this, so the refresh runnable cannot fire after teardown.
        if (mChatAdapter != null) {
            mChatAdapter.unInt();
        }

        if (mLvChatMessage!=null) {
            mLvChatMessage.setOnScrollListener(null);
            mLvChatMessage.setOnTouchListener(null);
            mOnTouchListener = null;
            mOnScrollListener = null;

        }

        ThreadCenter.clear(this);
    }

    /**
     * Called only on ACTION_DOWN touches on the chat list.
     */
    public interface OnOutputChatCtrlNotify {
        void onTouchNotify();
    }

    /**
     * Shows the default face image for an empty URI or a failed load, and caches in memory as
     * RGB_565, which uses 2 bytes per pixel and has no alpha.
     */
    public  DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_face)
            .showImageOnFail(R.drawable.default_face)
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

}
