/*
 * Fragment that shows up to three drawable guide images in a ViewPager. Tapping a page moves to
 * the next one. Tapping the last page that was built, or swiping left on the final page, calls
 * completeGuide. completeGuide goes to the gender-select destination when no selection is stored,
 * and otherwise starts MainActivity and finishes the host. Either way it then marks the guide as
 * shown. onViewCreated builds the pages before it creates the adapter, and the adapter keeps the
 * same views list.
 */
package com.qq.ac.android.view.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.R;
import com.qq.ac.android.library.util.statusbar.UIUtils;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.SharedPreferencesUtil;
import com.qq.ac.android.view.activity.MainActivity;
import com.qq.ac.android.view.fragment.base.ComicBaseFragment;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final  class GuideImgFragment extends ComicBaseFragment {

    /**
     * Cleared by clearViewCache when the fragment's view is destroyed.
     */
    public HashMap viewCache;

    public String getReportPageId() {
        return "";
    }

    /**
     * The pages in display order, rebuilt by initViews. ImgPagerAdapter keeps this same list
     * object, so changes here reach the pager after notifyDataSetChanged.
     */
    public List<View> views = new ArrayList();
    public ViewPager viewPager;
    public ImgPagerAdapter adapter;
    public View rootView;
    /**
     * Detects a left swipe past the last page. downX is set at the first MOVE of a gesture and
     * reset on UP. On UP the guide completes when the pager is on its last page and the finger
     * ended more than 10 dp to the left. Example: if dpToPx(10) is 30, a start at 500 and release
     * at 450 gives -50 < -30, so the guide completes.
     */
    public View.OnTouchListener  touchListener = new View.OnTouchListener(){
        private float downX;

        public boolean onTouch( View v,  MotionEvent event) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // 0 marks "not yet recorded". A move reported exactly at x = 0 is therefore
                    // recorded again on the next move.
                    if (this.downX == 0.0f) {
                        this.downX = event.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // a left swipe on the last page finishes the guide
                    ViewPager pager = GuideImgFragment.this.viewPager;
                    if (pager != null) {
                        int currentItem = pager.getCurrentItem();
                        ImgPagerAdapter adapter = GuideImgFragment.this.adapter;
                        boolean swipedLeft = false;
                        // With no adapter the target is -1, which getCurrentItem never returns, so
                        // no swipe can complete the guide.
                        if (currentItem == (adapter != null ? adapter.getCount() - 1 : -1)) {
                            if (event.getX() - this.downX < ((float) (-ScreenUtils.dpToPx(10.0f)))) {
                                swipedLeft = true;
                            }
                            if (swipedLeft) {
                                GuideImgFragment.this.completeGuide();
                            }
                        }
                    }
                    // Resets on every UP so the next gesture records a fresh start point.
                    this.downX = 0.0f;
                    break;
            }
            // Returning false leaves the event unconsumed, so the ViewPager still scrolls
            // normally.
            return false;
        }
    };

    /**
     * Returns null when the drawable named at index has no positive resource id, and the caller
     * then skips that page. index must be within guideImageNames or get throws. The page is a
     * full-size LinearLayout holding a center-cropped image. Its click moves the pager one page
     * forward, and initViews replaces that click on the last page built.
     */
    public final View createGuideView(final int index) {
        String imageName = guideImageNames.get(index);
        int resId = UIUtils.getResourceId(getContext(), imageName, "drawable");
        if (resId <= 0) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(resId);
        linearLayout.addView(imageView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ViewPager pager = GuideImgFragment.this.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        return linearLayout;
    }

    public final void navigateToSelect() {
        // Uses the NavController that hosts this fragment. This assumes the fragment was reached
        // through navigation, as GuideSexActivity sets up.
        NavHostFragment.findNavController(this).navigate(R.id.guide_select_fragment, null, null);
    }

    public View onCreateView( LayoutInflater layoutInflater,  ViewGroup viewGroup,  Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The view is inflated without attaching to the parent. onViewCreated later finds the
        // pager in rootView, not in the view it is passed.
        this.rootView = layoutInflater.inflate(R.layout.fragment_guide_img, viewGroup, false);
        return this.rootView;
    }

    /**
     * The order matters: find the pager, fill views, wrap them in the adapter, attach it, then add
     * the swipe listener. If the layout has no viewpage id, the adapter is built but never
     * attached, and no touch handling is installed.
     */
    public void onViewCreated( View view,  Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        View view2 = this.rootView;
        this.viewPager = view2 != null ? (ViewPager) view2.findViewById(R.id.viewpage) : null;
        initViews();
        this.adapter = new ImgPagerAdapter(this.views);
        ViewPager pager = this.viewPager;
        if (pager != null) {
            pager.setAdapter(this.adapter);
        }
        PagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        ViewPager pager2 = this.viewPager;
        if (pager2 != null) {
            pager2.setOnTouchListener(this.touchListener);
        }
    }

    /**
     * The guide-shown flag is written after either branch. In the main-activity branch the host
     * has already called finish, which does not stop this method, so the write still happens.
     */
    public final void completeGuide() {
        if (needsSelectGuide()) {
            navigateToSelect();
        } else {
            startMainActivity();
        }
        SharedPreferencesUtil.markGuideShowed(true);
    }

    /**
     * True while no gender selection is stored, so a missing selection sends the user to the
     * select screen.
     */
    public final boolean needsSelectGuide() {
        return !SharedPreferencesUtil.hasUserSexualSelection();
    }

    /**
     * overridePendingTransition has to follow startActivity to apply to that switch. Finishing the
     * host keeps the guide off the back stack.
     */
    public final void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(),MainActivity.class);
        startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.anim_main_in, R.anim.anim_guide_out);
        }
        Activity activity2 = getActivity();
        if (activity2 != null) {
            activity2.finish();
        }

    }

    /**
     * Clears views, then adds pages 0, 1 and 2 in order, skipping any whose drawable is missing.
     * view ends up as the last page actually built, and its click is replaced so it completes the
     * guide instead of advancing. Example: if only guide_first and guide_second exist, tapping the
     * second page completes the guide. If none exist, views stays empty and no page finishes the
     * guide.
     */
    public final void initViews(){
        View view;
        View createGuideView = createGuideView(firstIndex);
        this.views.clear();
        if (createGuideView != null) {
            this.views.add(createGuideView);
        } else {
            createGuideView = null;
        }
        View createGuideView2 = createGuideView(secondIndex);
        if (createGuideView2 != null) {
            this.views.add(createGuideView2);
            view = createGuideView2;
        } else {
            view = createGuideView;
        }

        View createGuideView3 = createGuideView(thirdIndex);
        if (createGuideView3 != null) {
            this.views.add(createGuideView3);
            view = createGuideView3;
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    GuideImgFragment.this.completeGuide();
                }
            });
        }
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Checks only the first name. When guide_first is missing this returns false even if the
         * other two exist.
         */
        public final boolean hasGuideImage( Context context) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            if (UIUtils.getResourceId(context, getGuideImageNames().get(getFirstIndex()), "drawable") > 0) {
                return true;
            }
            return false;
        }

        public final int getFirstIndex() {
            return GuideImgFragment.firstIndex;
        }

        public final List<String> getGuideImageNames() {
            return GuideImgFragment.guideImageNames;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        List<String> names;
        companion = new Companion(null);
        // A mutable list of the three drawable names. Positions 0, 1 and 2 match firstIndex,
        // secondIndex and thirdIndex.
        names = CollectionsKt.mutableListOf(new String[]{"guide_first", "guide_second", "guide_three"});
        guideImageNames = names;
        firstIndex = 0;
        secondIndex = 1;
        thirdIndex = 2;
    }

    public static final Companion companion;
    public static final int firstIndex;
    public static final int secondIndex;
    public static final int thirdIndex;
    public static List< String> guideImageNames;

    /**
     * Pager adapter over a fixed list of prebuilt views. instantiateItem adds the page at child
     * index 0 and returns the page itself, so isViewFromObject can compare by identity.
     * destroyItem removes the page at the same position. These are the overloads that take a View
     * as the container. Both only act when the container is a ViewPager.
     */
    public static final class ImgPagerAdapter extends PagerAdapter {
        public final List<View> pages;

        public int getCount() {
            return this.pages.size();
        }

        public boolean isViewFromObject( View view,  Object object) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "object");
            return view == object;
        }

        public void destroyItem( View view,  int i,  Object object) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "container");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(object, "object");
            if (view instanceof ViewPager) {
                ((ViewPager) view).removeView(this.pages.get(i));
            }
        }

        public Object instantiateItem( View view,  int i) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "container");
            if (view instanceof ViewPager) {
                ((ViewPager) view).addView(this.pages.get(i), 0);
            }
            return this.pages.get(i);
        }

        public ImgPagerAdapter( List< ? extends View> list) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
            // Keeps the caller's list rather than a copy, so getCount follows later changes to
            // that list.
            this.pages = (List<View>) list;
        }
    }
}
