/*
 * Binds one live-anchor card in a multi-type list: cover image, label, description, decoration,
 * nickname, visitor tip and a battle badge, all read from the item's anchor view. Each full bind
 * first notifies the listener through onAnchorItemClick and then fills every view. Visibility and
 * styling are reset on both branches because holders are recycled. Tapping the card calls
 * onAnchorActionClick only when the item carries an action. A bind with non-empty payloads leaves
 * the card untouched, so only binds with empty payloads reach the full fill.
 */
package com.qq.ac.android.community.live.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.LiveAnchor;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class LiveAnchorDelegate extends ItemViewDelegate<LiveAnchor, LiveAnchorDelegate.AnchorViewHolder> {

    /**
     * Receives the per-bind callback and card taps; onAnchorItemClick does nothing unless the
     * implementation overrides it.
     */
    public final OnLiveAnchorClickListener clickListener;
    /**
     * Source of the colors and backgrounds applied to the label.
     */
    public final Activity activity;
    public final IReport iReport;

    /**
     * 点击事件的监听
     */
    public interface OnLiveAnchorClickListener {

        /**
         * 绑定主播项时回调
         */
        default void onAnchorItemClick(@NotNull LiveAnchor item) {
        }

        /**
         * Action点击监听
         */
        public void onAnchorActionClick(@NotNull LiveAnchor item);
    }

    public LiveAnchorDelegate(@NotNull IReport iReport,
                              @NotNull Activity activity, @NotNull OnLiveAnchorClickListener listener) {
        this.iReport = iReport;
        this.activity = activity;
        this.clickListener = listener;
    }

    @NotNull
    @Override
    public AnchorViewHolder onCreateViewHolder(@NotNull Context context, @NotNull ViewGroup parent) {
        LogUtil.log("LiveAnchorDelegate", "onCreateViewHolder: ");
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_live_anchor, parent, false);
        return new AnchorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull AnchorViewHolder holder, @NotNull LiveAnchor item) {
        // Called on every full bind, including rebinds of recycled rows, so an implementation may
        // see the same item several times.
        clickListener.onAnchorItemClick(item);
        // getAnchorViewAction() is dereferenced without a check, so every bound item must carry
        // one; only its view is null-checked.
        String url = item.getAnchorViewAction().getView() != null ? item.getAnchorViewAction()
                .getView().getPic() : null;

        ImageLoaderHelper.getDefault().loadImage(holder.itemView.getContext(), url, holder.getAlbumView());
        String tag = item.getAnchorViewAction().getView() != null ? item.getAnchorViewAction().getView().getTag() : null;

        // Label rules: a non-empty tag shows a plain gray label with that text. With no tag,
        // topState 2 shows the white TOP1 label with its icon, and any other state hides the
        // label. TextUtils.isEmpty treats null and "" the same way.
        if (TextUtils.isEmpty(tag)) {
            Integer topState = item.getAnchorViewAction().getView() != null ?
                    item.getAnchorViewAction().getView().getTopState() : null;
            if (topState == null || topState.intValue() != 2) {
                holder.getLabelView().setVisibility(View.GONE);
            } else {
                holder.getLabelView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_home_page_top1, 0, 0, 0);
                holder.getLabelView().setCompoundDrawablePadding(ScreenUtils.dpToPx(2f));
                holder.getLabelView().setVisibility(View.VISIBLE);
                holder.getLabelView().setText("上小时 TOP1");
                holder.getLabelView().setTextColor(activity.getResources().getColor(R.color.white));
                holder.getLabelView().setBackground(activity.getResources().getDrawable(R.drawable.bg_live_anchor_top_label));
            }
        } else {
            // Clears any TOP1 icon and restores visibility left over from a previous bind of this
            // recycled holder.
            holder.getLabelView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.getLabelView().setVisibility(View.VISIBLE);
            holder.getLabelView().setText(tag);
            holder.getLabelView().setTextColor(activity.getResources().getColor(R.color.text_color_3));
            holder.getLabelView().setBackground(activity.getResources().getDrawable(R.drawable.bg_live_anchor_label));
        }

        holder.getTitleView().setText(item.getAnchorViewAction().getView() == null ? null :
                item.getAnchorViewAction().getView().getDescription());

        // The decoration is hidden for null or empty text and shown otherwise, so a recycled
        // holder never keeps a stale decoration.
        if (TextUtils.isEmpty(item.getAnchorViewAction().getView() != null ?
                item.getAnchorViewAction().getView().getDecoration() : null)) {
            holder.getDecorationView().setVisibility(View.GONE);
        } else {
            holder.getDecorationView().setVisibility(View.VISIBLE);
            holder.getDecorationView().setText(item.getAnchorViewAction().getView() == null ? null :
                    item.getAnchorViewAction().getView().getDecoration());
        }

        holder.getNickNameView().setText(item.getAnchorViewAction().getView() == null ? null :
                item.getAnchorViewAction().getView().getTitle());

        holder.getVisitorCountView().setText(item.getAnchorViewAction().getView() == null ? null :
                item.getAnchorViewAction().getView().getTip());


        // Cards without an action still receive the click, but the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (item.getAnchorViewAction().getAction() != null) {
                clickListener.onAnchorActionClick(item);
            }
        });

        // A pkState of 2 shows the battle badge; any other value, or a missing view, hides it.
        if (item.getAnchorViewAction().getView() != null
                && item.getAnchorViewAction().getView().getPkState() == 2) {
            holder.getBattleView().setVisibility(View.VISIBLE);
        } else {
            holder.getBattleView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull AnchorViewHolder holder, @NotNull LiveAnchor item,
                                 @NotNull List<? extends Object> payloads) {
        // In MultiType the default payload bind delegates to the two-argument onBindViewHolder, so
        // empty payloads get a full bind. Any non-empty payload list skips binding entirely, and
        // the card keeps its current content.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        }
    }

    public final static class AnchorViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final RoundImageView albumView;
        @NotNull
        public final ImageView battleView;
        @NotNull
        public final TextView decorationView;

        @NotNull
        public final TextView labelView;

        @NotNull
        public final TextView nickNameView;
        @NotNull
        public final TextView titleView;
        @NotNull
        public final TextView visitorCountView;

        public AnchorViewHolder(@NotNull View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.decorationView = (TextView) itemView.findViewById(R.id.decoration);
            this.labelView = (TextView) itemView.findViewById(R.id.tv_label);
            this.albumView = (RoundImageView) itemView.findViewById(R.id.album);
            this.nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            this.visitorCountView = (TextView) itemView.findViewById(R.id.tv_visitor_count);
            this.battleView = (ImageView) itemView.findViewById(R.id.iv_battle);
            // Shape settings for the cover are applied once per holder here rather than on each
            // bind.
            albumView.setType(1);
            albumView.setCorner(3);
            albumView.setBorderRadiusInDP(6);
        }

        @NotNull
        public final RoundImageView getAlbumView() {
            return this.albumView;
        }

        @NotNull
        public final ImageView getBattleView() {
            return this.battleView;
        }

        @NotNull
        public final TextView getDecorationView() {
            return this.decorationView;
        }

        @NotNull
        public final TextView getLabelView() {
            return this.labelView;
        }

        @NotNull
        public final TextView getNickNameView() {
            return this.nickNameView;
        }

        @NotNull
        public final TextView getTitleView() {
            return this.titleView;
        }

        @NotNull
        public final TextView getVisitorCountView() {
            return this.visitorCountView;
        }
    }
}
