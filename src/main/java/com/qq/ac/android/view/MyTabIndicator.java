/*
 * Horizontal strip of equal-width text tabs, with a rounded bar under the current tab and a thin
 * divider line across the bottom. setTitles sizes the tabs from the screen width and fills the
 * inner TabLayout. setViewPager sends page scrolls into updateScrollPosition, which scrolls the
 * strip and sets translationX, the shared offset that TabLayout.onDraw reads to place the bar. A
 * tab click either switches the ViewPager or, when there is none, starts a Handler loop that steps
 * translationX toward the clicked tab. isScrolling ties the click, Handler and scroll paths
 * together, and tab views and click listeners exist only after setTitles has run.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.uistandard.text.T17TextView;

import java.util.List;

/**
 * 自定义tab指示器，下划线随ViewPager滚动而移动
 */
public class MyTabIndicator extends HorizontalScrollView {
    /**
     * Visible tab count used until setTitles replaces it with the title count; it also gives the
     * first tabWidth in the constructor.
     */
    public static int defaultTabCount = 4;
    public final TabLayout tabLayout;
    /**
     * Paint for the bottom divider line, drawn in lineColor; the bar uses TabLayout's own paint.
     */
    public Paint paint;
    public List<String> titles;
    /**
     * Fill colour of the indicator bar, read on every TabLayout draw, so a new value shows on the
     * next redraw.
     */
    public int selectedColor = 0;
    /**
     * Zero means no colour was set, and updateTabTextColors then falls back to defaultTextType, so
     * a colour value of 0 cannot be chosen here.
     */
    public int defaultTextColor = 0;  // 默认字体颜色
    /**
     * Text type given to every tab on reset when no defaultTextColor is set.
     */
    public int defaultTextType = 3;
    public int selectedTextType = 2;  // 选中的字体类型
    public ViewPager viewPager;
    public int lineColor = 0; // 指示器底部线条的颜色
    /**
     * Width in pixels of each tab view, the screen width divided by visibleTabCount, e.g. 1080 / 4
     * = 270.
     */
    public int tabWidth; // 每个标签宽度
    /**
     * Left edge, in TabLayout pixels, of the tab slot the bar sits under; the bar itself starts
     * indicatorOffset further right. Because TabLayout scrolls with this view, the bar moves with
     * the tabs.
     */
    public float translationX;
    /**
     * Signed pixels added to translationX per Handler step; its sign follows the remaining
     * distance.
     */
    public int scrollStep = -10;
    /**
     * Step length for the current Handler animation; -1 means not yet computed, and it is set back
     * to -1 when the animation ends.
     */
    public int stepSize = -1;
    /**
     * True while a click-started move is pending; any non-zero page offset clears it, which also
     * makes queued Handler steps do nothing.
     */
    public boolean isScrolling;
    public PageChangeListener pageChangeListener;
    /**
     * Bar width as a fraction of tab width, kept only when maxIndicatorWidth is not positive.
     */
    public static float tabWidthRatio = 1.0f/3;
    public int indicatorWidth;
    /**
     * Gap from a slot's left edge to the bar that centres the bar: (tabWidth - indicatorWidth) /
     * 2.
     */
    public int indicatorOffset;
    /**
     * Upper bound for the bar width, 12 dp converted to pixels.
     */
    public final float maxIndicatorWidth;
    public TabSelectedListener tabSelectedListener;

    /**
     * Number of tabs that fit across the screen at once; after setTitles it is the title count
     * capped at 6, and at least 1.
     */
    public int visibleTabCount = defaultTabCount; // 屏幕同时显示的tab个数


    public MyTabIndicator(Context context) {
        this(context, null);
    }

    public MyTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxIndicatorWidth=ScreenUtils.dpToPxWithContext(context,12);
        // 初始化画笔
        paint = new Paint();
        paint.setStrokeWidth(ScreenUtils.dpToPxWithContext(getContext(), 0.5f));
        selectedColor = getContext().getResources().getColor(R.color.product_color);
        lineColor = getContext().getResources().getColor(R.color.line_color);

