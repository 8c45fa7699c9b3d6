/*
 * Shows a horizontally paging, endlessly looping image banner with a dot indicator that advances
 * on its own every three seconds. setData hands the list to the adapter, which reports a huge item
 * count and maps each position back with a modulo, then jumps to a far-out start so swiping works
 * both ways. A PagerSnapHelper snaps one page at a time, the scroll listener keeps the dots in
 * step, and AutoScrollHandler re-posts itself to step one page forward. Attach, page shown, touch
 * release and new data start the timer; detach, page hidden and touch down stop it.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.BannerCircleIndicator;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.fragment.channel.ChannelFragment;
import com.qq.ac.android.view.uistandard.covergrid.CustomSquareBannerView;

import java.util.ArrayList;
import java.util.List;

public final class CustomBannerDefault extends HomeItemCommonView implements ChannelFragment.OnPageVisibleChangeListener {
    public ItemMsgAdapter viewAdapter;
    public LinearLayoutManager manager;
    public RecyclerView recycler;
    public BannerCircleIndicator bannerCircleIndicator;
    public PagerSnapHelper snapHelper;
    /**
     * Last RecyclerView scroll state seen by the listener (0 idle, 1 dragging, 2 settling); the
     * auto-scroll handler only steps while it is 0.
     */
    public int scrollState;
    /**
     * Adapter position last scrolled to: set to size times 1000 by setData and to first visible
     * plus one on each auto step.
     */
    public int scrollPosition;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int itemWidth;
    /**
     * Pixel offset of the first page from the left edge, passed to scrollToPositionWithOffset and
     * subtracted twice from itemWidth.
     */
    public int startOffset;

    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Settling to idle means a fling or smooth scroll has landed, so the dots take that
            // page's real index, e.g. position 5004 with 5 items gives dot 4.
            if (newState == 0 && scrollState == 2) {
                CustomBannerDefault.this.bannerCircleIndicator.setCurrentItem(manager.findFirstVisibleItemPosition() % ((List) CustomBannerDefault.this.getInfoData()).size());
                RxBus.getInstance().post(27, "");
            } else if (newState == 2 && scrollState == 1) {
                CustomBannerDefault.this.bannerCircleIndicator.setCurrentItem(manager.findFirstVisibleItemPosition() % ((List) CustomBannerDefault.this.getInfoData()).size());
            }
            // Stored only after the checks, since both branches compare against the previous
            // state.
            scrollState = newState;
        }
    };
    public AutoScrollHandler autoScrollHandler;
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Integer event = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;
            // auto scrolling pauses while touched and resumes on release
            if (event == null || (event != MotionEvent.ACTION_UP && event != MotionEvent.ACTION_CANCEL)) {
                stopAutoScroll();
            } else {
                startAutoScroll();
            }
            // Returning false leaves the event to the RecyclerView, so dragging and snapping still
            // work.
            return false;
        }
    };

    @Override
    public void onPageVisibleChanged(boolean pageVisible) {
        if (pageVisible) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public List<DySubViewActionBase> getExposureChildrenData() {
        ArrayList<DySubViewActionBase> arrayList = new ArrayList<DySubViewActionBase>();
        try {
            List realList = (List) getInfoData();
            ((DySubViewActionBase) realList.get(manager.findFirstVisibleItemPosition() % ((List) getInfoData()).size())).setItemSeq(manager.findFirstVisibleItemPosition() % ((List) getInfoData()).size());
            arrayList.add((DySubViewActionBase) realList.get(manager.findFirstVisibleItemPosition() % ((List) getInfoData()).size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public final void initViews() {
        recycler = new RecyclerView(getContext());
        manager = new CustomLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Context context = getContext();
        viewAdapter = new ItemMsgAdapter(context);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(viewAdapter);
        // A fixed id lets the indicator's layout rule refer to the recycler.
        recycler.setId(100);
        snapHelper = new PagerSnapHelper();
        // Snapping to whole pages turns the horizontal list into a pager.
        snapHelper.attachToRecyclerView(recycler);
        RelativeLayout.LayoutParams rlLayoutParamsPage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLayoutParamsPage.topMargin = topMargin;
        addView(recycler, rlLayoutParamsPage);
        bannerCircleIndicator = new BannerCircleIndicator(getContext());
        RelativeLayout.LayoutParams rlLayoutParamsDot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 8 is RelativeLayout.ALIGN_BOTTOM and 14 is CENTER_HORIZONTAL, so the dots sit
        // centred at the banner's bottom edge, lifted by 15 dp.
        rlLayoutParamsDot.addRule(8, recycler.getId());
        rlLayoutParamsDot.addRule(14);

        rlLayoutParamsDot.bottomMargin = ScreenUtils.dpToPxWithContext(getContext(), 15.0f);
        addView(bannerCircleIndicator, rlLayoutParamsDot);
    }

    public final void initMargins() {
        topMargin = ScreenUtils.dpToPxWithContext(getContext(), 0.0f);
        leftMargin = ScreenUtils.dpToPxWithContext(getContext(), 0.0f);
        rightMargin = ScreenUtils.dpToPxWithContext(getContext(), 0.0f);

        startOffset = ScreenUtils.dpToPxWithContext(getContext(), 0.0f);
        int intervalDistance = ScreenUtils.dpToPxWithContext(getContext(), 6.0f);

        // With all margins and the offset at 0 dp, a page is the full real screen width.
        itemWidth = ScreenUtils.getRealScreenWidth() - leftMargin - rightMargin - startOffset * 2;
    }

    public final void startAutoScroll() {
        Integer count;
        List list = (List) getInfoData();
        if (list != null) {
            count = list.size();
        } else {
            count = null;
        }
        // No data, or zero or one item, leaves nothing to rotate, so no timer is set.
        if (count == null || count.intValue() <= 1) {
            return;
        }
        if (autoScrollHandler == null) {
            if (recycler != null) {
                autoScrollHandler = new AutoScrollHandler(recycler, manager);
            }
        }
        // Clearing first keeps at most one pending step, so repeated calls from attach,
        // visibility, touch and setData do not speed up the rotation.
        stopAutoScroll();
        Handler handler = autoScrollHandler;
        // Still null when the recycler has not been built, in which case nothing is scheduled.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    public final void stopAutoScroll() {
        if (autoScrollHandler != null) {
            Handler handler = autoScrollHandler;
            if (handler != null) {
                handler.removeMessages(0);
            }
        }
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> childrenData) {
        // An empty list collapses the view through the gone layout params and leaves the adapter
        // and dots untouched.
        if (childrenData.size() == 0) {
            setLayoutParams(getGoneLayoutParams());
            return;
        }
        super.setData(childrenData);
        viewAdapter.updateData((ArrayList<DySubViewActionBase>) childrenData, itemWidth, leftMargin, rightMargin);
        // start far from position 0 so the endless banner can be swiped both ways
        scrollPosition = childrenData.size() * 1000;
        // For 5 items scrollPosition is 5000, and 5000 % 5 is 0, so the first item opens at
        // startOffset with thousands of pages on either side.
        manager.scrollToPositionWithOffset(scrollPosition, startOffset);
        recycler.addOnScrollListener(onScrollListener);
        recycler.setOnTouchListener(onTouchListener);
        bannerCircleIndicator.setCount(childrenData.size());
        startAutoScroll();
    }

    public final class ItemMsgAdapter extends RecyclerView.Adapter<ItemHolder> {
        public Context context;
        public int leftMargin;
        public int rightMargin;
        public ArrayList<DySubViewActionBase> items;

        public ItemMsgAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Adapter positions are virtual; the modulo maps them onto the real list, e.g.
            // position 5007 with 5 items binds item 2.
            DySubViewActionBase data = items != null ? items.get(position % items.size()) : null;
            if (data != null) {
                CustomSquareBannerView view = holder.getItem();
                SubViewData dyData = data.getView();
                String pic = dyData != null ? dyData.getPic() : null;
                view.setMsg(pic != null ? pic : "");
                view.setTag(data);
                // Fresh wrap-content params on each bind apply the horizontal margins last given
                // to updateData.
                RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemParams.leftMargin = leftMargin;
                itemParams.rightMargin = rightMargin;
                view.setLayoutParams(itemParams);
                // Each bind builds a new click listener that pairs the host view's click listener
                // with this page's data.
                CustomBannerDefault.ItemClickListener clickListener = CustomBannerDefault.this.new ItemClickListener(CustomBannerDefault.this.getClickListener(), data);
                view.setOnClickListener(clickListener);
            }

        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder wraps one CustomSquareBannerView; its image is only set when bound.
            CustomSquareBannerView view = new CustomSquareBannerView(context);
            return new ItemHolder(view);
        }

        // more than one item: effectively endless so the banner can loop
        @Override
        public int getItemCount() {
            // Case trace: null items or two or more items give Integer.MAX_VALUE so positions can
            // loop, while zero items give 0 and one item gives 1, a single fixed page.
            return (items == null || items.size() != 0) && (items == null || items.size() != 1) ? 2147483647 : items.size();
        }

        public final void updateData(ArrayList<DySubViewActionBase> viewAdapterData, int contentWidth, int leftMargin, int rightMargin) {
            // The list is kept by reference, and notifyDataSetChanged then rebinds every visible
            // page.
            this.items = viewAdapterData;
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            notifyDataSetChanged();
        }
    }

    public final class AutoScrollHandler extends Handler {
        public RecyclerView recyclerView;

        /**
         * The no-argument Handler constructor binds to the looper of the creating thread, here the
         * one calling startAutoScroll.
         */
        public AutoScrollHandler(RecyclerView recyclerView, LinearLayoutManager manager) {
            super();
            this.recyclerView = recyclerView;
        }

        @Override
        public void handleMessage(Message msg) {
            // Steps only while the list is idle, so a drag or fling is never interrupted; the step
            // moves to first visible plus one, e.g. 5003 to 5004.
            if (scrollState == 0) {
                scrollPosition = manager.findFirstVisibleItemPosition() + 1;
                recyclerView.smoothScrollToPosition(scrollPosition);
            }

            // The timer re-posts itself even when a step was skipped, clearing first so only one
            // message stays pending.
            stopAutoScroll();
            sendEmptyMessageDelayed(0, 3000L);
        }
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public CustomSquareBannerView item;

        public ItemHolder(CustomSquareBannerView item) {
            super(item);
            this.item = item;
        }

        public final CustomSquareBannerView getItem() {
            return item;
        }
    }

    public CustomBannerDefault(Context context) {
        super(context);
        // initMargins must run first because initViews reads topMargin for the recycler's layout
        // params.
        initMargins();
        initViews();
    }

    public CustomBannerDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMargins();
        initViews();
    }

}
