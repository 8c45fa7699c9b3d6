/*
 * Shows a BannerItem as an auto-scrolling image carousel inside a multitype RecyclerView list, and
 * reports which slide is shown and which is clicked. The delegate inflates the layout into a
 * BannerViewHolder. Each full bind configures the Banner, attaches a new LiveBannerAdapter over
 * the item's data list, and adds a page listener; the adapter then binds each slide's image and
 * click handler. Shown slides go to the injected OnBannerShowListener on page selection and when a
 * PayloadType.MTA partial bind arrives. Clicks jump through the slide's action and send a click
 * report built from the fragment.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.community.live.PayloadType;
import com.qq.ac.android.community.live.data.BannerData;
import com.qq.ac.android.community.live.data.BannerItem;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.BannerCircleIndicator;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class LiveBannerDelegate
        extends ItemViewDelegate<BannerItem, LiveBannerDelegate.BannerViewHolder> {

    private static final String TAG = "LiveBannerDelegate";

    /**
     * Receives the index and data of the slide being shown; it is called both from page selection
     * and from the MTA payload bind.
     */
    public final OnBannerShowListener listener;

    /**
     * Supplies the lifecycle owner for the banner, the activity for jumps, and the reporter and
     * from-id values for click reports.
     */
    @NotNull
    public final ComicBaseFragment fragment;

    static {
        new Companion();
    }

    public LiveBannerDelegate(@NotNull ComicBaseFragment fragment,
                              @NotNull OnBannerShowListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Full bind: builds a new adapter from item.getBannerDataList() each time, so the slides match
     * the item currently bound.
     */
    @Override
    public void onBindViewHolder(@NotNull BannerViewHolder holder,
                                 @NotNull BannerItem item) {
        LogUtil.infoWithTag(TAG, "onBindViewHolder: ");
        Banner<DySubViewActionBase, LiveBannerAdapter> banner = holder.getBanner();
        // A page transition takes 200 ms and auto-play advances every 3000 ms; corners are rounded
        // by 6 dp converted to pixels.
        banner.setScrollTime(200);
        banner.setLoopTime(3000);
        banner.setBannerRound(ScreenUtils.dpToPx(6.0F));
        banner.setIndicator(holder.getIndicator(), false);
        // Registers the fragment's lifecycle owner so the banner can follow the fragment's
        // lifecycle events.
        banner.addBannerLifecycleObserver(fragment.getLifecycleOwner());
        LiveBannerAdapter adapter = new LiveBannerAdapter(item.getBannerDataList());
        banner.setAdapter(adapter);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes the same list that was given to the adapter, so the reported data
                // belongs to the slide at that position.
                listener.onBannerShow(position, item.getBannerDataList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Partial bind: with no payloads it falls back to the base behaviour, which is the full bind.
     * Otherwise only the first payload is checked, and only PayloadType.MTA reports the current
     * slide again without rebuilding the banner.
     */
    @Override
    public void onBindViewHolder(@NotNull BannerViewHolder holder,
                                 @NotNull BannerItem item,
                                 @NotNull List<? extends Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            Object payload = payloads.get(0);
            if (payload == PayloadType.MTA) {
                // Resolves the pager's current item through the adapter's getRealPosition into an
                // index into the data list, so the slide on screen can be reported without a page
                // change.
                int position = holder.getBanner().getAdapter().getRealPosition(holder.getBanner().getCurrentItem());
                listener.onBannerShow(position, item.getBannerDataList().get(position));
            }
        }
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        LogUtil.infoWithTag(TAG, "onCreateViewHolder: ");
        // Inflates without attaching to the parent, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_banner, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * Looks up the Banner and its circle indicator once per inflated view, so binds don't repeat
     * findViewById.
     */
    public static final class BannerViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final Banner<DySubViewActionBase, LiveBannerAdapter> banner;

        @NotNull
        public final BannerCircleIndicator indicator;

        public BannerViewHolder(@NotNull View itemView) {
            super(itemView);
            View bannerView = itemView.findViewById(R.id.banner_view);
            //noinspection unchecked
            banner = (Banner<DySubViewActionBase, LiveBannerAdapter>) bannerView;
            View indicatorView = itemView.findViewById(R.id.circle_indicator);
            indicator = (BannerCircleIndicator) indicatorView;
        }

        @NotNull
        public final Banner<DySubViewActionBase, LiveBannerAdapter> getBanner() {
            return banner;
        }

        @NotNull
        public final BannerCircleIndicator getIndicator() {
            return indicator;
        }
    }

    /**
     * Inner rather than static so that click handlers can reach the delegate's fragment; it shows
     * one image per DySubViewActionBase.
     */
    public final class LiveBannerAdapter extends BannerImageAdapter<DySubViewActionBase> {

        public LiveBannerAdapter(ArrayList<DySubViewActionBase> list) {
            super(list);
        }

        @Override
        public void onBindView(BannerImageHolder holder, DySubViewActionBase data, int position, int size) {
            LogUtil.infoWithTag(TAG, "onBindView: " + position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ViewAction action = data.getAction();
                    // A slide without an action does nothing on click: there is no jump and no
                    // click report.
                    if (action == null) {
                        return;
                    }
                    PubJumpType type = DynamicViewBase.toViewJumpAction(action);
                    FragmentActivity activity = fragment.requireActivity();
                    // The banner from-id is passed to the jump and reused below as the report tag.
                    type.startToJump(activity, data, fragment.getFromId("banner"));
                    ReportBean bean = new ReportBean();
                    bean.withReporter(fragment);
                    bean.withScene("banner");
                    bean.withReportInfo(data.getDyReportInfo());
                    // Status is 1-based: the first slide, at position 0, reports 1.
                    bean.withStatus(position + 1);
                    bean.withTag(fragment.getFromId("banner"));
                    bean.withExtraParams(data.getReport());
                    BeaconReportUtil.INSTANCE.reportOnClick(bean);
                }
            });
            SubViewData view = data.getView();
            // When the slide has no view data, the loader is given a null picture.
            ImageLoaderHelper.getDefault().loadImage(
                    holder.imageView.getContext(),
                    view == null ? null : view.getPic(),
                    holder.imageView
            );
        }
    }

    /**
     * Implemented by the owner to record which slide became visible.
     */
    public interface OnBannerShowListener {

        void onBannerShow(int position, @NotNull DySubViewActionBase data);

    }

    public static final class Companion {

        private Companion() {

        }
    }
}
