/*
 * Binds one emoticon tag string to a grid cell of an emoticon page. Cell height is the parent
 * view's height split evenly by the page's row count, and the image is sized by the page's emotion
 * type. A caption is shown for every type except QQ. Clicks on the cell's layout pass the adapter
 * position and the tag to the optional listener.
 */
package com.qq.ac.android.community.emotion.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.emotion.EmotionUtil;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;
import com.qq.ac.android.utils.ScreenUtils;

public final class EmotionItemDelegate extends ItemViewDelegate<String, EmotionItemDelegate.EmotionItemHolder> {
    /**
     * The parent's current height drives cell height, so it must already be laid out when binding;
     * a height of zero gives zero-height cells.
     */
    public final ViewGroup parentView;
    public final EmotionPage emotionPage;
    public final ItemViewClickDelegate.OnItemClickListener<String> itemClickListener;

    public EmotionItemDelegate(ViewGroup parent, EmotionPage emotionPage,
                               ItemViewClickDelegate.OnItemClickListener<String> itemClickListener) {
        this.parentView = parent;
        this.emotionPage = emotionPage;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final EmotionItemHolder holder, final String item) {
        View view = holder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Each row takes an equal share of the parent's height
        int height = parentView.getHeight() / emotionPage.getRows();
        // Layout params are reassigned only when the height changes, which avoids a layout request
        // on every rebind. Example: a 300 px parent with 3 rows gives 100 px cells, and integer
        // division drops any remainder.
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        lp = holder.getImageView().getLayoutParams();
        int width;
        // PENGUIN_GIRL images get a fixed 47 dp square. Other types use -1 (MATCH_PARENT) width
        // and -2 (WRAP_CONTENT) height, and as with the cell, params are only reset when they
        // differ.
        if (emotionPage.getType() == EmotionType.PENGUIN_GIRL) {
            width = ScreenUtils.dpToPx(47.0f);
            height = ScreenUtils.dpToPx(47.0f);
        } else {
            width = -1;
            height = -2;
        }
        if (height != lp.height || width != lp.width) {
            lp.width = width;
            lp.height = height;
            holder.getImageView().setLayoutParams(lp);
        }
        // A fresh listener is set on each bind and replaces the one from the cell's previous item.
        // getAdapterPosition is read at click time, so it reflects the holder's position then
        // rather than at bind.
        holder.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemViewClickDelegate.OnItemClickListener<String> listener = EmotionItemDelegate.this.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
        // The image resource is looked up from the tag and this page's type. For non-QQ types the
        // caption is whatever EmotionUtil.stripEmotionTag returns for the tag, and the early
        // return keeps it visible.
        holder.getImageView().setImageResource(EmotionUtil.getEmotionResId(item, emotionPage.getType()));
        if (emotionPage.getType() != EmotionType.QQ) {
            holder.getTextView().setVisibility(View.VISIBLE);
            holder.getTextView().setText(EmotionUtil.stripEmotionTag(item));
            return;
        }
        holder.getTextView().setVisibility(View.GONE);
    }

    @Override
    public EmotionItemHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoticons_item, parent, false);
        return new EmotionItemHolder(view);
    }

    /**
     * Finds the image, caption and clickable container once per inflated view; the casts require
     * emoticons_item to contain these ids with these view types.
     */
    public static final class EmotionItemHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;
        public final ViewGroup layout;

        public EmotionItemHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.item_image);
            this.imageView = (ImageView) findViewById;
            findViewById = itemView.findViewById(R.id.item_text);
            this.textView = (TextView) findViewById;
            findViewById = itemView.findViewById(R.id.emotion_layout);
            this.layout = (ViewGroup) findViewById;
        }

        public final ViewGroup getLayout() {
            return this.layout;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
