/*
 * Builds a horizontal row of tab items, one per title, and keeps one of them highlighted in step
 * with a ViewPager. setIndicates creates the items and wires each click to switch the pager.
 * bindViewPager registers a page-change listener that sends onPageSelected into highlightItem,
 * then highlights the starting page. Clicks and the listener both go through the viewPager field,
 * so item clicks do nothing until a pager is bound or set. Each Item shows a title and an animated
 * icon, and setState switches it between a highlighted and a dimmed look.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeLottieAnimationView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class FragmentViewPagerIndicate extends LinearLayout {
    /**
     * Static entry that lets the anonymous page listener reach highlightItem on the given
     * indicator; it adds no logic of its own.
     */
    public static final void selectPage(
            final FragmentViewPagerIndicate fragmentViewPagerIndicate,
            int position) {
        fragmentViewPagerIndicate.highlightItem(position);
    }

    public ViewPager viewPager;

    public FragmentViewPagerIndicate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public FragmentViewPagerIndicate(Context context,
                                     AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public FragmentViewPagerIndicate(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Stores the pager, subscribes to its page selections, then highlights initPage at once so the
     * row matches the pager before any swipe. A null pager is stored and only the highlight runs.
     * Call it after setIndicates, because highlighting only touches children that already exist.
     */
    public final void bindViewPager(
            ViewPager viewPager,
            int initPage) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(
                        int position,
                        float positionOffset,
                        int positionOffsetPixels) {
                }

                // Fires when the pager settles on a new page, including after an item click calls
                // setCurrentItem, so clicks and swipes share one highlight path.
                public void onPageSelected(int position) {
                    FragmentViewPagerIndicate.selectPage(FragmentViewPagerIndicate.this, position);
                }
            });
        }
        highlightItem(initPage);
    }

    /**
     * Walks every child by index. The child at position gets state 0 and every other Item gets
     * state 1. With three items and position 1 the states become 1, 0, 1. A position outside
     * 0..childCount-1 leaves every item in state 1, and with no children count is -1 and nothing
     * runs.
     */
    public final void highlightItem(int position) {
        int count = getChildCount() - 1;
        if (count >= 0) {
            int i = 0;
            while (true) {
                View childAt = getChildAt(i);
                // Non-Item children become null, so the cast below cannot fail and their state
                // calls are skipped.
                if (!(childAt instanceof Item)) {
                    childAt = null;
                }
                Item child = (Item) childAt;
                if (i == position) {
                    if (child != null) {
                        child.setState(0);
                    }
                } else if (child != null) {
                    child.setState(1);
                }
                if (i == count) {
                    break;
                }
                i++;
            }
        }
    }

    public final ViewPager getMViewPager() {
        return this.viewPager;
    }

    /**
     * Replaces all children with one Item per title, in order. The first item starts highlighted
     * whatever page the pager is on, so callers with another starting page should call
     * highlightItem or bindViewPager afterwards. An empty titles array leaves the row empty.
     */
    public final void setIndicates(
            int marginRight,
            String... titles) {
        removeAllViews();
        int count = titles.length - 1;
        if (0 <= count) {
            int i = 0;
            while (true) {
                // A final local copy per iteration, so each click handler keeps its own index
                // rather than the loop counter.
                final int position = i;
                String title = titles[i];
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // The gap goes only between items: with three titles and marginRight 20, items 0
                // and 1 get a right margin of 20 and the last gets none.
                if (i != titles.length - 1) {
                    layoutParams.rightMargin = marginRight;
                }
                Context context = getContext();
                Item item = new Item(context);
                item.setText(title);
                if (i == 0) {
                    item.setState(0);
                } else {
                    item.setState(1);
                }
                item.setOnClickListener(new OnClickListener() {
                    public final void onClick(View view) {
                        ViewPager viewPager = FragmentViewPagerIndicate.this.getMViewPager();
                        if (viewPager != null) {
                            // Jumps without the smooth-scroll animation; the highlight then
                            // updates through the pager listener, not here.
                            viewPager.setCurrentItem(position, false);
                        }
                    }
                });
                addView(item, layoutParams);
                if (i == count) {
                    return;
                }
                i++;
            }
        }
    }

    public final void setMViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * One tab cell: a vertical stack holding the title text and an animated icon, both looked up
     * from the inflated item_fragment_indicate layout.
     */
    public static final class Item extends LinearLayout {
        public TextView titleView;

        public ThemeLottieAnimationView iconView;

        public Item(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_indicate, this);
            titleView = (TextView) findViewById(R.id.txt);
            iconView = (ThemeLottieAnimationView) findViewById(R.id.icon);
        }

        public Item(Context context,
                    AttributeSet attrs,
                    int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(VERTICAL);
            LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_indicate, this);
            titleView = (TextView) findViewById(R.id.txt);
            iconView = (ThemeLottieAnimationView) findViewById(R.id.icon);
        }

        public Item(Context context) {
            super(context);
            setOrientation(VERTICAL);
            LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_indicate, this);
            titleView = (TextView) findViewById(R.id.txt);
            iconView = (ThemeLottieAnimationView) findViewById(R.id.icon);
        }

        // 0: selected, 1: unselected
        public final void setState(int state) {
            // State 0 uses text_color_3, shows the icon and starts its animation. State 1 uses
            // text_color_9 and hides the icon while keeping its space (INVISIBLE, not GONE). Any
            // other value changes nothing.
            int sdkInt = Build.VERSION.SDK_INT;
            if (state != 0) {
                if (state == 1) {
                    // From API 23 the theme-aware getColor overload is used with a null theme;
                    // older releases only have the single-argument form.
                    if (sdkInt >= Build.VERSION_CODES.M) {
                        titleView.setTextColor(getResources().getColor(R.color.text_color_9, null));
                    } else {
                        titleView.setTextColor(getResources().getColor(R.color.text_color_9));
                    }
                    iconView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (sdkInt >= Build.VERSION_CODES.M) {
                    titleView.setTextColor(getResources().getColor(R.color.text_color_3, null));
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.text_color_3));
                }
                iconView.setVisibility(View.VISIBLE);
                iconView.playAnimation();
            }
        }

        public final void setText(String text) {
            titleView.setText(text);
        }

        public static final class Companion {
            private Companion() {
            }

        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface STATE {
        }
    }
}
