/*
 * Wraps a paged gift list and keeps a row of indicator dots in step with it. The host builds it
 * with the gift panel adapter, a view and the dot row; initView creates the pager, adds it as a
 * child and listens for page changes. updateGifts feeds data in, and updatePageIndicator then
 * sizes and shows the dots. Each page change moves the selected dot to the current page. Most
 * other methods pass straight through to the pager, and detaching from the window releases it.
 */
package com.qq.ac.android.live.gift.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;

import java.util.List;

public class CommonPageGiftView extends LinearLayout {

    public GiftPanelComponentAdapter adapter;
    public PageGiftView pageGiftView; //礼物列表分页view
    public LiveGiftRadioGroup radioGroup; //多页礼物底部小圆点view
    /**
     * Size of the last non-null list passed to updateGifts; it stays 0 until then.
     */
    public int dataSize = 0;

    public CommonPageGiftView(Activity host, GiftPanelComponentAdapter adapter, View view, LiveGiftRadioGroup radioGroup) {
        super(host);
        // Must be set before initView, which hands this adapter to the new pager.
        this.adapter = adapter;
        initView(host, view, radioGroup);
    }

    public void updateGifts(List<PanelGiftInfo> datas) {//外部传入数据
        pageGiftView.fillData(datas);
        // A null list is still passed to the pager but leaves the previous dataSize in place.
        if(datas!=null)
            dataSize = datas.size();
        // Setting the offscreen limit to the page count keeps every page built while swiping.
        pageGiftView.setOffscreenPageLimit(pageGiftView.getPageNum());
    }

    public int getPageOfGift(long giftId) {
        return pageGiftView.findGiftPosition(giftId);
    }

    public final void initView(Activity host, View view, LiveGiftRadioGroup radioGroup) {
        this.radioGroup = radioGroup;
        pageGiftView = new PageGiftView(host, adapter, view);

        pageGiftView.setOnPageChangeListener(new OnPageNumChange() {

        });
        addView(pageGiftView);
        pageGiftView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips positions past the last dot; dots exist only after updatePageIndicator has
                // run with more than one page.
                if (position < getRadioGroup(CommonPageGiftView.this).getChildCount()) {
                    syncRadioSelection(CommonPageGiftView.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public interface OnClickCombGiftListener {
        void onCombGiftSelected(int path, long itemId, long num, boolean selected);

        void onGiftItemClick(AdapterView<?> adapterView, View view, int position, long id, PanelGiftInfo info);
    }

    public interface OnScrollOverListener {
    }

    public interface OnPageNumChange {
    }

    public boolean hasPageOffset(){
        // True only when the pager exists and shows a page other than the first.
        return pageGiftView != null && pageGiftView.getCurrentItem() != 0;
    }

    public void resetPages(){
        if (pageGiftView != null) {
            pageGiftView.notifyDataChanged();
        }
    }

    public int getDataSize(){
        return dataSize;
    }
    /**
     * 计算当前选中礼物数
     */
    public int getGiftCount() {
        return pageGiftView.getGiftCount();
    }

    public List<PanelGiftInfo> getGiftInfoList() {
        if (pageGiftView != null) {
            return pageGiftView.getGiftInfoList();
        }
        // Callers must handle null here, returned when no pager exists.
        return null;
    }

    public int getSendCount() {
        return pageGiftView.getSendCount();
    }

    public long getTimeSeq() {
        return pageGiftView.getTimeSeq();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the pager each time this view leaves the window.
        release();
    }

    public void release() {

        pageGiftView.release();
    }

    public void selectPage(int index) {
        pageGiftView.selectPosition2(index);
    }

    /**
     * 使radioGroup的选择与viewpager的页数保持一致。
     */
    public static void syncRadioSelection(final CommonPageGiftView view) {
        view.updateRadioSelection();
    }

    /**
     * Selects the dot for the pager's current page, clamped to the last dot. For example, with 3
     * dots and current page 5 the third dot (index 2) is selected; with no dots it returns without
     * change.
     */
    public final void updateRadioSelection() {
        if(radioGroup.getChildCount() <= 0){
            return;
        }
        int index = pageGiftView.getCurrentItem();
        if (index >= radioGroup.getChildCount()) {
            index = radioGroup.getChildCount() - 1;
        }
        radioGroup.setCurrent(index);
    }

    @SuppressLint("LongLogTag")
    public void updatePageIndicator() {
        int pageNum = pageGiftView.getPageNum();
        Log.e("CommonPageGiftView|GiftAnimation", "pageNum  =" + pageNum);
        // With one page or none no indicator is needed; INVISIBLE keeps the row's space so the
        // panel does not shift.
        if (pageNum <= 1) {
            radioGroup.setVisibility(INVISIBLE);
        } else {
            radioGroup.setVisibility(VISIBLE);
            // Dots are rebuilt before selecting, because setCurrent only styles dots that
            // setPageNum created.
            radioGroup.setPageNum(pageNum);
            updateRadioSelection();
        }
    }

    public static LiveGiftRadioGroup getRadioGroup(CommonPageGiftView view) {
        return view.radioGroup;
    }

    public void setOnScrollOverListener(OnScrollOverListener onScrollOverListener) {
        pageGiftView.setOnScrollOverListener(onScrollOverListener);
    }

    public void setParentPEL(PanelEventListener listener) {
        pageGiftView.setParentPEL(listener);
    }
}
