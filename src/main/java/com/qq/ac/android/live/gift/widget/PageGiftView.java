/*
 * A ViewPager that shows a gift list in pages of eight, as two rows of four. fillData sorts the
 * list by priority and stores it. It works out the page count and, for each page, inflates a page
 * view and its cell holders, caching both in pageViews and pageHolders. When the pager
 * instantiates a page, BannerAdapter binds gift data to that page's cached holders. Tapping a cell
 * records the selection and passes the gift to giftSelectView; that view's send and combo events
 * are forwarded to the parent listener. On the first page a one-time guide view is shown, then
 * faded out through hideHandler.
 */
package com.qq.ac.android.live.gift.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.live.R;
import com.qq.ac.android.live.gift.NewUserGiftPkgMgr;
import com.qq.ac.android.live.gift.bean.AnchorPanelGiftInfo;
import com.qq.ac.android.live.gift.utils.GiftSpUtil;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 用 ViewPager 分页展示礼物，每页两行礼物，选中的礼物交给 GiftSelectView 展示。
 */
public class PageGiftView extends ViewPager implements ThreadCenter.HandlerKeyable {

    /**
     * Gifts per row, set to 4 in the constructor; itemClickListener divides by it to find which
     * row a clicked gift sits in.
     */
    public int columnCount;
    /**
     * Gifts per page, 8 (two rows of columnCount); the first half of the slots go into the first
     * row layout and the second half into the second.
     */
    public int pageSize;

    //index of the selected gift, -1 if none
    public int selectedPosition;

    /**
     * Page that was current when a gift was last clicked; it is only written there and logged.
     */
    public int prevPosition = -1;

    //每页都是一个 PageView，按页缓存，防止页面被反复创建和销毁
    public ArrayList<View> pageViews;

    //部分礼物展示view的引用，用于数据刷新
    public HashMap<Integer, List<PageViewHolder>> pageHolders;

    //本质上说，这个adapter就等同于下面的giftInfoList
    public BannerAdapter bannerAdapter;

    /**
     * Created only in initView when the panel view is a FrameLayout, otherwise it stays null.
     */
    public CommonGiftSelectView giftSelectView;

    public GiftPanelComponentAdapter componentAdapter;

    public FrameLayout guideContainer;

    /**
     * Created lazily inside showGuide, so it stays null until the guide has been shown.
     */
    public GiftGuideView guideView;

    public NewUserGiftPkgMgr newUserPkgMgr;

    public final GiftPanelResProvider resProvider;
    public DisplayImageOptions displayImageOptions;
    /**
     * Loaded from assets in initView and applied to every price text; it stays null if loading
     * throws.
     */
    public Typeface typeface = null;
    /**
     * The sorted list last accepted by fillData; page counts and the index tags on each cell are
     * positions in this list.
     */
    public List<PanelGiftInfo> giftInfoList;
    /**
     * Computed in fillData only; getPageNum, which the adapter uses, recomputes the same value
     * from giftInfoList.
     */
    public int pageCount;