        // 禁用水平滚动条
        setHorizontalScrollBarEnabled(false);

        // 初始化标签布局
        tabLayout = new TabLayout(context);
        tabLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The single child of this scroll view, so scrolling moves the tabs together with the bar
        // TabLayout draws.
        addView(tabLayout);

        // 计算每个标签的宽度
        tabWidth = getScreenWidth() / visibleTabCount;
    }

    /**
     * Falls back to a fresh DisplayMetrics when there is no default display, so the width comes
     * back as 0 and tab widths become 0.
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager.getDefaultDisplay() != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * 自定义标签布局
     */
    public class TabLayout extends LinearLayout {
        /**
         * Paint for the indicator bar; its colour is set from selectedColor on each draw.
         */
        public final Paint paint;

        public TabLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setBackgroundColor(Color.TRANSPARENT);

            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(ScreenUtils.dpToPxWithContext(context, 2));
        }

        /**
         * Runs before the children are drawn, so the tab text paints over the bar. The bar is 3 dp
         * tall, flush with the bottom edge, with 3 dp corners; e.g. translationX 270,
         * indicatorOffset 117 and indicatorWidth 36 give left 387 and right 423.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(selectedColor);
            canvas.save();
            float left = translationX + indicatorOffset;
            float right = left + indicatorWidth;
            float top = getHeight() - ScreenUtils.dpToPxWithContext(getContext(), 3);
            float bottom = top + ScreenUtils.dpToPxWithContext(getContext(), 3);
            RectF rectF=new RectF(left,top,right,bottom);
            canvas.drawRoundRect(rectF,ScreenUtils.dpToPxWithContext(getContext(), 3),ScreenUtils.dpToPxWithContext(getContext(), 3),paint);
            canvas.restore();
        }

    }

    /**
     * Draws the divider before the child is drawn, so TabLayout and its bar paint over it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制标签布局底部的分割线
        paint.setColor(lineColor);
        // The canvas is already shifted by the scroll offset, so running from getScrollX() for one
        // view width keeps the line across the visible area wherever the strip is scrolled.
        canvas.drawLine(
                getScrollX(),
                this.getHeight() - ScreenUtils.dpToPxWithContext(this.getContext(), 1.75f),
                this.getWidth() + this.getScrollX(),
                this.getHeight() - ScreenUtils.dpToPxWithContext(this.getContext(), 1.75f),
                paint
        );
    }

    // 逐步移动指示器，直到到达目标tab
    public Handler handler = new Handler() {
        // Each message with what 3 is one animation step toward tab arg1, and a step re-posts
        // itself until the bar is within one step of the target. If isScrolling was cleared
        // meanwhile, the message is dropped and the loop ends.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    if (isScrolling) {
                        int currentPosition = msg.arg1;
                        // Remaining pixels from translationX to the target slot's left edge,
                        // splitting this view's width into visibleTabCount slots; the integer
                        // division happens before the multiply.
                        float distance = getWidth() / visibleTabCount * currentPosition - translationX;
                        if (stepSize == -1) {
                            // Step size is fixed once per animation as twice the distance in bar
                            // widths, with a floor of 20 px. Example: 540 px with a 36 px bar
                            // gives 30; 100 px gives 5, raised to 20.
                            stepSize = (int) ((distance / indicatorWidth) * 2);
                            stepSize = Math.abs(stepSize);
                            if (stepSize < 20) {
                                stepSize = 20;
                            }
                        }
                        // At zero distance scrollStep keeps its previous sign, but the range check
                        // below then snaps to the target anyway.
                        if (distance > 0) {
                            scrollStep = stepSize;
                        } else if (distance < 0) {
                            scrollStep = -stepSize;
                        }

                        translationX += scrollStep;
                        // The check uses the distance measured before this step; once it is under
                        // one step, translationX is set exactly to the target and the animation
                        // state is cleared.
                        if (distance > -stepSize && distance < stepSize) {
                            translationX = getWidth() / visibleTabCount * currentPosition;
                            isScrolling = false;
                            stepSize = -1;
                        } else {
                            // Sent without delay, so the next step runs on a later pass of this
                            // Handler's looper, with TabLayout redrawn after every step.
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.arg1 = currentPosition;
                            handler.sendMessage(message);
                        }
                        Log.i("mTranslationX", translationX + "");
                        tabLayout.invalidate();
                    }
                    break;
            }
        }
    };

    /**
     * Called for every ViewPager scroll callback. Scrolls the strip so the tab being approached
     * stays on screen, then places the bar, either directly from the page offset or, during a
     * click-started move, through the Handler.
     */
    public void updateScrollPosition(int position, float positionOffset) {
        // A non-zero offset means a swipe or smooth scroll is under way, and it takes over from
        // any click animation.
        if (positionOffset != 0) {
            isScrolling = false;
        }

        int screenWidth = getScreenWidth();
        int tabWidth = screenWidth / visibleTabCount;
        int scrollX = 0;

        // Scrolls only when moving forward from a page at or past the last visible slot and there
        // are more tabs than fit. Example: 4 visible, tabWidth 270, position 4, offset 0.5 give (4
        // - 3) * 270 + 135 = 405, keeping the next tab at the right edge.
        if (positionOffset > 0 && position >= visibleTabCount - 1 && tabLayout.getChildCount() > visibleTabCount) {
            if (visibleTabCount != 1) {
                scrollX = (position - (visibleTabCount - 1)) * tabWidth + (int) (tabWidth * positionOffset);
            } else {
                // With one visible tab every page sits at the left edge, so the scroll equals the
                // page's own offset.
                scrollX = position * tabWidth + (int) (tabWidth * positionOffset);
            }
            scrollTo(scrollX, 0);
        } else if (position < visibleTabCount - 1) {
            // Pages before the last visible slot all fit on screen, so the strip goes back to its
            // start.
            scrollTo(0, 0);
        }

        if (!isScrolling) {
            // The bar tracks the page offset directly: with a 1080 px view and 4 slots, position 1
            // at offset 0.25 gives 270 * 1.25 = 337.5.
            translationX = getWidth() / visibleTabCount * (position + positionOffset);
            tabLayout.invalidate();
        } else {
            // A zero-offset callback while a click-started move is flagged starts the stepped
            // animation toward position instead of jumping the bar there.
            Message message = handler.obtainMessage();
            translationX += 1;
            message.what = 3;
            message.arg1 = position;
            handler.sendMessage(message);
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectedTextType(int selectedTextType) {
        this.selectedTextType = selectedTextType;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Builds one fixed-width tab; the width comes from the tabWidth field, so setTitles updates
     * that field before creating views.
     */
    public final View createTabView(String title) {
        TextView tabTextView = new T17TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = tabWidth;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setIncludeFontPadding(false);
        tabTextView.setText(title);
        tabTextView.setLayoutParams(layoutParams);

        return tabTextView;
    }

    /**
     * 设置字体类型
     */
    public void applyTextTypeToTab(int position) {
        // getChildAt gives null for a position out of range, which fails the instanceof test, so a
        // bad index is ignored; only ThemeTextView children are styled.
        View tabView = tabLayout.getChildAt(position);
        if (tabView instanceof ThemeTextView) {
            ThemeTextView themeTextView = (ThemeTextView) tabView;
            themeTextView.setTextType(selectedTextType);
        }
    }

    /**
     * 重置tab颜色
     */
    public final void updateTabTextColors() {
        // Resets every tab before the selected one is restyled, so only the tab styled afterwards
        // stands out.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tabView = tabLayout.getChildAt(i);
            if (tabView instanceof ThemeTextView) {
                if (defaultTextColor != 0) {
                    ((ThemeTextView) tabView).setTextColor(defaultTextColor);
                } else {
                    ((ThemeTextView) tabView).setTextType(defaultTextType);
                }
            }
        }
    }

    /**
     * Rebuilds all tabs from the titles, recomputes the sizes and gives the first tab the selected
     * style. A null or empty list is stored but leaves the existing tabs and sizes untouched.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;

        if (titles == null || titles.size() <= 0) return;

        tabLayout.removeAllViews();
        this.titles=titles;

        // With more than 6 titles the extra tabs lie off screen and are reached by scrolling.
        visibleTabCount = Math.min(titles.size(), 6);
        tabWidth = getScreenWidth() / visibleTabCount;
        indicatorWidth= (int) (tabWidth * tabWidthRatio);
        // When maxIndicatorWidth is positive, the ratio result above is replaced and the bar
        // becomes min(tabWidth, 12 dp). Example: 5 titles on a 1080 px screen give tabWidth 216;
        // if 12 dp is 36 px, the bar is 36 px and indicatorOffset is (216 - 36) / 2 = 90.
        if(maxIndicatorWidth>0) {
            indicatorWidth= Math.min(tabWidth, (int) maxIndicatorWidth);
        }
        indicatorOffset= (int) ((tabWidth-indicatorWidth)/2d);
        for (String title : this.titles) {
            tabLayout.addView(createTabView(title));
        }

        // Each listener captures its tab's index, so listeners are set only after all tabs are
        // added.
        setTabClickListeners();
        applyTextTypeToTab(0);
    }

    /**
     * Hooks this strip to the pager, updating the strip before forwarding each callback to
     * pageChangeListener, then selects startPosition. Each call adds one more listener to the
     * pager.
     */
    public void setViewPager(ViewPager viewPager, int startPosition) {
        this.viewPager = viewPager;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateScrollPosition(position, positionOffset);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Clears all tabs back to the default style before styling the newly selected one.
                updateTabTextColors();
                applyTextTypeToTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });

        // Styles are applied here as well, so the start tab is marked even if setCurrentItem
        // reports no selection.
        viewPager.setCurrentItem(startPosition);
        updateTabTextColors();
        applyTextTypeToTab(startPosition);
    }

    /**
     * 点击切换tab
     */
    public final void setTabClickListeners() {
        // Without a ViewPager a click animates the bar through the Handler and tells
        // tabSelectedListener; with one, the pager is switched and its callbacks move the bar.
        // Clicks are ignored while isScrolling is set.
        int tabChildCount = tabLayout.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            final int tabIndex = i;
            tabLayout.getChildAt(tabIndex).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isScrolling) {
                        isScrolling = true;
                        if (viewPager == null) { // 无ViewPager时由Handler逐步移动指示器
                            Message message = handler.obtainMessage();
                            translationX += 1;
                            message.what = 3;
                            message.arg1 = tabIndex;
                            handler.sendMessage(message);
                            // 清除之前的选中状态和字体颜色
                            updateTabTextColors();
                            // 设置当前选中标签的字体类型
                            applyTextTypeToTab(tabIndex);
                            if (tabSelectedListener != null) {
                                tabSelectedListener.onTabSelected(tabIndex);
                            }
                        } else {
                            // Clicking the page already shown changes nothing, so the flag is
                            // cleared here instead of being left set.
                            if (viewPager.getCurrentItem() == tabIndex) {
                                isScrolling = false;
                            }
                            // Jumps without smooth scrolling; isScrolling stays set, so a
                            // zero-offset scroll callback that follows is animated through the
                            // Handler by updateScrollPosition.
                            viewPager.setCurrentItem(tabIndex, false);
                        }
                    } else if (!handler.hasMessages(3)) {
                        // A click made while the flag is set but no step is queued only clears the
                        // stale flag; switching tabs needs another click.
                        isScrolling = false;
                    }
                }
            });
        }
    }

    /**
     * Mirrors the ViewPager callbacks so callers can follow the pager through this strip.
     */
    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
    }

    /**
     * Notified of clicks only when no ViewPager is attached.
     */
    public interface TabSelectedListener {
        void onTabSelected(int position);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }
}
