/*
 * Binds a calendar-style row of the follow list that shows an image and a message text taken from
 * the item's info view. The holder looks up both views without casts and keeps them nullable.
 * onBindViewHolder loads the picture and sets the title, using an empty string when the info, its
 * view or the field is null.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.LiveAnchorCalendarItem;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiveAnchorCalendarDelegate extends ItemViewDelegate<LiveAnchorCalendarItem, LiveAnchorCalendarDelegate.CalendarViewHolder> {

    /**
     * Provided at construction; binding in this delegate sets no click handler on the row.
     */
    public LiveFollowAnchorActivity.OnLiveFollowClickListener clickListener;

    public LiveAnchorCalendarDelegate(@NotNull LiveFollowAnchorActivity.OnLiveFollowClickListener onLiveFollowClickListener) {
        clickListener = onLiveFollowClickListener;
    }

    @NotNull
    @Override
    public LiveAnchorCalendarDelegate.CalendarViewHolder onCreateViewHolder(@NotNull Context context,
                                                                            @NotNull ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_live_calendar, parent, false);
        return new CalendarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull LiveAnchorCalendarDelegate.CalendarViewHolder holder,
                                 @NotNull LiveAnchorCalendarItem item) {
        ImageLoaderHelper.getDefault().loadImage(holder.itemView.getContext(), item.getInfo() == null || item.getInfo().getView() == null || item.getInfo().getView().getPic() == null ? "" : item.getInfo().getView().getPic(), holder.getPicView());

        // These checks cover a layout without a msg view: findViewById then returned null, and the
        // text is skipped.
        if (holder.getMsgView() != null) {
            TextView tvMsg = holder.getMsgView();
            if (tvMsg != null) {
                tvMsg.setText(item.getInfo() == null || item.getInfo().getView() == null ? "" : (item.getInfo().getView().getTitle() != null ? item.getInfo().getView().getTitle() : ""));
            }
        }

    }

    public static final class CalendarViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public final ImageView picView;
        @Nullable
        public final TextView msgView;

        public CalendarViewHolder(@NotNull View itemView) {
            super(itemView);
            // findViewById returns null when the id is absent, which is why these fields are
            // nullable.
            picView = itemView.findViewById(R.id.pic);
            msgView = itemView.findViewById(R.id.msg);

        }

        @Nullable
        public final TextView getMsgView() {
            return this.msgView;
        }

        @Nullable
        public final ImageView getPicView() {
            return this.picView;
        }
    }
}
