/*
 * Builds one row of the chat public-screen list for a gift message. getView reuses a recycled row
 * only when its gift_item_type tag holds a GiftItemViewHolder; otherwise it inflates
 * listitem_gift_msg and caches the row's four views in a new holder. The row is then filled from
 * the ChatMessageData given at construction: the sender name, whose click reports
 * speakerInfo.speakId to the ChatComponentImpl, and the gift text, icon and count taken from
 * mGiftChatItemData. equals compares items by that message data.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.chatcomponent.ChatComponentImpl;
import com.tencent.ilive.uicomponent.chatcomponent.R;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.GiftChatItemData;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.PublicScreenItem;

public class GiftChatItem extends PublicScreenItem
{


    private final String TAG = "GiftChatItem";

    public GiftChatItem(ChatMessageData chatMessageData, ChatComponentImpl componentImpl)
    {
        super(chatMessageData, componentImpl);
    }

    /**
     * Equal only when both items wrap non-null message data and ChatMessageData.equals holds.
     * ChatMessageData as shown declares no equals, so this is reference identity: two items match
     * only when they wrap the very same message object.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        if (this == o)
            return true;
        if (o instanceof GiftChatItem)
        {
            ChatMessageData blackItem = ((GiftChatItem) o).mChatMessageData;
            if (blackItem != null && mChatMessageData != null)
            {
                return blackItem.equals(mChatMessageData);
            }
        }
        return false;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent)
    {
        String TAG = "GiftChatItem";
        Log.d(TAG, "GiftChatItem getView ");
        GiftItemViewHolder holder = null;
        // A recycled row whose tag is not a GiftItemViewHolder (for example a row built for
        // another item type) is set to null, so a fresh row is inflated instead of a foreign
        // layout being cast.
        if (convertView != null)
        {
            Object tag = convertView.getTag(R.id.gift_item_type);
            if (tag != null && tag instanceof GiftItemViewHolder)
            {
                holder = (GiftItemViewHolder) tag;
            }
            else
            {
                convertView = null;
            }
        }
        if (convertView == null)
        {
            componentAdapter.getLogger().e(TAG, "convertView = null, need get new");
            // The row is inflated with no parent, so it has no layout params until list params are
            // set on the next line.
            convertView = View.inflate(context, R.layout.listitem_gift_msg, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new GiftItemViewHolder();
            holder.nameTv = ((TextView) convertView.findViewById(R.id.msg_name_tw));
            holder.contentTv = ((TextView) convertView.findViewById(R.id.msg_content_tw));
            holder.giftIconIv = ((ImageView) convertView.findViewById(R.id.gift_icon_iv));
            holder.giftNumTv = ((TextView) convertView.findViewById(R.id.gift_num_tv));
            // The holder is stored under gift_item_type, the same key checked above, so the next
            // getView call with this row skips findViewById.
            convertView.setTag(R.id.gift_item_type, holder);
        }

        if (holder != null)
        {
            holder.nameTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    componentAdapter.getLogger().i(TAG, "onClick");
                    // Clicking the name sends the speaker's UIChatUidInfo to the component.
                    mChatComponentImpl.sendOnClickItemMessageNormal(mChatMessageData.speakerInfo.speakId);
                }
            });
        }

        // The row is cleared first, so without a speaker name it shows nothing from a recycled view.
        holder.nameTv.setText("");
        holder.contentTv.setText("");
        holder.giftIconIv.setImageDrawable(null);
        holder.giftNumTv.setText("");
        // A row whose message data or speaker name is null keeps the blank state set just above.
        if (mChatMessageData != null && mChatMessageData.speakerInfo.speakerName != null)
        {
            componentAdapter.getLogger().e(TAG, "do show work");
            holder.nameTv.setText(mChatMessageData.speakerInfo.speakerName.trim());

            // This replaces the listener set earlier with one that sends the same speaker id.
            holder.nameTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mChatComponentImpl.sendOnClickItemMessageNormal(mChatMessageData.speakerInfo.speakId);
                }
            });

            GiftChatItemData giftChatItemData = mChatMessageData.mGiftChatItemData;
            // Gift parts render only when there are exactly three items, in the order text, image,
            // text; with any other count the content, icon and number stay blank.
            if (giftChatItemData != null && giftChatItemData.items.size() == 3)
            {
                // The casts rely on the type order text, image, text. Items in a different order
                // throw ClassCastException here.
                GiftChatItemData.TextItem textItem = (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(0);
                GiftChatItemData.ImageItem imageItem = (GiftChatItemData.ImageItem) mChatMessageData.mGiftChatItemData.items.get(1);
                GiftChatItemData.TextItem numItem = (GiftChatItemData.TextItem) mChatMessageData.mGiftChatItemData.items.get(2);

                // The gift name from the first item follows a fixed prefix.
                holder.contentTv.setText("送出" + textItem.text);
                BitmapDrawable drawable = new BitmapDrawable(imageItem.mBitmap);
                holder.giftIconIv.setImageDrawable(drawable);
                holder.giftNumTv.setText(numItem.text);
                // The count text takes the color carried by its own item.
                holder.giftNumTv.setTextColor(numItem.color);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's four views, so finding them costs a lookup only once per inflated row.
     */
    public class GiftItemViewHolder
    {
        public TextView nameTv;
        public TextView contentTv;
        public ImageView giftIconIv;
        public TextView giftNumTv;
    }
}
