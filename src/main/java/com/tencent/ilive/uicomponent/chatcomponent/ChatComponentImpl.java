/*
 * Builds the chat panel from a ViewStub, choosing a portrait or landscape layout, and routes each
 * incoming chat message. Type 6 messages go to the e-commerce text controller, and other messages
 * go to the list controller. Type 2 messages with an effect flag first start an icon image load
 * that fills in their gift row later. onCreate must run before init, because init hands the views
 * found in onCreate to both controllers. Click listeners are collected in a set and receive each
 * sendOnClickItemMessageNormal call.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.chatcomponent.model.BaseItemView;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponent;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.CustomItemAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.GiftChatItemData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.OnClickChatItemListener;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementing HandlerKeyable lets this component pass itself as the key for the UI tasks it posts
 * through ThreadCenter.
 */
public class ChatComponentImpl extends UIBaseComponent implements ChatComponent , ThreadCenter.HandlerKeyable{
    private static final String TAG = "ChatComponentImpl";
    /**
     * Null until init, yet it supplies the logger and the image loader used by relayoutChatList,
     * displayChatMessage, prepareGiftItemData and sendOnClickItemMessageNormal.
     */
    private ChatComponentAdapter sChatComponentAdapter;
    private Map<String, String> mMapChatId = new HashMap<String, String>();
    private ChatViewController mViewController;

    private EcommerceChatViewController mEcommerceChatViewController;
    
    private BaseItemView mBaseItemView;
    
    /**
     * A HashSet keeps one entry per listener even if it is added twice, and its iteration order is
     * not defined.
     */
    private Set<OnClickChatItemListener> clickListeners = new HashSet<OnClickChatItemListener>();
    private CustomItemAdapter mCustomItemAdapter;

    private View decorView;

    private View mChatListParentView;
    private View mRootView;
    private TextView mEcommerceTextView;

    /**
     * Does nothing when the message has no gift info or the gift has no effect. Otherwise it
     * starts an image load, and each callback builds a row of the white gift name, an icon and a
     * yellow count. For example, sendCount 3 gives " x3".
     */
    private void prepareGiftItemData(final ChatMessageData messageData) {
        final ChatMessageData.GiftInfo info = messageData.mGiftInfo;
        if(info == null){
            return ;
        }
        //礼物的带特效的消息
        if (info.isEffect) {
            // Empty or failing URLs fall back to the default gift drawable. RGB_565 stores 2 bytes
            // per pixel instead of the 4 of ARGB_8888, and the displayer fades the image in over
            // 300 ms.
            DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ilive_gift_default).
                    showImageOnFail(R.drawable.ilive_gift_default).cacheInMemory(true).
                    cacheOnDisk(true).
                    considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).
                    displayer(new FadeInBitmapDisplayer(300)).
                    build();

            sChatComponentAdapter.getImageLoaderInterface().loadImage(info.iconUrl, mOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, String failReason) {
                    GiftChatItemData giftData = new GiftChatItemData();

                    giftData.add(new GiftChatItemData.TextItem().setText(messageData.mGiftInfo.giftName).setColor(0xFFFFFFFF));
                    // The failure row has the same layout as the success row, but with the default
                    // drawable. Decoding it needs mRootView, so onCreate must already have run.
                    Bitmap bitmap = BitmapFactory.decodeResource(mRootView.getContext().getResources(), R.drawable.ilive_gift_default);
                    giftData.add(new GiftChatItemData.ImageItem().setBitmap(bitmap));

                    String text = " x" + messageData.mGiftInfo.sendCount;
                    int color = 0xFFFFE891;
                    giftData.add(new GiftChatItemData.TextItem().setText(text).setColor(color));

                    messageData.mGiftChatItemData = giftData;

                    messageData.mTextNameColor = 0xFFFFE891;
                    // the row may already be drawn without its gift: it is drawn again with it
                    ThreadCenter.postUITask(ChatComponentImpl.this, () -> ((AbsListView) mViewController.getView()).invalidateViews());
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    GiftChatItemData giftData = new GiftChatItemData();

                    giftData.add(new GiftChatItemData.TextItem().setText(messageData.mGiftInfo.giftName).setColor(0xFFFFFFFF));

                    giftData.add(new GiftChatItemData.ImageItem().setBitmap(bitmap));

                    String text = " x" + messageData.mGiftInfo.sendCount;
                    int color = 0xFFFFE891;
                    giftData.add(new GiftChatItemData.TextItem().setText(text).setColor(color));

                    messageData.mGiftChatItemData = giftData;

                    messageData.mTextNameColor = 0xFFFFE891;
                    // the row may already be drawn without its gift: it is drawn again with it
                    ThreadCenter.postUITask(ChatComponentImpl.this, () -> ((AbsListView) mViewController.getView()).invalidateViews());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }
    
    @Override
    public UIViewModel getViewModel() {
        return null;
    }
    
