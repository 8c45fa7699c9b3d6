/*
 * Feeds a RecyclerView of daily update entries laid out as a fixed-height spacer at position 0, an
 * optional header at position 1, the items, and an optional footer. getItemCount, getItemViewType
 * and getItemData share one index scheme: the item index is the position minus 1, or minus 2 when
 * a header view exists. Binding copies each entry's view fields into a DailyListItemView and
 * routes its two click areas to the DailyItemClick callback. Video info is passed only after
 * setVideoPosition has stored a value other than -1. The adapter also supplies image URLs and
 * Glide requests so a ListPreloader can fetch cover pictures before they scroll into view.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GlideApp;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.qq.ac.android.bean.DailyDetailInfo;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.uistandard.covergrid.DailyListItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyComicListAdapter extends HeaderAndFooterAdapter implements ListPreloader.PreloadModelProvider<String> {
    public Activity activity;
    public List<DailyDetailInfo.UpdateItemData> items = new ArrayList<>();
    public List<String> typeColors = new ArrayList<>();
    public int headerHeight = 0;
    /**
     * Full real screen width minus 30dp, computed once in the constructor and applied to every
     * item view created afterwards.
     */
    public int itemWidth;
    public DailyItemClick itemClick;
    /**
     * -1 means no video position has been set; bindItem skips video setup until setVideoPosition
     * stores another value.
     */
    public int videoPosition = -1;

    public DailyComicListAdapter(Activity activity, int headerHeight) {
        this.activity = activity;
        this.itemWidth = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(this.activity, 30.0F);
        this.headerHeight = headerHeight;

        typeColors.add("type_green");
        typeColors.add("type_blue");
        typeColors.add("type_yellow");
        typeColors.add("type_red");
    }


    public class ItemHolder extends RecyclerView.ViewHolder {
        public DailyListItemView listView;

        public ItemHolder(DailyListItemView listView) {
            super(listView);
            // With a null view the holder keeps listView null and applies no width, so getListView
            // then returns null.
            if (null == listView) {
                return;
            }
            this.listView = listView;
            this.listView.setWidth(itemWidth);
        }

        public DailyListItemView getListView() {
            return listView;
        }
    }

    /**
     * onButtonClick receives the item's button action from a title tap, and onActionClick receives
     * the item's action from a content tap; both also get the item's report map and adapter
     * position.
     */
    public interface DailyItemClick {
        void onButtonClick(ViewAction action, HashMap reportRef, int position);

        void onActionClick(ViewAction action, HashMap reportRef, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 101:
                return wrapView(footerView);
            case 100:
                return wrapView(headerView);
            case 2:
                // Spacer row: full width and headerHeight pixels tall, using the height given to
                // the constructor.
                View view = new View(activity);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
                // RecyclerView.ViewHolder is abstract, so the spacer needs an anonymous subclass
                // even though it adds no behaviour.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            case 1:
            default:
                return new ItemHolder(new DailyListItemView(activity));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Only regular items (type 1) are bound here; the spacer has no data, and header and
        // footer holders are left as wrapped.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                if (holder instanceof ItemHolder) {
                    ItemHolder itemHolder = (ItemHolder) holder;
                    bindItem(itemHolder, getItemData(position), position);
                }
                break;
        }
    }

    public final void bindItem(ItemHolder holder, DailyDetailInfo.UpdateItemData item, final int position) {
        List<String> realDescriptions = new ArrayList<>();
        List<String> realTags = new ArrayList<>();
        // Ad entries carry a single description and tag, each added only when non-empty, so an ad
        // with neither gets two empty lists; other entries pass their own lists straight through.
        if (item.getView().isAd()) {
            if (!TextUtils.isEmpty(item.getView().getDescription())) {
                realDescriptions.add(item.getView().getDescription());
            }
            if (!TextUtils.isEmpty(item.getView().getTag())) {
                realTags.add(item.getView().getTag());
            }
        } else {
            realDescriptions = item.getView().getDescriptions();
            realTags = item.getView().getTags();
        }
        // The last argument is true only when the entry sits directly after the header, which
        // means position 2 when a header view exists.
        holder.getListView().setViewData(item.getView().getTitle(), realTags, item.getView().getButton(),
                item.getView().getPic(), item.getView().getPicTag(),
                realDescriptions, item.getView().getCommonNicKName(), item.getView().getCommonContent(),
                item.getView().isAd(), isHeaderPosition(position - 1));

        // A new listener is set on every bind because holders are reused; it captures this item
        // and position so a recycled view reports the entry it shows now. A tap is dropped when
        // the matching action is null or no itemClick has been set.
        holder.getListView().setOnItemClickListener(new DailyListItemView.OnItemClickListener() {
            @Override
            public void onContentClick() {
                if (item.getAction() != null) {
                    if (itemClick != null) {
                        itemClick.onActionClick(item.getAction(), item.getReport(), position);
                    }
                }
            }

            @Override
            public void onTitleClick() {
                if (item.getButton() != null) {
                    if (itemClick != null) {
                        itemClick.onButtonClick(item.getButton(), item.getReport(), position);
                    }
                }
            }
        });

        // Video setup needs both a stored videoPosition and a non-empty vid. The comic id comes
        // from the action's params and is null when the entry has no action.
        if (videoPosition != -1 && item.getView().getVideo() != null && !TextUtils.isEmpty(item.getView().getVideo().getVid())) {
            String cid = item.getAction() != null ? item.getAction().getParams().getComicId() : null;
            holder.getListView().setVideoInf(videoPosition, position, cid, item.getView().getVideo());
        }

    }


    @Override
    public boolean isHeaderPosition(int position) {
        // Only position 1 can be the header, and only when a header view exists.
        if (headerView != null && position == 1) {
            return true;
        }
        return false;
    }

    public DailyDetailInfo.UpdateItemData getItemData(int position) {
        try {
            // Example: with a header and 3 items, positions 2..4 map to items 0..2; without a
            // header, positions 1..3 do. Positions outside the list, such as the spacer or footer,
            // throw inside the try and give null.
            if (headerView == null) {
                return items.get(position - 1);
            } else {
                return items.get(position - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            return 100L;
        } else if (isFooterPosition(position)) {
            return 101L;
        } else {
            // Fixed ids 100, 101 and 2 mark header, footer and spacer; items use their data's
            // hashCode, falling back to the parent's id when no data is found.
            if (position == 0) {
                return 2L;
            } else {
                DailyDetailInfo.UpdateItemData item = getItemData(position);
                if (item != null) {
                    return item.hashCode();
                } else {
                    return super.getItemId(position);
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 100;
        } else if (isFooterPosition(position)) {
            return 101;
        } else {
            // position 0 is the spacer above the list
            if (position == 0) {
                return 2;
            } else {
                return 1;
            }
        }
    }


    @Override
    public int getItemCount() {
        // An empty list yields 0 rows, so the spacer, header and footer disappear as well.
        // Otherwise the 1 counts the spacer and each present header or footer adds one more: 3
        // items with both give 6.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            if (headerView != null && footerView != null) {
                return items.size() + 2 + 1;
            } else if ((headerView != null && footerView == null) || (headerView == null && footerView != null)) {
                return items.size() + 2;
            } else {
                return items.size() + 1;
            }
        }
    }

    @Override
    @NonNull
    public List<String> getPreloadItems(int position) {
        List<String> imageUrls = new ArrayList<>();
        // Only item rows contribute a URL; any other position returns an empty list, which gives
        // the preloader nothing to load.
        if (getItemViewType(position) == 1) {
            DailyDetailInfo.UpdateItemData comicInfo = getItemData(position);
            imageUrls.add(comicInfo.getView().getPic());
        }
        return imageUrls;
    }


    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String item) {
        LogUtil.infoWithTag("DailyComicListAdapter", "getPreloadRequestBuilder=" + item);
        // Loading through the activity ties preload requests to that activity's lifecycle.
        return GlideApp.with(activity).load(item);
    }

    public void setItemClick(
            DailyItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setItems(List<DailyDetailInfo.UpdateItemData> items) {
        // Copies the entries into the adapter's own list instead of keeping the caller's
        // reference, then redraws every row.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

}
