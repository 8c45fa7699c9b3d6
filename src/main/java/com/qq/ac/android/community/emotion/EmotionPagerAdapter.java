/*
 * Feeds emotion pages to a ViewPager, giving each page an EmotionPageView bound to that page's
 * data and the shared item-click listener. Views removed in destroyItem are kept in recycledViews,
 * and instantiateItem takes one from there before constructing a new view. getItemPosition always
 * returns POSITION_NONE, so after setPages calls notifyDataSetChanged every shown page is
 * destroyed and rebuilt from the new list. The adapter also acts as the indicator's page-change
 * listener and forwards only selection events. setPages must run before the pager asks for the
 * count, because getCount and instantiateItem fail on a null list.
 */
package com.qq.ac.android.community.emotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.qq.ac.android.community.emotion.data.EmotionPage;
import com.qq.ac.android.community.emotion.widget.EmotionCircleIndicator;
import com.qq.ac.android.community.emotion.widget.EmotionPageView;
import com.qq.ac.android.thirdlibs.multitype.ItemViewClickDelegate;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;
import java.util.List;

public final class EmotionPagerAdapter extends PagerAdapter implements EmotionCircleIndicator.PageChangeListener {

    /**
     * Null until setPages is called; the list is held by reference rather than copied.
     */
    public List<EmotionPage> pages;

    /**
     * push and poll both work at the head, so the most recently destroyed view is reused first.
     */
    public final LinkedList<EmotionPageView> recycledViews = new LinkedList<>();

    public OnPageSelectedListener pageSelectedListener;

    /**
     * Passed to each page view at bind time; setting a new listener later only reaches pages bound
     * after that.
     */
    public ItemViewClickDelegate.OnItemClickListener<String> itemClickListener;

    public interface OnPageSelectedListener {
        void onPageSelected(int i);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        OnPageSelectedListener onPageSelectedListener = pageSelectedListener;
        if (onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(position);
        }
    }

    public final void setPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        pageSelectedListener = onPageSelectedListener;
    }

    public final void setItemClickListener(ItemViewClickDelegate.OnItemClickListener<String> onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        List<EmotionPage> list = pages;
        Intrinsics.checkNotNull(list);
        return list.size();
    }

    public final void setPages(List<EmotionPage> list) {
        Intrinsics.checkNotNullParameter(list, "data");
        pages = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object obj) {
        // Marks every existing page as gone on each data change, forcing destroyItem and
        // instantiateItem to run for the pages on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "arg0");
        Intrinsics.checkNotNullParameter(obj, "arg1");
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == obj;
    }

    @Override
    public EmotionPageView instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // poll returns null when the pool is empty, which leads to constructing a new view.
        EmotionPageView emotionPageView = recycledViews.poll();
        if (emotionPageView == null) {
            Context context = container.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "container.context");
            emotionPageView = new EmotionPageView(context);
        }
        List<EmotionPage> list = pages;
        Intrinsics.checkNotNull(list);
        emotionPageView.bindData(list.get(position), itemClickListener);
        // Each page fills the whole pager.
        container.addView(emotionPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return emotionPageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "obj");
        container.removeView((View) object);
        // keep the page view for reuse by instantiateItem
        if (object instanceof EmotionPageView) {
            // Only EmotionPageView instances are pooled, so instantiateItem can take from the pool
            // without a type check.
            recycledViews.push((EmotionPageView) object);
        }
    }
}