    public PanelEventListener parentEventListener;
    public CommonPageGiftView.OnClickCombGiftListener combGiftClickListener;
    /**
     * 专门用这个 handler 来渐进的隐藏 gift guide view
     */
    public Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (guideView == null) {
                return;
            }
            // Each message lowers alpha by 0.01 and reposts itself after 10 ms, so a fade from 1.0
            // takes about 96 steps (roughly one second) before the view is set GONE.
            if (guideView.getAlpha() < 0.05f) {
                guideView.setVisibility(GONE);
            } else {
                guideView.setAlpha(guideView.getAlpha() - 0.01f);
                sendEmptyMessageDelayed(0, 10);
            }
        }
    };

    public boolean guideShown = false;

    /**
     * Preference key read with a default of true; showGuide writes false before posting the guide,
     * so the guide appears at most once while the stored value stays false.
     */
    public String hintSpKey = "FIRST_GIFT_MULTI_LONG_PRESS_HINT";

    public CommonPageGiftView.OnPageNumChange pageNumChangeListener;

    public CommonPageGiftView.OnScrollOverListener scrollOverListener;

    /**
     * True while the pager is dragging or settling, set from onPageScrollStateChanged;
     * onPageScrolled only moves the selection anchor while it is true.
     */
    public boolean scrolling = false;

    /**
     * Forwards the events of giftSelectView to the parent listener
     */
    public PanelEventListener innerEventListener = new PanelEventListener() {
        @Override
        public void onSendGiftNeedAuth() {

        }

        @Override
        public void sendComboGiftEvent(PanelSendGiftEvent mPanelSendGiftEvent) {
            if (PageGiftView.this.parentEventListener != null) {
                PageGiftView.this.parentEventListener.sendComboGiftEvent(mPanelSendGiftEvent);
            }
        }

        @Override
        public void sendGift(PanelSendGiftEvent mPanelSendGiftEvent) {
            if (PageGiftView.this.parentEventListener != null) {
                PageGiftView.this.parentEventListener.sendGift(mPanelSendGiftEvent);
            }
        }

        @Override
        public void sendGiftOver(PanelSendGiftEvent mPanelSendGiftEvent) {
            if (PageGiftView.this.parentEventListener != null) {
                PageGiftView.this.parentEventListener.sendGiftOver(mPanelSendGiftEvent);
            }
        }

        @Override
        public void onLeftBalanceLow(int type) {
            if (PageGiftView.this.parentEventListener != null) {
                PageGiftView.this.parentEventListener.onLeftBalanceLow(type);
            }
        }
    };

    /**
     * 每一页里面礼物的点击处理
     *
     * @see #attachDataWithView(int, List, List)
     */
    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first tap on a cell with a red dot removes the dot view, clears the tag so later
            // taps skip this branch, and marks that gift id as read in the new-user package
            // manager.
            View redDot = ((View) v.getTag(R.id.pkg_gift_red_dot));
            if (redDot != null) {
                ViewGroup parent = (ViewGroup) redDot.getParent();
                parent.removeView(redDot);
                parent.requestLayout();
                v.setTag(R.id.pkg_gift_red_dot, null);
                //read
                Long giftId = (Long) v.getTag(R.id.gift_id);
                if (giftId != null) {
                    newUserPkgMgr.setRedDotVisible(getContext(), giftId, false);
                }
            }

            // The tag holds the absolute position in giftInfoList set by attachDataWithView
            // (pageSize * pageIndex + slot), not the slot inside the page.
            int index = (Integer) v.getTag(R.id.VIEW_TAG_INDEX);
            // Ignores taps on a cell whose tag points past the end of a list that has since
            // shrunk.
            if (giftInfoList != null && giftInfoList.size() <= index) {
                return;
            }
            PageGiftView.this.prevPosition = PageGiftView.this.getCurrentItem();
            // The previous selection is hidden before the new index is stored and shown, so only
            // one gift is shown as selected at a time.
            giftSelectView.hideWithAnimation(false, false);
            selectedPosition = index;
            if (combGiftClickListener != null) {
                combGiftClickListener.onGiftItemClick(null, v, index, index, giftInfoList.get(index));
            }
            PanelGiftInfo gift = giftInfoList.get(index);
            // Row within the page: index 13 gives 13 % 8 = 5, then 5 / 4 = 1, the second row;
            // index 10 gives 2 / 4 = 0, the first row.
            giftSelectView.showGift(v, gift, index % pageSize / columnCount, guideShown);
        }
    };


    public PageGiftView(Activity context, GiftPanelComponentAdapter mComponentAdapter, View panelView) {
        super(context);
        this.selectedPosition = -1;
        this.pageViews = new ArrayList();
        this.bannerAdapter = new BannerAdapter();
        this.pageHolders = new HashMap();
        this.componentAdapter = mComponentAdapter;
        this.newUserPkgMgr = new NewUserGiftPkgMgr(mComponentAdapter);
        this.resProvider = componentAdapter.getResProvider();
        this.columnCount = 4;
        this.pageSize = 4 * 2;
        // Field initializers such as selectViewListener and pageChangeListener have already run
        // before this constructor body, so initView can pass and register them.
        this.initView(panelView);
    }

    /**
     * 找到 礼物 在 礼物列表 中的 位置
     *
     * @param giftId 礼物id
     * @return 礼物的 位置 ，找不到则为-1
     */
    public int findGiftPosition(long giftId) {
        if (giftInfoList != null) {
            int j = -1;
            for (PanelGiftInfo info : giftInfoList) {
                j++;
                if (info.mGiftId == giftId) {
                    return j;
                }
            }
        }
        return -1;
    }

    /**
     * Builds pageSize holders in slot order. With pageSize 8, slots 0 to 3 go into the first row
     * and slots 4 to 7 into the second, so list index equals the slot index used by
     * attachDataWithView.
     */
    public final List<PageViewHolder> createPageHolders(View parent) {
        List<PageViewHolder> holders = new ArrayList<PageViewHolder>();
        View line1 = parent.findViewById(R.id.ll_pay_gift_line1);
        int count = 0;

        for (count *= 1; count < pageSize / 2; ++count) {
            this.createHolder(holders, line1);
        }
        View line2 = parent.findViewById(R.id.ll_pay_gift_line2);

        for (count = pageSize / 2; count < pageSize; ++count) {
            this.createHolder(holders, line2);
        }

        return holders;
    }

    public final void initView(View panelView) {
        this.selectedPosition = -1;
        if (panelView instanceof FrameLayout) {
            this.guideContainer = (FrameLayout) panelView;
            try {
                this.typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/DIN.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.giftSelectView = new CommonGiftSelectView();
            this.giftSelectView.init(panelView, this.getContext(), this.componentAdapter, this.selectViewListener);
        }

        // The adapter is attached while giftInfoList is still null, so the pager starts with zero
        // pages until fillData runs.
        this.setAdapter(this.bannerAdapter);
        this.addOnPageChangeListener(this.pageChangeListener);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i("PageView|GiftAnimation", "onPageScrolled() p= [" + position + "pOffsetPixels = [" + positionOffsetPixels + "] MIS=" + selectedPosition);
            // The anchor is refreshed only while a gift is selected and the pager is moving, so
            // the selection view follows its cell across pages.
            if (giftSelectView.isInited() && selectedPosition != -1 && scrolling) {
                giftSelectView.refreshAnchorPosition();
            }
        }

        @Override
        public void onPageSelected(int position) {
            Log.i("PageView|GiftAnimation", "onPageSelected() : position = [" + position + "] pre=" + prevPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i("PageView|GiftAnimation", "onPageScrollStateChanged() called with: state = [" + state + "] cur=" + getCurrentItem());
            scrolling = state != SCROLL_STATE_IDLE;
        }
    };

    /**
     * Stores the outer listener and hooks the select view to innerEventListener, which forwards to
     * whatever parentEventListener holds when each event fires.
     */
    public void setParentPEL(PanelEventListener listener) {
        this.parentEventListener = listener;
        if (giftSelectView != null) {
            giftSelectView.setPanelEventListener(innerEventListener);
        }
    }

    public CommonGiftSelectView.CommonGiftSelectViewListener selectViewListener = new CommonGiftSelectView.CommonGiftSelectViewListener() {
        @Override
        public void onGiftShown(View clickView) {
            clickView.getLeft();
        }

        @Override
        public void onComboFinished(View clickView) {
            Log.e("PageView|GiftAnimation", " onSendCombGiftOver ");
            // Clearing the selection lets selectPosition2 select the same index again. The
            // listener then gets the send count, combo start time, combo count, and whether the
            // list is empty.
            selectedPosition = -1;
            if (PageGiftView.this.combGiftClickListener != null) {
                combGiftClickListener.onCombGiftSelected(getSendCount(), getTimeSeq(), getGiftCount(), giftInfoList.size() <= 0);
            }
        }
    };

    /**
     * 排序并填充礼物数据，数据有变化时刷新页面
     *
     * @param giftInfoList the data list of gifts
     */
    public void fillData(List<PanelGiftInfo> giftInfoList) {
        Log.e("PageView|GiftAnimation", "fillData");
        if (giftInfoList == null) {
            return;
        }
        // Sorts the caller's list in place, ascending by mPriority; Collections.sort is stable, so
        // gifts with equal priority keep their input order.
        Collections.sort(giftInfoList, new Comparator<PanelGiftInfo>() {
            @Override
            public int compare(PanelGiftInfo o1, PanelGiftInfo o2) {
                if (o1.mPriority > o2.mPriority) {
                    return 1;
                } else if (o1.mPriority < o2.mPriority) {
                    return -1;
                }
                return 0;
            }
        });
        // List equality compares elements in order after sorting; identical content, or passing
        // the stored list instance again, returns without rebuilding pages.
        if (giftInfoList.equals(this.giftInfoList)) {
            Log.e("PageView|GiftAnimation", " sort equals");
            return;
        }
        this.giftInfoList = giftInfoList;
        // Ceiling division: 17 gifts give 17 / 8 = 2 full pages plus a remainder of 1, so
        // pageCount becomes 3.
        pageCount = giftInfoList.size() / pageSize;
        if (giftInfoList.size() % pageSize > 0) {
            pageCount++;
        }
        // Page views must be cached before the adapter is notified, because instantiateItem only
        // reads from pageViews; pages already cached are reused as they are.
        for (int p = 0; p < pageCount; ++p) {
            fillViewWithData(p, giftInfoList);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
        // re-instantiate every page, which rebinds all cells to the new list.
        this.getAdapter().notifyDataSetChanged();
    }

    /**
     * Same ceiling division as fillData, returning 0 when no list has been set or it is empty.
     */
    public int getPageNum() {
        if (this.giftInfoList == null) {
            return 0;
        } else {
            int result = this.giftInfoList.size() / this.pageSize;
            return this.giftInfoList.size() % this.pageSize > 0 ? result + 1 : result;
        }
    }


    public void setOnPageChangeListener(CommonPageGiftView.OnPageNumChange pageNumChangeListener) {
        this.pageNumChangeListener = pageNumChangeListener;
    }

    public void setOnScrollOverListener(CommonPageGiftView.OnScrollOverListener listener) {
        this.scrollOverListener = listener;
    }

    /**
     * Combo figures come straight from giftSelectView, which must have been created by initView.
     */
    public int getSendCount() {
        return this.giftSelectView.getSendCount();
    }

    public long getTimeSeq() {
        return this.giftSelectView.getComboStartTime();
    }

    public int getGiftCount() {
        return this.giftSelectView.getComboCount();
    }

    public void setOnClickCombGiftListener(CommonPageGiftView.OnClickCombGiftListener listener) {
        this.combGiftClickListener = listener;
    }

    public void selectPosition2(int newPositon) {
        // Indexes that equal selectedPosition, or fall outside the list, are ignored.
        if (newPositon != this.selectedPosition) {
            if (this.giftInfoList == null || newPositon >= this.giftInfoList.size() || newPositon < 0) {
                return;
            }

            Log.e("PageView|GiftAnimation", "selectPosition(): mPosition = [" + newPositon + "]  childecount=" + this.getChildCount());
            this.moveToPosition(newPositon);

        }

    }

    /**
     * Index 11 gives page 11 / 8 = 1 and slot 11 % 8 = 3; after switching page, the slot's
     * container is clicked programmatically, which runs itemClickListener. Lookup failures, such
     * as a page with no holders, are only logged.
     */
    public final void moveToPosition(int newPositon) {
        //下一页
        int realNewPage = newPositon / pageSize;
        int of = newPositon % pageSize;
        this.setCurrentItem(realNewPage);

        try {
            View displayItem = this.pageHolders.get(realNewPage).get(of).infoContainer;
            displayItem.performClick();
        } catch (Exception e) {
            Log.e("PageView|GiftAnimation", " moveToShowView" + e);
        }
    }

    /**
     * Runs only for page 0 and only while the preference is unset; the flag is written before
     * posting, so a second call does not add a second guide.
     */
    public void showGuide(int pageIndex, List<PageViewHolder> holder) {
        if (!this.guideShown && pageIndex == 0 && GiftSpUtil.getBooleanValue(this.hintSpKey, true)) {
            GiftSpUtil.putBooleanValue(this.hintSpKey, false);
            View first = holder.get(1).infoContainer;
            // The second cell is only used to post the work after layout; the guide itself is
            // placed bottom-right in guideContainer, not next to that cell.
            first.post(new Runnable() {
                public void run() {
                    PageGiftView.this.guideView = new GiftGuideView(PageGiftView.this.getContext());
                    // The margins are in pixels.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    params.rightMargin = 40;
                    params.bottomMargin = 250;
                    PageGiftView.this.guideView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            PageGiftView.this.hideHandler.removeMessages(0);
                            PageGiftView.this.hideHandler.sendEmptyMessage(0);
                        }
                    });
                    // After 3000 ms the fade starts automatically; both this path and a tap remove
                    // any pending fade message first, so only one fade chain runs.
                    PageGiftView.this.guideView.postDelayed(new Runnable() {
                        public void run() {
                            PageGiftView.this.hideHandler.removeMessages(0);
                            PageGiftView.this.hideHandler.sendEmptyMessage(0);
                        }
                    }, 3000);
                    PageGiftView.this.guideContainer.addView(PageGiftView.this.guideView, params);
                }
            });
        }
    }

    public List<PanelGiftInfo> getGiftInfoList() {
        return this.giftInfoList;
    }

    /**
     * Releases the select view and clears ThreadCenter work keyed by this view; giftSelectView
     * must be non-null here.
     */
    public void release() {
        giftSelectView.unInit();
        ThreadCenter.clear(this);
    }

    public void notifyDataChanged() {
        if (this.getAdapter() != null) {
            this.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * References to the views of one gift cell, created once per slot by createHolder and rebound
     * each time the page is instantiated.
     */
    public class PageViewHolder {
        public View infoContainer;
        public ImageView giftIconView;
        public ImageView typeIconView;
        public TextView priceView;
        public TextView nameView;
        public ImageView tagIconView;

        private PageViewHolder() {
        }
    }

    /**
     * Returns the cached page view or inflates a new one together with its holders; gift data is
     * bound later in instantiateItem, not here.
     */
    public final View fillViewWithData(int pageIndex, List<PanelGiftInfo> data) {
        Log.e("PageView|GiftAnimation", " fillViewWithData, pageIndex:" + pageIndex);
        View pageView = null;
        if (PageGiftView.this.pageViews.size() > pageIndex) {
            pageView = PageGiftView.this.pageViews.get(pageIndex);
        }

        if (pageView == null) {
            //Init page view
            pageView = LayoutInflater.from(PageGiftView.this.getContext()).inflate(R.layout.list_item_page_gift, null);
            // fillData calls this for pages 0, 1, 2 in order, so a new page is inserted at the
            // index equal to the current cache size.
            this.pageViews.add(pageIndex, pageView);

            //Init page view's inner gift view
            List<PageViewHolder> holder = this.createPageHolders(pageView);
            this.pageHolders.put(pageIndex, holder);

            this.showGuide(pageIndex, holder);
        }
        return pageView;
    }

    /**
     * Slot i shows gift pageSize * pageIndex + i until the data runs out; remaining slots are
     * hidden. With 11 gifts, page 1 binds positions 8, 9 and 10 to slots 0 to 2 and hides slots 3
     * to 7.
     */
    public final void attachDataWithView(int pageIndex, List<PanelGiftInfo> data, List<PageViewHolder> holders) {
        Log.e("PageView|GiftAnimation", " attachDataWithView " + pageIndex);
        int i;
        for (i = 0; i < PageGiftView.this.pageSize; ++i) {
            int characterPosition = PageGiftView.this.pageSize * pageIndex + i;
            if (characterPosition >= data.size()) {
                break;
            }

            if (holders.size() <= i) {
                break;
            }
            // Every entry must be an AnchorPanelGiftInfo for this cast to succeed.
            AnchorPanelGiftInfo gfi = (AnchorPanelGiftInfo) data.get(characterPosition);
            PageViewHolder holder = holders.get(i);

            // The index tag and click listener are set before the null check, so a tap still
            // reports the right position even for an entry with no data.
            holder.infoContainer.setTag(R.id.VIEW_TAG_INDEX, characterPosition);
            holder.infoContainer.setOnClickListener(PageGiftView.this.itemClickListener);
            holder.infoContainer.setVisibility(VISIBLE);

            if (gfi == null) {
                break;
            }

            holder.infoContainer.setTag(R.id.gift_id, gfi.mGiftId);
            TextView holdePriceView = holder.priceView;
            Drawable oldDrawable = null;
            // Compound drawables are ordered left, top, right, bottom, so index 2 is the
            // right-hand drawable, which is the only one put back after the text is set.
            Drawable[] oldCompoundDrawables = holdePriceView.getCompoundDrawables();
            if (oldCompoundDrawables.length > 2 && oldCompoundDrawables[2] != null) {
                oldDrawable = oldCompoundDrawables[2];
            }
            if (gfi.isTypeCoin()) {
                holder.typeIconView.setImageResource(R.drawable.coin_icon);
            } else {
                holder.typeIconView.setImageResource(R.drawable.stone_icon);
            }

            holdePriceView.setText("" + gfi.getPrice());
            holdePriceView.setCompoundDrawables(null, null, oldDrawable, null);//keep only the right drawable

            ImageLoaderInterface imageLoader = this.componentAdapter.getImageLoaderInterface();
            long timestamp = gfi.mTimestamp;
            String logoUrl = gfi.activeIcon;
            // The active icon is preferred; the big icon is used when the active icon is null or
            // empty.
            if (TextUtils.isEmpty(logoUrl)) {
                logoUrl = gfi.mBigIcon;
            }

            imageLoader.displayImage(this.buildLogoUrl(logoUrl, timestamp), holder.giftIconView, this.getGiftDisplayImageOptions());
            imageLoader.displayImage(gfi.mTagUrl, holder.tagIconView);
            holder.nameView.setText(gfi.mGiftName);
            //重置置灰效果
            if (holder.giftIconView != null) {
                // Holders are reused across rebinds, so any gray filter or reduced alpha applied
                // earlier is cleared for each bound gift.
                holder.giftIconView.setColorFilter(null);
                holder.giftIconView.setImageAlpha(255);
            }
        }

        // INVISIBLE keeps the empty slots' space, so a partly filled last page keeps the same grid
        // alignment; removing the listener stops taps on blank cells.
        for (; i < PageGiftView.this.pageSize; ++i) {
            PageViewHolder holder = holders.get(i);
            holder.infoContainer.setVisibility(INVISIBLE);
            holder.infoContainer.setOnClickListener(null);
        }

    }

    /**
     * Pages come only from the pageViews cache filled by fillData; this adapter binds data and
     * attaches views but never inflates them.
     */
    public class BannerAdapter extends PagerAdapter {
        private BannerAdapter() {
        }

        @Override
        public int getCount() {
            return PageGiftView.this.getPageNum();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged makes the pager
            // destroy and re-instantiate all pages.
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.e("PageView|GiftAnimation", " instantiateItem" + position);
            // Expects fillData to have cached a view for this position before the pager asks for
            // it.
            View pageView = PageGiftView.this.pageViews.get(position);
            if (pageView != null) {
                List<PageViewHolder> holder = PageGiftView.this.pageHolders.get(position);
                PageGiftView.this.attachDataWithView(position, PageGiftView.this.giftInfoList, holder);
                // A cached view may still be attached to the pager, so it is added only when its
                // parent differs, avoiding a second add of the same child.
                if (pageView.getParent() != container) {

                    //Add PageView to ViewPager
                    container.addView(pageView);
                }
            }
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached from the pager but kept in pageViews, so the next
            // instantiateItem reuses it.
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            Log.e("PageView|GiftAnimation", " notifyDataSetChanged");
            super.notifyDataSetChanged();
        }
    }

    /**
     * Built once and reused. The same default gift drawable covers empty URIs, failures and
     * loading, with memory and disk caching on.
     */
    private DisplayImageOptions getGiftDisplayImageOptions() {
        if (this.displayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            this.displayImageOptions = builder.showImageForEmptyUri(this.getContext().getResources().getDrawable(R.drawable.ic_gift_default)).showImageOnFail(this.getContext().getResources().getDrawable(R.drawable.ic_gift_default)).showImageOnLoading(this.getContext().getResources().getDrawable(R.drawable.ic_gift_default)).cacheInMemory(true).cacheOnDisk(true).build();
        }

        return this.displayImageOptions;
    }

    /**
     * Inflates with attachToRoot false and adds the cell to the row explicitly; the price text
     * gets the typeface loaded in initView, which runs in the constructor before any holders
     * exist.
     */
    public final PageViewHolder createHolder(List<PageViewHolder> holders, View line) {
        View giftItem = LayoutInflater.from(line.getContext()).inflate(R.layout.list_item_gift, (ViewGroup) line, false);
        ((ViewGroup) line).addView(giftItem);
        PageViewHolder holder = new PageViewHolder();
        holder.giftIconView = (ImageView) giftItem.findViewById(R.id.iv_pay_gift_icon);
        holder.tagIconView = (ImageView) giftItem.findViewById(R.id.tag_icon);
        holder.nameView = (TextView) giftItem.findViewById(R.id.tv_pay_gift_name);

        holder.typeIconView = (ImageView) giftItem.findViewById(R.id.iv_pay_gift_type);
        holder.priceView = (TextView) giftItem.findViewById(R.id.tv_pay_gift_price);
        holder.priceView.setTypeface(this.typeface);
        holder.infoContainer = giftItem.findViewById(R.id.gift_info_container);

        holders.add(holder);
        return holder;
    }

    /**
     * The logo address is built by the component adapter from the icon path and the gift's
     * timestamp.
     */
    public final String buildLogoUrl(String path, long timestamp) {
        return this.componentAdapter.getGiftLogoUrl(path, timestamp);
    }

}
