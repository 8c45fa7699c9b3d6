/*
 * Shows an auto-advancing, endlessly looping image banner in which each page is a
 * CustomBigInformationView showing the picture of one data item. A ViewPager takes its pages from
 * ItemMsgAdapter, which maps a very large virtual position onto the data with a modulo. The pages
 * come from a pool of four recycled views. A BannerCircleIndicator and a bottom cover strip are
 * aligned to the pager's bottom edge. setData must run before paging starts: it attaches the page
 * and touch listeners, loads the adapter and jumps to a high start position. AutoScrollHandler
 * then advances one page every three seconds. Window attachment, page visibility and touches start
 * or stop that loop.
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.R;
import com.qq.ac.android.thirdlibs.rxbus.RxBus;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.BannerCircleIndicator;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.fragment.channel.ChannelFragment;
import com.qq.ac.android.view.uistandard.covergrid.CustomBigInformationView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All setup runs in the constructors in a fixed order: screenWidth, then sizes, then views, then
 * listeners. The listeners are only attached to the pager by setData.
 */
public final class CustomBannerLoseIn
extends HomeItemCommonView
implements ChannelFragment.OnPageVisibleChangeListener {
    public AutoScrollHandler autoScrollHandler;
    public BannerCircleIndicator bannerCircleIndicator;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public int screenWidth;
    public ItemMsgAdapter viewAdapter;
    public View coverView;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int itemHeight;
    public int itemWidth;
    public int innerPadding;
    public ViewPager viewPager;
    public View.OnTouchListener touchListener;
    /**
     * Pool of page views that ItemMsgAdapter hands out by position modulo the pool size.
     */
    public ArrayList<CustomBigInformationView> viewList;

    static {
        new Companion(null);
    }

    /**
     * screenWidth must be set before initSizes, and initSizes must run before initViews, because
     * the views are sized from itemWidth and itemHeight.
     */
    public CustomBannerLoseIn(Context context) {
        super(context);
        this.viewList = new ArrayList<>();
        this.screenWidth = ScreenUtils.getRealScreenWidth();
        this.initSizes();
        this.initViews();
        this.pageChangeListener = new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual pager position to a data index: with 5 items, current item 5003
                // lights indicator dot 3.
                BannerCircleIndicator indicator = CustomBannerLoseIn.this.bannerCircleIndicator;
                int currentItem = CustomBannerLoseIn.this.viewPager.getCurrentItem();
                List<?> list = (List<?>)CustomBannerLoseIn.this.getInfoData();
                Integer size = list != null ? Integer.valueOf(list.size()) : null;
                indicator.setCurrentItem(currentItem % size.intValue());
                // Posts event code 27 with an empty payload on RxBus on every page change.
                RxBus.getInstance().post(27, "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        this.touchListener = new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
                // Pause auto scrolling while touched, resume on ACTION_UP or ACTION_CANCEL
                if (action == null || (action != 1 && action != 3)) {
                    CustomBannerLoseIn.this.stopAutoScroll();
                } else {
                    CustomBannerLoseIn.this.startAutoScroll();
                }
                // Returning false leaves the event to the ViewPager, so swiping still works while
                // the timer is paused.
                return false;
            }
        };
    }

    public final void initSizes() {
        this.topMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 0.0f);
        this.leftMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 0.0f);
        this.rightMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 0.0f);
        this.innerPadding = ScreenUtils.dpToPxWithContext(this.getContext(), 0.0f);
        ScreenUtils.dpToPxWithContext(this.getContext(), 0.0f);
        // The item width is the screen width minus both margins and twice the inner padding.
        this.itemWidth = this.screenWidth - this.leftMargin - this.rightMargin - 2 * this.innerPadding;
        // The height is a fixed ratio of the width: with a width of 1080 px, the height is
        // (int)(1080 × 0.9395555) = 1014 px.
        this.itemHeight = (int)((float)this.itemWidth * 0.9395555f);
    }

    public final void initViews() {
        ArrayList<CustomBigInformationView> arrayList = this.viewList;
        // The pool is filled only once, with four views (indices 0 to 3), each set to the item
        // width.
        if (arrayList == null || arrayList.size() == 0) {
            for (int index = 0; index <= 3; index++) {
                Context context = this.getContext();
                CustomBigInformationView customBigInformationView = new CustomBigInformationView(context);
                customBigInformationView.setWidth(this.itemWidth);
                this.viewList.add(customBigInformationView);
            }
        }
        Context context = this.getContext();
        this.viewPager = new ViewPager(context);
        this.viewAdapter = new ItemMsgAdapter();
        this.viewPager.setAdapter(this.viewAdapter);
        // The id lets the cover and the indicator align their bottoms to the pager through
        // RelativeLayout rules.
        this.viewPager.setId(100);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pagerParams.topMargin = this.topMargin;
        // The pager spans the full screen width at the computed item height, whatever the
        // WRAP_CONTENT arguments say.
        pagerParams.width = this.screenWidth;
        pagerParams.height = this.itemHeight;
        this.addView(this.viewPager, pagerParams);
        Context coverContext = this.getContext();
        this.coverView = new View(coverContext);
        this.coverView.setBackground(this.getResources().getDrawable(R.drawable.cover_lost_in_banner_bottom));
        int coverHeight = ScreenUtils.dpToPxWithContext(this.getContext(), 10.0f);
        // The cover is a full-width strip 10dp high. Rule 8 (ALIGN_BOTTOM) pins it to the pager's
        // bottom edge, so it overlays the lower part of the pages.
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(-1, coverHeight);
        coverParams.addRule(8, this.viewPager.getId());
        this.addView(this.coverView, coverParams);
        Context indicatorContext = this.getContext();
        this.bannerCircleIndicator = new BannerCircleIndicator(indicatorContext);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 8 (ALIGN_BOTTOM) plus rule 14 (CENTER_HORIZONTAL) centre the indicator on the
        // pager's bottom edge, and the 15dp bottom margin lifts it above that edge.
        indicatorParams.addRule(8, this.viewPager.getId());
        indicatorParams.addRule(14);
        indicatorParams.bottomMargin = ScreenUtils.dpToPxWithContext(this.getContext(), 15.0f);
        this.addView(this.bannerCircleIndicator, indicatorParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto scrolling follows window attachment, so a detached banner leaves no timer messages
        // pending.
        this.startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAutoScroll();
    }

    @Override
    public void onPageVisibleChanged(boolean visible) {
        if (visible) {
            this.startAutoScroll();
        } else {
            this.stopAutoScroll();
        }
    }

    public final void startAutoScroll() {
        List<?> infoData = (List<?>)this.getInfoData();
        int size = infoData != null ? infoData.size() : 0;
        // With zero or one item there is nothing to rotate, so no timer is started.
        if (size <= 1) {
            return;
        }
        // The handler is created lazily and only once a pager exists. It keeps that pager for the
        // rest of this view's life.
        if (this.autoScrollHandler == null) {
            if (this.viewPager != null) {
                this.autoScrollHandler = new AutoScrollHandler(this.viewPager);
            }
        }
        // Clearing any pending message first means repeated calls (from attach, visibility, touch
        // release or setData) restart a single three-second countdown instead of stacking several
        // timers.
        this.stopAutoScroll();
        Handler handler = this.autoScrollHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    /**
     * Removing message 0 breaks the self-reposting loop in AutoScrollHandler.
     */
    public final void stopAutoScroll() {
        Handler handler = this.autoScrollHandler;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public List<DySubViewActionBase> getExposureChildrenData() {
        ArrayList<DySubViewActionBase> arrayList = new ArrayList<>();
        try {
            List<?> infoData = (List<?>)this.getInfoData();
            ViewPager viewPager = this.viewPager;
            if (viewPager != null) {
                DySubViewActionBase dySubViewActionBase = (DySubViewActionBase)infoData.get(viewPager.getCurrentItem() % infoData.size());
                dySubViewActionBase.setItemSeq(viewPager.getCurrentItem() % infoData.size());
                arrayList.add((DySubViewActionBase)infoData.get(viewPager.getCurrentItem() % infoData.size()));
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return arrayList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setData(List<? extends DySubViewActionBase> childrenData) {
        // A missing pager or an empty list collapses the view with the gone layout params and
        // leaves its previous content in place.
        if (this.viewPager != null && childrenData.size() != 0) {
            super.setData(childrenData);
            // Removing the listener before adding it keeps it registered exactly once across
            // repeated setData calls.
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
            this.viewPager.addOnPageChangeListener(this.pageChangeListener);
            this.viewPager.setOnTouchListener(this.touchListener);
            // The list is cast to ArrayList, so callers must pass one.
            this.viewAdapter.updateData((ArrayList<DySubViewActionBase>)childrenData, this.itemWidth, this.leftMargin, this.rightMargin);
            // Start far into the virtual item range so the banner can be swiped both ways
            this.viewPager.setCurrentItem(childrenData.size() * 1000);
            this.bannerCircleIndicator.setCount(childrenData.size());
            this.startAutoScroll();
        } else {
            this.setLayoutParams(this.getGoneLayoutParams());
        }
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated with
     * attributes.
     */
    public CustomBannerLoseIn(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewList = new ArrayList<>();
        this.screenWidth = ScreenUtils.getRealScreenWidth();
        this.initSizes();
        this.initViews();
        this.pageChangeListener = new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                BannerCircleIndicator indicator = CustomBannerLoseIn.this.bannerCircleIndicator;
                int currentItem = CustomBannerLoseIn.this.viewPager.getCurrentItem();
                List<?> list = (List<?>)CustomBannerLoseIn.this.getInfoData();
                Integer size = list != null ? Integer.valueOf(list.size()) : null;
                indicator.setCurrentItem(currentItem % size.intValue());
                RxBus.getInstance().post(27, "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        this.touchListener = new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Integer action = event != null ? Integer.valueOf(event.getAction()) : null;
                // Pause auto scrolling while touched, resume on ACTION_UP or ACTION_CANCEL
                if (action == null || (action != 1 && action != 3)) {
                    CustomBannerLoseIn.this.stopAutoScroll();
                } else {
                    CustomBannerLoseIn.this.startAutoScroll();
                }
                return false;
            }
        };
    }

    /**
     * Drives auto scrolling with a self-reposting message: each handled message moves the pager
     * forward one page with animation and schedules the next one three seconds later, until
     * stopAutoScroll removes it.
     */
    public final class AutoScrollHandler
    extends Handler {
        public ViewPager viewPager;

        public AutoScrollHandler(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void handleMessage(Message message) {
            ViewPager viewPager = this.viewPager;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            this.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    /**
     * Serves the pooled views for virtual positions. Each pooled view may be instantiated for a
     * new position before the pager destroys its old one.
     */
    public final class ItemMsgAdapter
    extends PagerAdapter {
        public ArrayList<DySubViewActionBase> data;
        /**
         * Records, for each pooled view, the last position it was instantiated for.
         */
        private final HashMap<Object, Integer> ownerPositions = new HashMap<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A view whose recorded position is newer than this destroy call is already showing
            // another page, so it is left in the container. Only a view still owned by this
            // position, or one never recorded, is removed.
            Integer owner = this.ownerPositions.get(object);
            if (owner == null || owner.intValue() == position) {
                container.removeView((CustomBigInformationView)object);
            }
        }

        @Override
        public int getCount() {
            // A null list also yields Integer.MAX_VALUE. Pages are then created without data
            // binding, because instantiateItem skips a null list.
            ArrayList<DySubViewActionBase> arrayList = this.data;
            // Loop endlessly unless there are no items or a single one
            if (arrayList == null || arrayList.size() != 0) {
                if (arrayList == null || arrayList.size() != 1) {
                    return Integer.MAX_VALUE;
                }
            }
            return arrayList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new
            // data shows at once.
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ViewPager keeps the current page and one on each side by default. Four pooled
            // views let neighbours usually get distinct instances.
            CustomBigInformationView view = CustomBannerLoseIn.this.viewList.get(position % CustomBannerLoseIn.this.viewList.size());
            this.ownerPositions.put(view, position);
            // A reused view may still be attached from its previous position, and adding it twice
            // would throw, so it is added only when it has no parent.
            if (view.getParent() == null) {
                container.addView(view);
            }
            ArrayList<DySubViewActionBase> arrayList = this.data;
            DySubViewActionBase item = null;
            if (arrayList != null) {
                item = arrayList.get(position % arrayList.size());
            }
            if (item != null) {
                SubViewData subViewData = item.getView();
                String pic;
                if (subViewData == null || (pic = subViewData.getPic()) == null) {
                    pic = "";
                }
                // A missing view data object or picture becomes an empty string. The picture is
                // sized to the full screen width.
                view.setMsg(pic, CustomBannerLoseIn.this.screenWidth);
                view.setOnClickListener(CustomBannerLoseIn.this.new ItemClickListener(CustomBannerLoseIn.this.getClickListener(), item));
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        public final void updateData(ArrayList<DySubViewActionBase> viewAdapterData, int itemWidth, int leftMargin, int rightMargin) {
            // Only the list reference is kept, and the item width and margin arguments are not
            // stored.
            this.data = viewAdapterData;
            this.notifyDataSetChanged();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
