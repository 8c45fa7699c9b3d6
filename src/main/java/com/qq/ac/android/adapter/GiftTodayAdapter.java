/*
 * Backs a ListView whose rows are either gifts or placeholder rows. getItemViewType turns each
 * Gift's giftType into a row type, and getView builds a recycled gift row for type 1 or inflates a
 * fresh loading, error, empty or spacer view for types 7, 8, 9 and 12, with a bare View for any
 * other type. For a gift row, the Gift's state picks the button's text, colors and alpha, and
 * decides whether the row's container passes a tap to giftTodayListener.onGetGift. A tap anywhere
 * on a gift row reports it through onGiftReported. setGifts keeps the caller's list by reference,
 * and clearGifts empties that same list.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Gift;
import com.qq.ac.android.bean.VCardGift;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.fragment.GiftTodayFragment;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.List;

public class GiftTodayAdapter extends BaseAdapter {

    public Activity activity = null;
    /**
     * Receives claim taps and row reports; every use checks it for null first, so it may be null.
     */
    public GiftTodayFragment.OnGiftTodayListener giftTodayListener;
    /**
     * Called when the error placeholder row is tapped; may be null.
     */
    public CustomListView.OnRefreshListener refreshListener;

    /**
     * Null until setGifts is called; getCount and getItem treat null like an empty list, and
     * getItemViewType returns 0 for it.
     */
    public List<Gift> gifts;

    public GiftTodayAdapter(Activity activity, GiftTodayFragment.OnGiftTodayListener giftTodayListener, CustomListView.OnRefreshListener refreshListener) {
        this.activity = activity;
        this.giftTodayListener = giftTodayListener;
        this.refreshListener = refreshListener;
    }

    public void clearGifts() {
        // Notifies only when something was actually removed, so a null or already empty list
        // triggers no redraw. The list is cleared in place, so the list the caller passed to
        // setGifts is emptied too.
        if (gifts != null && !gifts.isEmpty()) {
            gifts.clear();
            notifyDataSetChanged();
        }
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        // Stores the caller's reference itself, not a copy, then redraws.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (gifts != null && !gifts.isEmpty()) {
            count = gifts.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if (gifts != null && !gifts.isEmpty()) {
            object = gifts.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry gives type 0, which getView renders as an empty View. A
        // giftType of 0 is treated as 1, so gifts with giftType 0 and 1 both get the gift row
        // layout. Other values, such as 7, pass through unchanged and select a placeholder.
        if (gifts != null && gifts.get(position) != null) {
            return gifts.get(position).giftType == 0 ? 1 : gifts.get(position).giftType;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        int type = getItemViewType(position);
        if (type == 1) {
            ViewHolder viewHolder;
            // Placeholder and bare views never get a tag, so a recycled one of those has the gift
            // layout inflated anew instead of being cast to ViewHolder.
            if (view == null || view.getTag() == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.item_gift_today, viewGroup, false);
                viewHolder.limitCountView = (TextView)view.findViewById(R.id.limit_count);
                viewHolder.coverView = (RoundImageView) view.findViewById(R.id.cover_url);
                viewHolder.maskView = (RoundImageView) view.findViewById(R.id.mask_img);
                viewHolder.titleView = (TextView) view.findViewById(R.id.title);
                viewHolder.descView = (TextView) view.findViewById(R.id.gift_desc);
                viewHolder.giftCountView = (ThemeTextView) view.findViewById(R.id.gift_count);
                viewHolder.containerView = (RelativeLayout) view.findViewById(R.id.container_get);
                viewHolder.getButton = (ThemeButton2) view.findViewById(R.id.btn_get);
                viewHolder.waitHeadView = (ThemeImageView) view.findViewById(R.id.wait_head);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final Gift gift = gifts.get(position);
            if (gift != null) {
                viewHolder.coverView.setBorderRadiusInDP(2);
                viewHolder.maskView.setBorderRadiusInDP(2);

                ImageLoaderHelper.getDefault().loadImageDefault(activity, gift.coverUrl, viewHolder.coverView);

                // Titles longer than 8 characters are cut to their first 8 plus "...". A
                // 10-character title shows 8 characters and the ellipsis; an 8-character title
                // shows unchanged.
                String showText = gift.title.length() > 8 ? (gift.title.substring(0, 8) + "...") : gift.title;
                viewHolder.titleView.setText(showText);

                viewHolder.descView.setText(gift.shortDesc);

                viewHolder.giftCountView.setText("借阅券：" + gift.num + "张");

                // Reset to the default background before the state branches, because only the
                // claimable branch sets another one and a recycled row could otherwise keep it.
                viewHolder.getButton.setBgColorType(ThemeButton2.Companion.getColorTypeM());

                if (gift.state == 2) { // 已领取
                    viewHolder.getButton.setText("已领取");
                    viewHolder.limitCountView.setVisibility(View.GONE);
                    viewHolder.getButton.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                    viewHolder.getButton.setStrokeColorType(ThemeButton2.Companion.getColorTypeI());
                    viewHolder.getButton.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                    viewHolder.getButton.setAlpha(0.3f);
                    viewHolder.getButton.refresh();

                    viewHolder.giftCountView.setTextType(6);
                    viewHolder.containerView.setOnClickListener(null);
                } else if (gift.state == 1 || (gift instanceof VCardGift && gift.state == 3)) { // 去领取
                    if (gift instanceof VCardGift) {
                        viewHolder.getButton.setText("V会员领取");
                        viewHolder.getButton.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                        viewHolder.getButton.setStrokeColorType(ThemeButton2.Companion.getColorTypeH());
                        viewHolder.getButton.setTextColorType(ThemeButton2.Companion.getColorTypeW());
                        viewHolder.getButton.setBgColorType(ThemeButton2.Companion.getColorTypeH());
                    } else {
                        viewHolder.getButton.setText("立即领取");
                        viewHolder.getButton.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                        viewHolder.getButton.setStrokeColorType(ThemeButton2.Companion.getColorTypeH());
                        viewHolder.getButton.setTextColorType(ThemeButton2.Companion.getColorTypeH());
                        viewHolder.getButton.setBgColorType(ThemeButton2.Companion.getColorTypeG());
                    }
                    // Limited gifts show their description in limitCountView; other gifts hide it
                    // so a recycled row keeps no old text.
                    if (gift.isLimitGift()) {
                        viewHolder.limitCountView.setVisibility(View.VISIBLE);
                        viewHolder.limitCountView.setText(gift.description);
                    } else {
                        viewHolder.limitCountView.setVisibility(View.GONE);
                    }
                    // Alpha goes back to 1 because a recycled row may have been dimmed by one of
                    // the disabled states.
                    viewHolder.getButton.setAlpha(1f);
                    viewHolder.getButton.refresh();

                    viewHolder.giftCountView.setTextType(3);
                    // The listener captures the gift from this bind, and each rebind replaces it
                    // with a listener for the new gift.
                    viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (giftTodayListener != null) {
                                giftTodayListener.onGetGift(gift);
                            }
                        }
                    });
                } else if (gift.state == 3) { // 已抢光或已过期
                    // The label depends on isLimitGift. The stroke is plain here, unlike states 2
                    // and 4, which use a bordered stroke.
                    if (gift.isLimitGift()) {
                        viewHolder.getButton.setText("已抢光");
                    } else {
                        viewHolder.getButton.setText("已过期");
                    }
                    viewHolder.getButton.setStrokeType(ThemeButton2.Companion.getStrokeTypePlain());
                    viewHolder.limitCountView.setVisibility(View.GONE);
                    viewHolder.getButton.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                    viewHolder.getButton.setAlpha(0.3f);
                    viewHolder.getButton.refresh();

                    viewHolder.giftCountView.setTextType(6);
                    viewHolder.containerView.setOnClickListener(null);
                } else if (gift.state == 4) { // 已抢光
                    viewHolder.getButton.setText("已抢光");
                    viewHolder.getButton.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                    viewHolder.getButton.setStrokeColorType(ThemeButton2.Companion.getColorTypeI());
                    viewHolder.getButton.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                    viewHolder.getButton.setAlpha(0.3f);
                    viewHolder.getButton.refresh();

                    viewHolder.giftCountView.setTextType(6);
                    viewHolder.containerView.setOnClickListener(null);

                    if (gift.isLimitGift()) {
                        viewHolder.limitCountView.setVisibility(View.VISIBLE);
                        viewHolder.limitCountView.setText(gift.description);
                    } else {
                        viewHolder.limitCountView.setVisibility(View.GONE);
                    }

                }
                // Only waitState 2 shows the wait head image; every other value hides it, which
                // also resets recycled rows.
                if (gift.waitState == 2) {
                    viewHolder.waitHeadView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.waitHeadView.setVisibility(View.GONE);
                }
            }

            // Set on the whole row on every type-1 bind. It reports the comic id, a 1-based
            // position (position 0 reports 1) and a fixed 15.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (giftTodayListener != null) {
                        giftTodayListener.onGiftReported(gift.comicId, position + 1, 15);
                    }
                }
            });
        } else if (type == 7) {
            // Placeholder rows are inflated fresh on every call and never reuse convertView.
            view = LayoutInflater.from(activity).inflate(R.layout.placeholder_loading, viewGroup, false);
            LoadingCat placeholderLoading = (LoadingCat) view.findViewById(R.id.placeholder_loading);
            placeholderLoading.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
            // Adds 60 dp of top padding, converted to pixels; the error row below uses the same
            // offset.
            placeholderLoading.setPadding(0, ScreenUtils.dpToPx(60f), 0, 0);
        } else if (type == 8) {
            view = LayoutInflater.from(activity).inflate(R.layout.placeholder_error, viewGroup, false);
            // Tapping anywhere on the error row asks refreshListener to reload.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            View mainLayout = view.findViewById(R.id.main_layout);
            mainLayout.setPadding(0, ScreenUtils.dpToPx(60f), 0, 0);
        } else if (type == 9) {
            view = LayoutInflater.from(activity).inflate(R.layout.placeholder_empty, viewGroup, false);
            TextView titleTextView = (TextView)view.findViewById(R.id.empty_title);
            TextView tipsTextView = (TextView)view.findViewById(R.id.empty_tips);

            titleTextView.setText("暂时没有礼物哟");
            tipsTextView.setText("时刻关注会有惊喜！");

            view.setOnClickListener(null);
        } else if (type == 12) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_white_space, viewGroup, false);
        } else {
            // Type 0 (a null entry) and any unhandled type get an empty, unstyled View.
            view = new View(activity);
        }
        return view;
    }

    /**
     * Caches the gift row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    public static class ViewHolder {
        public TextView limitCountView;
        public RoundImageView coverView;
        public RoundImageView maskView;
        public TextView titleView;
        public TextView descView;
        public ThemeTextView giftCountView;
        public RelativeLayout containerView;
        public ThemeButton2 getButton;
        public ThemeImageView waitHeadView;

        /**
         * Private, yet the enclosing adapter can still construct it because it is a nested class.
         */
        private ViewHolder() {
        }
    }
}