    @Override
    public void init(ChatComponentAdapter adapter) {
        sChatComponentAdapter = adapter;
        mViewController = new ChatViewController(sChatComponentAdapter, this);
        mViewController.init(mChatListParentView);
        mViewController.initFilterMsgListener();
        mEcommerceChatViewController = new EcommerceChatViewController(mEcommerceTextView,sChatComponentAdapter);
    }

    @Override
    public void onCreate(View contextView) {
        super.onCreate(contextView);

        // The cast needs a ViewStub here. A ViewStub can be inflated only once, so this method
        // suits a single call per stub.
        ViewStub vs = (ViewStub) contextView;
        if (UIUtil.isScreenPortrait(contextView.getContext())) {
            vs.setLayoutResource(R.layout.portrait_chat_layout);
        } else {
            vs.setLayoutResource(R.layout.landscape_chat_layout);
        }
        mRootView = vs.inflate();
        mChatListParentView = mRootView.findViewById(R.id.fl_chat_list);
        mEcommerceTextView = (TextView) mRootView.findViewById(R.id.ecommerce_message_tv);
    }

    @Override
    public void onDestroy() {
        // The list controller is torn down first. Clearing the listeners stops later clicks from
        // reaching any of them, and the e-commerce controller reference is then dropped.
        super.onDestroy();
        mViewController.unInit();
        clickListeners.clear();

        mEcommerceChatViewController.unInit();
        mEcommerceChatViewController = null;

    }

    @Override
    public ChatComponentAdapter getChatComponentAdapter() {
        return sChatComponentAdapter;
    }
    
    @Override
    public UIView getView() {
        // Casts whatever view the list controller exposes to BaseItemView and keeps it in
        // mBaseItemView before returning it.
        mBaseItemView = (BaseItemView) mViewController.getView();
        return mBaseItemView;
    }

    @Override
    public void changeChatViewVisibility(int visibility) {
        // Applies to the whole inflated layout, which covers both the list and the e-commerce
        // text.
        mRootView.setVisibility(visibility);
    }

    @Override
    public void relayoutChatList(int height) {
        sChatComponentAdapter.getLogger().i(TAG, "relayoutChatList  height " + height);
        if (mChatListParentView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mChatListParentView.getLayoutParams();
            lp.height = height;
            mChatListParentView.setLayoutParams(lp);

            ViewGroup parent = (ViewGroup) mChatListParentView.getParent();
            LinearLayout.LayoutParams parentLp = (LinearLayout.LayoutParams) parent.getLayoutParams();
            parentLp.height = height;
            parent.setLayoutParams(parentLp);
            mChatListParentView.requestLayout();
        }
    }

    @Override
    public void displayChatMessage(ChatMessageData prepareChatViewMessage) {
        if (prepareChatViewMessage == null) {
            sChatComponentAdapter.getLogger().i(TAG, "chatViewMessage == null return");
            return;
        }

        if(prepareChatViewMessage.messageType == 6){
            mEcommerceChatViewController.displayEcommerceMessage(prepareChatViewMessage);
        }else {
            if (mViewController == null)
                return;

            if (prepareChatViewMessage.messageType == 2) {
                // The image listener fills mGiftChatItemData on the message object. Nothing here
                // waits for it, so handleChatMessage below may see the message before the gift row
                // is set; the listener then has the list drawn again.
                prepareGiftItemData(prepareChatViewMessage);
            }
            mViewController.handleChatMessage(prepareChatViewMessage);
        }

    }

    /**
     * Returns null until init has run.
     */
    public ChatViewController getViewController() {
        return mViewController;
    }

    @Override
    public void setOnClickChatItemListener(OnClickChatItemListener clickChatItemListener) {
        // Listeners are only added here and removed by removeOnClickChatItemListener, and
        // onDestroy clears the whole set.
        clickListeners.add(clickChatItemListener);
    }

    
    @Override
    public void removeOnClickChatItemListener(OnClickChatItemListener clickChatItemListener){
        clickListeners.remove(clickChatItemListener);
    }


    @Override
    public void getLocationOnScreen(int [] location) {
        mRootView.getLocationOnScreen(location);
    }

    @Override
    public void pauseRefreshList() {
        if (mViewController != null) {
            mViewController.pauseRefreshList();
        }
    }

    @Override
    public void resumeRefreshList() {
        if (mViewController != null) {
            mViewController.resumeRefreshList();
        }
    }

    @Override
    public int getMeasuredHeight() {
        return  mRootView.getMeasuredHeight();
    }

    public CustomItemAdapter getCustomItemAdapter() {
        return mCustomItemAdapter;
    }

    @Override
    public void setCustomItemAdapter(CustomItemAdapter adapter) {
        mCustomItemAdapter = adapter;
    }

    @Override
    public void sendOnClickItemMessageNormal(UIChatUidInfo info) {
        sChatComponentAdapter.getLogger().i(TAG,"sendOnClickItemMessageNormal clickListeners length "+clickListeners.size());
        for (OnClickChatItemListener listener : clickListeners) {
            listener.onClickItem(info);
        }
    }
}
