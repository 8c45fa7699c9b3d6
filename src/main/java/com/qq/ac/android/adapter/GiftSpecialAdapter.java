/*
 * Drives a ListView of gifts in which each Gift's giftType chooses what its row shows. Type 1 is a
 * ticket gift card and types 2 to 4 a reading-point card. Types 7, 8, 9, 10 and 12 are full-row
 * loading, error, empty, login and spacer placeholders, and any other value produces an empty
 * View. The list is supplied through setGifts and emptied through clearGifts, both of which notify
 * the ListView. Card rows reuse convert views through a holder stored in the view tag, while
 * placeholders are inflated anew on each call. Claim taps and row taps go to the fragment's
 * OnGiftSpecialListener, and retry taps go to the OnRefreshListener.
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
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.CustomListView;
import com.qq.ac.android.view.LoadingCat;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.fragment.GiftSpecialFragment;
import com.qq.ac.android.view.themeview.ThemeButton2;
import com.qq.ac.android.view.themeview.ThemeImageView;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.List;

public class GiftSpecialAdapter extends BaseAdapter {
    public Activity activity = null;
    public List<Gift> gifts;
    public GiftSpecialFragment.OnGiftSpecialListener listener;
	public CustomListView.OnRefreshListener refreshListener;

    public GiftSpecialAdapter(Activity activity, GiftSpecialFragment.OnGiftSpecialListener listener, CustomListView.OnRefreshListener refreshListener) {
        this.activity = activity;
        this.listener = listener;
		this.refreshListener = refreshListener;
    }

    public void clearGifts() {
        // Notifies only when something was actually removed; a null or already empty list is left
        // alone.
        if (gifts != null && !gifts.isEmpty()) {
            gifts.clear();
            notifyDataSetChanged();
        }
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        // Keeps the caller's list object itself, so adapter and caller share it; null is accepted
        // and counts as zero rows.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts != null && !gifts.isEmpty() ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a missing or empty list; otherwise an out-of-range index throws from
        // List.get.
        return gifts != null && !gifts.isEmpty() ? gifts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the gift when the
        // data changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The gift's own giftType is used directly as the view type; a null entry gives 0, which
        // getView turns into an empty View.
        return gifts != null && gifts.get(position) != null ? gifts.get(position).giftType : 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        View v = view;

        // gift states: 1 = can be received, 2 = received, 3 = expired
        if (type == 1) {
            // A convert view is reused only if its tag is a ViewHolder; placeholders carry no tag
            // and reading-point cards carry a ViewHolder2, so both are re-inflated here.
            if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                v = LayoutInflater.from(activity).inflate(R.layout.item_gift_special, viewGroup, false);
                holder.coverView = (RoundImageView) v.findViewById(R.id.cover_url);
                holder.maskView = (RoundImageView) v.findViewById(R.id.mask_img);
                holder.titleView = (TextView) v.findViewById(R.id.title);
                holder.descView = (TextView) v.findViewById(R.id.gift_desc);
                holder.countView = (ThemeTextView) v.findViewById(R.id.gift_count);
                holder.containerView = (RelativeLayout) v.findViewById(R.id.container_get);
                holder.button = (ThemeButton2) v.findViewById(R.id.btn_get);
                holder.expiredTimeView = (TextView) v.findViewById(R.id.expired_time);
                holder.waitHeadView = (ThemeImageView) v.findViewById(R.id.wait_head);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final Gift gift = gifts.get(position);
            if (gift != null) {
                // Both images get 2dp rounded corners on every bind.
                holder.coverView.setBorderRadiusInDP(2);
                holder.maskView.setBorderRadiusInDP(2);

                ImageLoaderHelper.getDefault().loadImage(activity, gift.coverUrl, holder.coverView);
                // Titles longer than 8 characters are cut to 8 plus "...": a 10-character title
                // shows its first 8 and the dots, while one of exactly 8 is shown whole.
                holder.titleView.setText(gift.title.length() > 8 ? gift.title.substring(0, 8) + "..." : gift.title);
                holder.descView.setText(gift.shortDesc);
                // Shows the ticket count in a fixed pattern: for example, num 3 gives "借阅券：3张".
                holder.countView.setText("借阅券：" + gift.num + "张");

                // The container gets a claim listener only in state 1 and is set to null in states
                // 2 and 3, so a recycled row cannot claim a gift it no longer shows.
                if (gift.state == 2) {
                    holder.button.setText("已领取");
                    holder.button.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                    holder.button.setStrokeColorType(ThemeButton2.Companion.getColorTypeI());
                    holder.button.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                    holder.button.setAlpha(0.3f);
                    holder.button.refresh();
                    holder.countView.setTextType(6);
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.expiredTimeView.setVisibility(View.GONE);
                    holder.containerView.setOnClickListener(null);
                } else if (gift.state == 1) {
                    holder.button.setText("立即领取");
                    holder.button.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                    holder.button.setStrokeColorType(ThemeButton2.Companion.getColorTypeB());
                    holder.button.setTextColorType(ThemeButton2.Companion.getColorTypeB());
                    holder.button.setAlpha(1f);
                    holder.button.refresh();
                    holder.countView.setTextType(8);
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.expiredTimeView.setText(gift.expireTime);
                    holder.expiredTimeView.setVisibility(View.VISIBLE);
                    holder.containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onGetGift(gift);
                            }
                        }
                    });
                } else if (gift.state == 3) {
                    holder.button.setText("已过期");
                    holder.button.setStrokeType(ThemeButton2.Companion.getStrokeTypePlain());
                    holder.button.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                    holder.button.setAlpha(0.3f);
                    holder.button.refresh();
                    holder.countView.setTextType(6);
                    // Expired gifts hide both the ticket count and the expiry time; received gifts
                    // hide only the expiry time.
                    holder.countView.setVisibility(View.GONE);
                    holder.expiredTimeView.setVisibility(View.GONE);
                    holder.containerView.setOnClickListener(null);
                }

                // Only waitState 2 shows the wait marker; any other value hides it, which also
                // resets a recycled row.
                if (gift.waitState == 2) {
                    holder.waitHeadView.setVisibility(View.VISIBLE);
                } else {
                    holder.waitHeadView.setVisibility(View.GONE);
                }

                // A tap on the card reports the gift's comicId, a 1-based position (the first row
                // reports 1) and the constant 28, if a listener is set.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onGiftReported(gift.comicId, position + 1, 28);
                        }
                    }
                });
            }
        } else if (type == 2 || type == 3 || type == 4) {
            // Same reuse check as the ticket card, but keyed on ViewHolder2, so a recycled ticket
            // card or placeholder is replaced by a fresh reading-point layout.
            if (v == null || v.getTag() == null || !(v.getTag() instanceof ViewHolder2)) {
                holder2 = new ViewHolder2();
                v = LayoutInflater.from(activity).inflate(R.layout.item_gift_special_yd, viewGroup, false);
                holder2.countView = (TextView) v.findViewById(R.id.yd_count);
                holder2.containerView = (RelativeLayout) v.findViewById(R.id.container_get);
                holder2.button = (ThemeButton2) v.findViewById(R.id.btn_get);
                holder2.expiredTimeView = (TextView) v.findViewById(R.id.expired_time);
                holder2.iconView = (ThemeImageView) v.findViewById(R.id.yd_icon);
                v.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) v.getTag();
            }

            final Gift gift = gifts.get(position);
            if (gift != null) {
                // Shows the amount followed by 阅点: for example, num 50 gives "50阅点".
                holder2.countView.setText(String.valueOf(gift.num) + "阅点");

                ImageLoaderHelper.getDefault().loadImage(activity, gift.coverUrl, holder2.iconView);

                if (gift.state == 2) {
                    holder2.button.setText("已领取");
                    holder2.button.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                    holder2.button.setStrokeColorType(ThemeButton2.Companion.getColorTypeI());
                    holder2.button.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                    holder2.button.setAlpha(0.3f);
                    holder2.expiredTimeView.setVisibility(View.GONE);
                    holder2.countView.setVisibility(View.VISIBLE);
                    holder2.containerView.setOnClickListener(null);
                } else if (gift.state == 1) {
                    holder2.button.setText("立即领取");
                    holder2.button.setStrokeType(ThemeButton2.Companion.getStrokeTypeBordered());
                    holder2.button.setStrokeColorType(ThemeButton2.Companion.getColorTypeB());
                    holder2.button.setTextColorType(ThemeButton2.Companion.getColorTypeB());
                    holder2.button.setAlpha(1f);
                    holder2.expiredTimeView.setText(gift.expireTime);
                    holder2.expiredTimeView.setVisibility(View.VISIBLE);
                    holder2.countView.setVisibility(View.VISIBLE);
                    holder2.containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onGetGift(gift);
                            }
                        }
                    });
                } else if (gift.state == 3) {
                    holder2.button.setText("已过期");
                    holder2.button.setStrokeType(ThemeButton2.Companion.getStrokeTypePlain());
                    holder2.button.setTextColorType(ThemeButton2.Companion.getColorTypeI());
                    holder2.button.setAlpha(0.3f);
                    holder2.expiredTimeView.setVisibility(View.GONE);
                    holder2.countView.setVisibility(View.GONE);
                    holder2.containerView.setOnClickListener(null);
                }
                // Unlike the ticket card, refresh runs once after whichever state branch ran,
                // applying the stroke and colour settings just made.
                holder2.button.refresh();
            }

            // Reading-point rows have no row-level tap action; only the container claims, and only
            // in state 1.
            v.setOnClickListener(null);
        } else if (type == 7) {
            // Loading placeholder, inflated fresh each time, with the loading cat pushed 60dp down
            // from the top.
            v = LayoutInflater.from(activity).inflate(R.layout.placeholder_loading, viewGroup, false);
            LoadingCat loadingCat = (LoadingCat) v.findViewById(R.id.placeholder_loading);
            loadingCat.setVisibility(View.VISIBLE);
            v.setOnClickListener(null);
            loadingCat.setPadding(0, ScreenUtils.dpToPx(60f), 0, 0);
        } else if (type == 8) {
            v = LayoutInflater.from(activity).inflate(R.layout.placeholder_error, viewGroup, false);
            // A tap anywhere on the error placeholder asks the refresh listener to reload, if one
            // was given.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            // The error content is pushed 60dp down, matching the loading placeholder.
            View mainLayout = v.findViewById(R.id.main_layout);
            mainLayout.setPadding(0, ScreenUtils.dpToPx(60f), 0, 0);
        } else if (type == 9) {
            // Empty placeholder with a fixed title and tip text and no tap action.
            v = LayoutInflater.from(activity).inflate(R.layout.placeholder_empty, viewGroup, false);
            v.setOnClickListener(null);
            TextView title = (TextView) v.findViewById(R.id.empty_title);
            TextView tips = (TextView) v.findViewById(R.id.empty_tips);

            title.setText("暂时没有礼物哟");
            tips.setText("时刻关注会有惊喜！");
        } else if (type == 10) {
            // Login placeholder: only its button reacts, opening login from the hosting activity.
            v = LayoutInflater.from(activity).inflate(R.layout.placeholder_login, viewGroup, false);
            ThemeButton2 login = (ThemeButton2) v.findViewById(R.id.btn_login);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openLogin(activity);
                }
            });
            v.setOnClickListener(null);
        } else if (type == 12) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_white_space, viewGroup, false);
        } else {
            // Unknown types, including the 0 returned for a null gift, render as a blank View.
            v = new View(activity);
        }
        return v;
    }

    /**
     * Holds the subviews of the ticket card layout; the private constructor means only this
     * adapter can create it.
     */
    public static class ViewHolder {
        public RoundImageView coverView;
        public RoundImageView maskView;
        public TextView titleView;
        public TextView descView;
        public ThemeTextView countView;
        public RelativeLayout containerView;
        public ThemeButton2 button;
        public TextView expiredTimeView;
        public ThemeImageView waitHeadView;

        private ViewHolder() {}
    }

    /**
     * Holds the subviews of the reading-point card layout and, like ViewHolder, can be created
     * only by this adapter.
     */
    public static class ViewHolder2 {
        public TextView countView;
        public RelativeLayout containerView;
        public ThemeButton2 button;
        public TextView expiredTimeView;
        public ThemeImageView iconView;

        private ViewHolder2() {}
    }
}
