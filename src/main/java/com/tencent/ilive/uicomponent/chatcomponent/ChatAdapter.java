/*
 * List adapter for the chat public screen: addMessages turns each incoming message into a screen
 * item, and the list view draws items through their own getViewEx. parseMessage first offers every
 * message to the component's custom item adapter and otherwise dispatches on messageType to one
 * builder per type, each of which skips items the list already contains. Items live in one ordered
 * list trimmed from the head by removeFirstMessage or by removeAllItems, and each change calls
 * notifyDataSetChanged. The set of message types seen so far sizes the view type count.
 */
package com.tencent.ilive.uicomponent.chatcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.falco.utils.ArraySetList;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.FollowAnchorMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.MessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.SystemMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.datastruct.UserEnterMessageItem;
import com.tencent.ilive.uicomponent.chatcomponent.model.GiftChatItem;
import com.tencent.ilive.uicomponent.chatcomponent.model.LandScapeFlexibleChatItem;
import com.tencent.ilive.uicomponent.chatcomponentinterface.ChatComponentAdapter;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatAdapter extends BaseAdapter implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "ChatAdapter";
    public static final int MAX_ITEM_COUNT = 120;
    private static final int ITEM_TYPE_COUNT = 12;
    public long mAnchorId;
    private int mRefreshTime = 3000;

    /**
     * Message types seen so far; its size is the view type count reported to the list.
     */
    private Set<Integer> mItemViewTypes = new HashSet<>();

    private Context mContext;
    private final ArraySetList<PublicScreenItem> mItems;

    private ChatComponentAdapter chatComponentAdapter;
    private ChatComponentImpl mChatComponentImpl;

    public ChatAdapter(Context context, ChatComponentAdapter chatRoomAdapter, ChatComponentImpl chatComponentImpl) {
        mContext = context;
        this.chatComponentAdapter = chatRoomAdapter;
        mItems = new ArraySetList<>();
        mChatComponentImpl = chatComponentImpl;
    }

    private PublicScreenItem addSystemMessage(ChatMessageData chatMessage) {
        SystemMessageItem systemMessageItem = new SystemMessageItem(chatMessage, mChatComponentImpl);
        // A duplicate returns the new item without adding it; what counts as equal is decided by
        // the item classes.
        if (mItems.contains(systemMessageItem)) {
            return systemMessageItem;
        }
        mItems.add(systemMessageItem);
        return systemMessageItem;
    }

    private PublicScreenItem addTextMessage(ChatMessageData chatMessage) {
        // A missing speaker name is replaced by "-" in the incoming message itself before the item
        // is built.
        if (StringUtil.isEmpty(chatMessage.speakerInfo.speakerName)) {
            chatMessage.speakerInfo.speakerName = "-";//先给个默认昵称
        }
        MessageItem messageItem = new MessageItem(chatMessage, mChatComponentImpl);
        if (mItems.contains(messageItem)) {
            return messageItem;
        }
        mItems.add(messageItem);
        return messageItem;
    }

    private PublicScreenItem addFollowAnchorMessage(ChatMessageData chatMessage) {
        chatComponentAdapter.getLogger().i(TAG, "FOLLOW_ANCHOR_MESSAGE " + chatMessage.rawStrContent);
        FollowAnchorMessageItem followMessageItem = new FollowAnchorMessageItem(chatMessage, mChatComponentImpl);
        if (mItems.contains(followMessageItem)) {
            return followMessageItem;
        }
        mItems.add(followMessageItem);
        return followMessageItem;
    }

    private PublicScreenItem addUserEnterMessage(ChatMessageData chatMessage) {
        //1.名字为空则过滤
        if (TextUtils.isEmpty(chatMessage.speakerInfo.speakerName)) {
            chatComponentAdapter.getLogger().e(TAG, "addUserEnterMessage: name is null");
            // Returning null adds nothing, but parseMessage still records the type and refreshes.
            return null;
        }
        UserEnterMessageItem currentItem = new UserEnterMessageItem(chatMessage, mChatComponentImpl);
        if (mItems.contains(currentItem)) {
            return currentItem;
        }
        //2.最后一条已经是UserEnterMessageItem则更新它
        if (mItems.size() > 0) {
            PublicScreenItem lastItem = mItems.get(mItems.size() - 1);
            if (lastItem instanceof UserEnterMessageItem) {
                UserEnterMessageItem userEnterMessageItem = (UserEnterMessageItem) lastItem;
                // Consecutive enter messages share one row: e.g. A enters then B enters leaves a
                // single row showing B.
                userEnterMessageItem.setChatMessageData(chatMessage);
            } else {
                mItems.add(currentItem);
            }
        }
        //3.首次添加
        else {
            mItems.add(currentItem);
        }
        return currentItem;
    }

    /**
     * 闪光消息
     */
    private PublicScreenItem addFlexibleMessage(ChatMessageData chatMessage) {
        PublicScreenItem item;
        // Portrait always shows a GiftChatItem; landscape shows a LandScapeFlexibleChatItem only
        // when the adapter enables it and otherwise drops the message.
        if (UIUtil.isScreenPortrait(mContext)) {//竖屏
            item = new GiftChatItem(chatMessage, mChatComponentImpl);
        } else {//横屏
            if (!chatComponentAdapter.isShowLandFlexibleChatItem()) {
                return null;
            }
            item = new LandScapeFlexibleChatItem(chatMessage, mChatComponentImpl);
        }
        if (mItems.contains(item)) {
            return item;
        }
        mItems.add(item);
        return item;
    }

    private void parseMessage(ChatMessageData chatMessage) {
        if (null == chatMessage) {
            return;
        }
        PublicScreenItem item = null;
        // A custom item takes precedence over the built-in types and is added without the
        // duplicate check.
        if (mChatComponentImpl.getCustomItemAdapter() != null) {
            item = mChatComponentImpl.getCustomItemAdapter().getCustomItem(chatMessage, mChatComponentImpl);
        }
        if (item != null) {
            mItems.add(item);
        } else {
            switch (chatMessage.messageType) {
                case 1:
                    item = addTextMessage(chatMessage);
                    break;
                case 2:
                    item = addFlexibleMessage(chatMessage);
                    break;
                case 3:
                    item = addUserEnterMessage(chatMessage);
                    break;
                case 4:
                    item = addSystemMessage(chatMessage);
                    break;
                case 5:
                    item = addFollowAnchorMessage(chatMessage);
                    break;
                default:
                    // Unknown types return here, before the type is recorded or the list
                    // refreshed.
                    return;
            }
        }
        // Custom items also record their message type, even one outside 1 to 5.
        mItemViewTypes.add(chatMessage.messageType);

        // The sender uid is stored only when the message carries full speaker identity.
        if (item != null && chatMessage.speakerInfo != null && chatMessage.speakerInfo.speakId != null) {
            item.setMsgSendUid(chatMessage.speakerInfo.speakId.uid);
        }
        // Every parsed message triggers its own refresh, so a batch of n messages notifies n
        // times.
        notifyDataSetChanged();
    }

    public void addMessages(Collection<ChatMessageData> chatMessages) {
        for (ChatMessageData chatMessageData : chatMessages) {
            if (null == chatMessageData) {
                // Null entries are logged and skipped; a null collection itself throws in the
                // loop.
                chatComponentAdapter.getLogger().d(MessageItem.class.getSimpleName(), "message = null");
                continue;
            }
            parseMessage(chatMessageData);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once items are removed from the
        // head.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Never less than 1, as the list view requires; e.g. after text and enter messages it
        // reports 2.
        return mItemViewTypes.size() == 0 ? 1 : mItemViewTypes.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final PublicScreenItem item = (PublicScreenItem) getItem(position);
        // The item itself builds the row, given the recycled view.
        return item.getViewEx(mContext, view, viewGroup);
    }

    public void removeFirstMessage(int count) {
        // Removes count items from the head with a single refresh afterwards.
        for (int i = 0; i < count; i++) {
            mItems.removeFirst();
        }
        notifyDataSetChanged();
    }

    public void removeAllItems(List<PublicScreenItem> items) {
        mItems.removeAll(items);
        notifyDataSetChanged();
    }

    public void unInt() {
        // Drops pending ThreadCenter work keyed to this adapter.
        ThreadCenter.clear(this);
    }

    public void setRefreshTime(int time) {
        // The refresh time is only stored here.
        this.mRefreshTime = time;
    }
}
