/*
 * A ListView that adds pull-to-refresh through a header row at position 0 and load-more through an
 * optional footer row. Touch events move the header by changing its top padding and drive a
 * refresh state machine; releasing past the threshold switches to refreshing and calls the refresh
 * listener. finishRefresh then hands the header to timed handlers that slide it back out of view.
 * Scroll callbacks detect when the last row is visible, switch the footer state and call the
 * load-more listener, and record item heights so scroll distance can be computed. Scroll callbacks
 * and positions passed to listeners are shifted by one to skip the header row.
 */
package com.qq.ac.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qq.ac.android.R;
import com.qq.ac.android.adapter.HeaderViewAdapter;
import com.qq.ac.android.utils.BarUtils;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "ACQQ";
    /**
     * Refresh states kept in refreshState: DONE is the rest state with the header hidden,
     * DOWN_TO_REFRESH means pulled but below the threshold, UFAREFRESHING means pulled past the
     * threshold so a release would refresh, and REFRESHING means waiting for finishRefresh. GO_TOP
     * makes touch move and touch up handling do nothing.
     */
    private static final int DONE = 3;
    private static final int REFRESHING = 2;
    private static final int UFAREFRESHING = 0;
    private static final int DOWN_TO_REFRESH = 1;
    private static final int GO_TOP = 4;
    private static final int FOOTER_STATE_NONE = 0;
    private static final int FOOTER_STATE_READY = 1;
    private static final int FOOTER_STATE_TODO = 2;
    private static final int FOOTER_STATE_DOING = 3;
    /**
     * Position of the first visible row as reported by onScroll, header row included, so 0 means
     * the refresh header is at the top.
     */
    public int firstVisibleItem;
    public int lastVisibleItem;
    public boolean hasMoreItems;

    public LayoutInflater inflater;
    public LinearLayout headerLayout;
    public ImageView arrowImage;
    public TextView titleText;
    public TextView subtitleText;
    public View footerView;
    /**
     * Set only while load-more is off, when the last row's bottom fits inside the list height.
     */
    public boolean atBottom = false;
    public boolean canLoadMore = false;
    public int refreshState;

    public boolean canRefresh = false;
    public boolean autoLoadMore = true;
    public Context context;
    /**
     * Set when a pull crosses the refresh threshold and cleared on touch up.
     */
    public boolean pendingRefresh;
    public int footerState;
    public String releaseText;
    public boolean moveToFirstItem = false;
    /**
     * Wall-clock time when REFRESHING began, used by finishRefresh to measure how long the header
     * has been shown.
     */
    public long refreshStartTime = 0L;
    public OnRefreshListener refreshListener;
    public OnLoadMoreListener loadMoreListener;
    public TextView footerText;
    /**
     * Height of the header content; the header rests at top padding -headerHeight, which hides it
     * completely.
     */
    public int headerHeight;
    public AnimationDrawable loadingDrawable;
    public OnScrollYListener scrollYListener;
    public List<OnCusTomListViewScrollListener> scrollListeners = new ArrayList<>();

    public OnCustomListViewTouchListener touchListener;
    /**
     * Height and top of the row that was first visible, keyed by list position; read by
     * getScrollDistance.
     */
    public SparseArray<ItemRecord> itemRecords = new SparseArray<>(0);

    public ScrollTabHolder scrollTabHolder;
    public int tabPosition;

    public HeaderViewAdapter headerViewAdapter;

    public LoadingCat loadingCat;
    public LottieAnimationView lottieView;
    /**
     * Set to totalItemCount - 2 in onScroll so it can be compared with lastVisibleItem, which uses
     * the same offset.
     */
    public int lastScrollableItem;
    public ImageView footerNoMoreIcon;

    /**
     * Pauses the header animation only when the padding is exactly -headerHeight, that is when the
     * header is fully hidden; positive padding only logs, and other negative values leave the
     * animation running.
     */
    private void setLottieSize(int padingTop) {
        if (padingTop > 0) {
            LogUtil.debugWithTag(TAG, "empty condition");
            return;
        }
        if (-padingTop != this.headerHeight) {
            return;
        }
        // Header fully hidden: stop the animation
        pauseLoadingAnimation();
    }

    /**
     * Largest pull distance in pixels the header follows once past the threshold; see
     * adjustHeaderPadding.
     */
    public int pullHeight;

    /**
     * Y coordinate where the current pull began; pull distance is measured from it and halved, so
     * the header moves at half finger speed.
     */
    public int touchStartY;
    /**
     * True once a pull gesture has started while the list is at the top; reset on touch up or
     * cancel.
     */
    public boolean pullTracking;
    public final void initScrollState(int totalHeight) {
    }

    // Slides the header up step by step until it is hidden again
    @SuppressLint("HandlerLeak")
    public Handler collapseHandler = new Handler() {

        private int scrollStep = 10;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (refreshState != DONE) {
                return;
            }

            int top = headerLayout.getPaddingTop();
            if (top <= -headerHeight) {
                return;
            }

            boolean stop = false;
            int setTop = top - scrollStep;
            if (setTop < -headerHeight) {
                stop = true;
                setTop = -headerHeight;
            }

            headerLayout.setPadding(0, setTop, 0, 0);
            setLottieSize(headerLayout.getPaddingTop());

            if (scrollTabHolder != null) {
                // setTop + headerHeight is the visible height of the header, 0 once it is hidden.
                scrollTabHolder.onPageSelected(setTop + headerHeight);
            }

            if (!stop) {
                collapseHandler.sendEmptyMessageDelayed(0, 5);
            }
        }
    };

    // Slides the pulled header back to its resting position while refreshing
    public Handler settleHandler = new Handler() {

        private int scrollStep = 20;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (refreshState != REFRESHING) {
                return;
            }

            int top = headerLayout.getPaddingTop();
            if (top <= 0) {
                return;
            }

            boolean stop = false;
            int setTop = top - scrollStep;
            if (setTop < 0) {
                stop = true;
                setTop = 0;
            }

            headerLayout.setPadding(0, setTop, 0, 0);
            setLottieSize(headerLayout.getPaddingTop());

            if (scrollTabHolder != null) {
                scrollTabHolder.onPageSelected(setTop + headerHeight);
            }

            if (!stop) {
                settleHandler.sendEmptyMessageDelayed(0, 5);
            }
        }
    };

    /**
     * Lets finishRefresh retry itself later on the thread that owns this handler.
     */
    public Handler finishRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishRefresh();
        }
    };

    public CustomListView(Context context) {
        super(context);
        initView(context);
    };

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    };

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Turns load-more off and shows the no-more text and icon with the spinner hidden. Does
     * nothing until a footer has been created.
     */
    public void showNoMore() {
        if (footerView != null) {
            canLoadMore = false;
            footerText.setText(R.string.is_no_more);
            footerText.setVisibility(View.VISIBLE);
            loadingCat.hide();
            footerNoMoreIcon.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            setFooterVisible();
        }
    }

    /**
     * Shows only the spinner. Unlike the methods around it there is no null check, so the footer
     * must already exist through setCanLoadMore(true) or setOnLoadListener.
     */
    public void showLoadingFooter() {
        loadingCat.show();
        footerText.setVisibility(View.GONE);
        footerNoMoreIcon.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows errMessage in the footer and makes that text call the given listener when clicked;
     * canLoadMore and footerState are left as they are.
     */
    public void showLoadMoreError(View.OnClickListener listener, String errMessage) {
        if (footerView != null) {
            footerText.setText(errMessage);
            footerText.setVisibility(View.VISIBLE);
            footerText.setOnClickListener(listener);
            loadingCat.hide();
            footerNoMoreIcon.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadRetry(View.OnClickListener listener) {
        if (footerView != null) {
            footerText.setText(R.string.try_again_load);
            footerText.setVisibility(View.VISIBLE);
            footerText.setOnClickListener(listener);
            loadingCat.hide();
            footerNoMoreIcon.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void resumeLoadingAnimation() {
        if (!this.lottieView.isAnimating()) {
            this.lottieView.resumeAnimation();
        }
    }

    public void pauseLoadingAnimation() {
        this.lottieView.pauseAnimation();
    }

    /**
     * Size and offset of the row that was first visible at some scroll, written in onScroll; the
     * private constructor still lets the enclosing class create instances.
     */
    public static class ItemRecord {
        public int height = 0;
        public int top = 0;

        private ItemRecord() {
        }
    }

    /**
     * Adds the recorded heights of all rows above the first visible one, then subtracts that row's
     * top, which is negative while it is partly scrolled off. Example: heights 100 and 120 at
     * positions 0 and 1, first visible 2 with top -30 gives 220 + 30 = 250. Rows never recorded
     * count as 0, so the result is low after a jump that skips rows.
     */
    public int getScrollDistance() {
        int distance = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemRecord itemRecord = itemRecords.get(i);
            if (itemRecord != null) {
                distance = distance + itemRecord.height;
            }
        }

        ItemRecord itemRecord = itemRecords.get(firstVisibleItem);
        if (itemRecord == null) {
            itemRecord = new ItemRecord();
        }

        return distance - itemRecord.top;
    }

    /**
     * Builds and measures a new view for every adapter item with no size limits and adds up the
     * heights; it returns 0 with no captured adapter or if any getView or measure call throws. Its
     * cost grows with the item count.
     */
    public int getTotalHeightofListView() {
        if (headerViewAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        try {
            for (int i = 0; i < headerViewAdapter.getCount(); i++) {
                View itemView = headerViewAdapter.getView(i, null, CustomListView.this);
                if (itemView != null) {
                    itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += itemView.getMeasuredHeight();
                }
            }
        } catch (Exception e) {
            return 0;
        }

        return totalHeight;
    }

    /**
     * Builds the header before the scroll listener is attached, so header fields exist by the
     * first onScroll call.
     */
    public final void initView(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        getContext().getResources().getString(R.string.p2refresh_pull_to_refresh);
        this.releaseText = getContext().getResources().getString(R.string.p2refresh_release_refresh);
        context.getResources().getString(R.string.p2refresh_doing_head_refresh);
        initHeader();
        setOnScrollListener(this);
        initScrollState(0);
    }

    /**
     * This overloads ListView.setAdapter(ListAdapter) rather than overriding it; only calls whose
     * argument is typed as BaseAdapter come here and capture a HeaderViewAdapter for
     * getTotalHeightofListView.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof HeaderViewAdapter) {
            headerViewAdapter = (HeaderViewAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Starts a refresh in code without a pull. Padding is set to headerHeight, above the resting
     * 0, so the REFRESHING step in updateHeaderView slides the header down to 0. The refresh
     * listener is not called here.
     */
    public void setBeginRefresh() {
        headerLayout.setPadding(0, this.headerHeight * 1, 0, 0);
        setLottieSize(headerLayout.getPaddingTop());
        refreshState = REFRESHING;
        refreshStartTime = System.currentTimeMillis();
        updateHeaderView();
    }

    /**
     * The footer is created only once, when no footer view is present yet, and it starts gone;
     * later calls only change its visibility.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore) {
            if (this.getFooterViewsCount() == 0) {
                initFooter();
                setFooterGone();
            } else {
                this.footerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.footerView != null) {
                this.footerView.setVisibility(View.GONE);
            }
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Requires the footer to exist; replaces its layout params with full width and the given
     * height.
     */
    public void setFootViewHeight(int height) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        footerView.setLayoutParams(params);
    }

    public void setFooterGone() {
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setFooterVisible() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the header taller by the status bar height: the margin_bottom view is sized to the
     * status bar and headerHeight becomes the header dimension plus that height, then the header
     * is hidden again at the new height. The marginTop argument is not read.
     */
    public void setHeadViewHeight(int marginTop) {

        int statusHeight = BarUtils.getStatusBarHeight(context);
        View marginView = headerLayout.findViewById(R.id.margin_bottom);
        LinearLayout.LayoutParams marginLy = (LinearLayout.LayoutParams) marginView.getLayoutParams();
        marginLy.height = statusHeight;
        marginView.setLayoutParams(marginLy);
        int defaultHeight = (int) getContext().getResources().getDimensionPixelSize(R.dimen.recyclerview_header_height);
        this.headerHeight = defaultHeight + BarUtils.getStatusBarHeight(context);
        headerLayout.setPadding(0, -1 * this.headerHeight, 0, 0);
    }

    public void setLoading() {
        footerText.setText(R.string.loading);
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItem) {
        this.moveToFirstItem = moveToFirstItem;
    }

    /**
     * Adds to a list rather than replacing, so each registered listener gets every scroll
     * callback; calling twice with the same one registers it twice.
     */
    public void setOnCusTomListViewScrollListener(OnCusTomListViewScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * A null listener is ignored; otherwise load-more is enabled and the footer created hidden if
     * needed.
     */
    public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
        if (loadMoreListener != null) {
            this.loadMoreListener = loadMoreListener;
            this.canLoadMore = true;
            if (this.getFooterViewsCount() == 0) {
                initFooter();
                setFooterGone();
            }
        }
    }

    /**
     * A non-null listener also turns pull-to-refresh on; null leaves both the listener and
     * canRefresh as they were.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            this.canRefresh = true;
        }
    }

    public void setOnScrollYListener(OnScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }

    public void setOnTouchListener(OnCustomListViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPullHeight(int pullHeight) {
        this.pullHeight = pullHeight;
    }

    /**
     * Switches the header animation to the universal loading asset and sizes it to 35 dp square;
     * the view's layout params must be RelativeLayout params.
     */
    public void setUniversalLoading() {
        lottieView.setAnimation("lottie/loading/universal_loading.json");
        RelativeLayout.LayoutParams lyParam = (RelativeLayout.LayoutParams)lottieView.getLayoutParams();
        lyParam.width = ScreenUtils.dpToPx(35.0F);
        lyParam.height = ScreenUtils.dpToPx(35.0F);
        lottieView.setLayoutParams(lyParam);
    }

    /**
     * Shows the spinner before calling the listener, so the footer is visible while the listener
     * works.
     */
    public final void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadingCat.show();
            footerNoMoreIcon.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }

    public void resetFooterState() {
        if (this.footerState != FOOTER_STATE_READY) {
            return;
        }

        if (autoLoadMore) {
            this.footerState = FOOTER_STATE_DOING;
        } else {
            this.footerState = FOOTER_STATE_TODO;
        }
        updateFooterState();
    }

    public final void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Call when refreshed data has arrived; outside REFRESHING it does nothing. Moving to DONE
     * starts collapseHandler through updateHeaderView.
     */
    public void finishRefresh() {

        if (refreshState != REFRESHING) {
            return;
        }

        // Keep the refreshing header shown for a short minimum time
        if (System.currentTimeMillis() - refreshStartTime < 500) {
            finishRefreshHandler.sendEmptyMessageDelayed(0, System.currentTimeMillis() - refreshStartTime);
            return;
        }

        if (moveToFirstItem) {
            setSelection(0);
        }

        refreshState = DONE;
        updateHeaderView();
    }

    /**
     * Header padding follows half the pull distance; e.g. headerHeight 150 and a 200 px pull give
     * padding -150 + 100 = -50. Odd pixel distances round toward zero through integer division.
     */
    public final void movePullHeader(int y) {
        headerLayout.setPadding(0, -1 * headerHeight + ((y - touchStartY) / 2), 0, 0);
        if (scrollTabHolder != null) {
            scrollTabHolder.onPageSelected((y - touchStartY) / 2);
        }
        setLottieSize(headerLayout.getPaddingTop());

    }

    /**
     * Past the threshold the header still follows half the pull but stops at pullHeight; e.g.
     * pullHeight 748 and headerHeight 150 keep padding at most 598 however far the finger goes.
     */
    public final void adjustHeaderPadding(int y) {
        if ((y - touchStartY) / 2 - pullHeight > 0) {
            headerLayout.setPadding(0, pullHeight - headerHeight, 0, 0);
        } else {
            headerLayout.setPadding(0, (y - touchStartY) / 2 - headerHeight, 0, 0);
        }
        setLottieSize(headerLayout.getPaddingTop());
        if (scrollTabHolder != null) {
            if ((y - touchStartY) / 2 - pullHeight > 0) {
                scrollTabHolder.onPageSelected(pullHeight);
            } else {
                scrollTabHolder.onPageSelected((y - touchStartY) / 2);
            }
        }
    }

    /**
     * Inflates the header and adds it as a non-selectable header row, which makes it list position
     * 0. pullHeight is 520/750 of the real screen width, e.g. 748 px on a 1080 px screen.
     */
    public void initHeader() {
        headerLayout = (LinearLayout) inflater.inflate(R.layout.layout_refresh_header, null);
        RelativeLayout rel = (RelativeLayout) headerLayout.findViewById(R.id.rel_header);
        lottieView = (LottieAnimationView) headerLayout.findViewById(R.id.lottie);
        pauseLoadingAnimation();
        headerHeight = (int) getContext().getResources().getDimensionPixelSize(R.dimen.recyclerview_header_height);
        pullHeight = (int) (ScreenUtils.getRealScreenWidth() * 520f / 750f);
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        setLottieSize(headerLayout.getPaddingTop());
        if (scrollTabHolder != null) {
            scrollTabHolder.onPageSelected(0);
        }
        headerLayout.invalidate();
        this.addHeaderView(headerLayout, null, false);
        this.refreshState = DONE;
    }

    /**
     * Creates the footer row. A click starts a load only when load-more is on, no load is already
     * marked READY and, if refresh is enabled, no refresh is running. The initial state depends on
     * autoLoadMore at the time of this call.
     */
    public void initFooter() {
        this.footerView = inflater.inflate(R.layout.list_footer, null);
        loadingCat = (LoadingCat) footerView.findViewById(R.id.loading_cat);
        footerText = (TextView) footerView.findViewById(R.id.updatable_load_more);
        footerNoMoreIcon = (ImageView) footerView.findViewById(R.id.foot_no_more);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CustomListView.this.canLoadMore) {
                    return;
                }

                if (canRefresh) {
                    if (footerState != FOOTER_STATE_READY && CustomListView.this.refreshState != REFRESHING) {
                        CustomListView.this.footerState = FOOTER_STATE_READY;
                        notifyLoadMore();
                    }
                } else {
                    if (footerState != FOOTER_STATE_READY) {
                        CustomListView.this.footerState = FOOTER_STATE_READY;
                        notifyLoadMore();
                    }
                }
            }
        });

        addFooterView(footerView);
        if (autoLoadMore) {
            this.footerState = FOOTER_STATE_DOING;
        } else {
            this.footerState = FOOTER_STATE_TODO;
        }
    }

    public final void updateFooterState() {
        if (!canLoadMore) {
            return;
        }
        switch (footerState) {
            case FOOTER_STATE_DOING:
                loadingCat.show();
                footerNoMoreIcon.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                break;
            case FOOTER_STATE_TODO:
                loadingCat.show();
                footerNoMoreIcon.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                break;
            case FOOTER_STATE_READY:
                setFooterVisible();
                loadingCat.show();
                footerNoMoreIcon.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                break;
            case FOOTER_STATE_NONE:
            default:
                if (hasMoreItems) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Only a downward movement from touchStartY leaves DONE; an upward or zero movement keeps the
     * rest state.
     */
    public final void checkPullDown(int y) {
        if (y - touchStartY > 0) {
            refreshState = DOWN_TO_REFRESH;
            updateHeaderView();
        }
    }

    /**
     * Reached from DOWN_TO_REFRESH. Half the pull reaching headerHeight arms the refresh: with
     * headerHeight 150 a 300 px pull switches to UFAREFRESHING. Moving back to or above the start
     * returns to DONE; anything between stays.
     */
    public final void handleReleaseAtTop(int y) {
        setSelection(0);
        if ((y - touchStartY) / 2 >= headerHeight) {
            refreshState = UFAREFRESHING;
            pendingRefresh = true;
            updateHeaderView();
        } else {
            if (y - touchStartY <= 0) {
                refreshState = DONE;
                updateHeaderView();
            }
        }
    }

    /**
     * Reached from UFAREFRESHING: dropping below the threshold while still pulled down goes back
     * to DOWN_TO_REFRESH, and moving back to or above the start goes to DONE.
     */
    public final void handleReleaseBelow(int y) {
        setSelection(0);
        if ((y - touchStartY) / 2 < headerHeight && y - touchStartY > 0) {
            refreshState = DOWN_TO_REFRESH;
            updateHeaderView();
        } else {
            if (y - touchStartY <= 0) {
                refreshState = DONE;
                updateHeaderView();
            }
        }
    }

    /**
     * Applies the current refreshState to the header. The text and image steps run only when
     * arrowImage, titleText and subtitleText are all set. REFRESHING and DONE start the settle and
     * collapse animations.
     */
    public final void updateHeaderView() {

        switch (refreshState) {
            case UFAREFRESHING:
                if (arrowImage != null && titleText != null && subtitleText != null) {
                    titleText.setText(releaseText);
                    subtitleText.setText(R.string.p2refresh_release_refresh_second);
                    arrowImage.setImageResource(R.drawable.list_head_refresh_normal);
                }
                break;
            case DOWN_TO_REFRESH:
                if (pendingRefresh) {
                    pendingRefresh = false;
                }
                resumeLoadingAnimation();
                if (arrowImage != null && titleText != null && subtitleText != null) {
                    titleText.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.VISIBLE);
                    if (pendingRefresh) {
                        pendingRefresh = false;
                        titleText.setText(R.string.p2refresh_pull_to_refresh_first);
                        subtitleText.setText(R.string.p2refresh_pull_to_refresh_second);
                    } else {
                        titleText.setText(R.string.p2refresh_pull_to_refresh_first);
                        subtitleText.setText(R.string.p2refresh_pull_to_refresh_second);
                    }
                    arrowImage.setImageResource(R.drawable.list_head_refresh_normal);
                    if (loadingDrawable != null) {
                        loadingDrawable.stop();
                    }
                }
                break;
            case REFRESHING:
                settleHandler.sendEmptyMessage(0);
                break;
            case DONE:
                collapseHandler.sendEmptyMessage(0);
                if (arrowImage != null && titleText != null && subtitleText != null) {
                    titleText.setText(R.string.p2refresh_pull_to_refresh_first);
                    subtitleText.setText(R.string.p2refresh_pull_to_refresh_second);
                    arrowImage.setImageResource(R.drawable.list_head_refresh_normal);
                    if (loadingDrawable != null) {
                        loadingDrawable.stop();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        lastScrollableItem = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
            hasMoreItems = true;
        } else {
            hasMoreItems = false;
        }
        atBottom = false;
        if (getLastVisiblePosition() == getCount() - 1) {
            View lastVisibleChild = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            if (lastVisibleChild != null) {
                // With load-more on, atBottom stays false because the footer occupies the last
                // row.
                atBottom = !canLoadMore ? (getHeight() >= lastVisibleChild.getBottom()) : false;
            }
        }

        if (scrollTabHolder != null && view.getChildAt(0) != null) {
            // Positions handed to the tab holder and to scroll listeners are reduced by one so the
            // header row is not counted.
            scrollTabHolder.onListScroll(view, firstVisibleItem - 1, visibleItemCount, totalItemCount, tabPosition, view
                    .getChildAt(0).getTop());
        }

        View item = view.getChildAt(0);
        if (item != null) {
            ItemRecord itemRecord = itemRecords.get(this.firstVisibleItem);
            if (itemRecord == null) {
                itemRecord = new ItemRecord();
            }
            itemRecord.height = item.getHeight();
            itemRecord.top = item.getTop();
            // SparseArray.append also replaces an existing key, so each position keeps only its
            // latest measurement.
            itemRecords.append(this.firstVisibleItem, itemRecord);
        }
        if (scrollListeners != null) {
            for (OnCusTomListViewScrollListener scrollListener : scrollListeners) {
                scrollListener.onScroll(view, firstVisibleItem - 1, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() > 0) {
            if (scrollYListener != null) {
                scrollYListener.onScrollY(getFirstVisiblePosition(), getChildAt(0).getTop());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!this.canLoadMore) {
            if (footerView != null) {
                footerView.getVisibility();
            }
        } else {
            // Load-more triggers when scrolling stops (state 0 is SCROLL_STATE_IDLE) with the last
            // row visible and no load already marked READY.
            if (lastScrollableItem == lastVisibleItem && scrollState == 0
                    && this.footerState != FOOTER_STATE_READY) {
                if (autoLoadMore) {
                    // While a refresh is running, an automatic load is not started; it waits for
                    // the next idle scroll at the bottom.
                    if (canRefresh) {
                        if (this.refreshState != REFRESHING) {
                            this.footerState = FOOTER_STATE_READY;
                            notifyLoadMore();
                            updateFooterState();
                        }
                    } else {
                        this.footerState = FOOTER_STATE_READY;
                        notifyLoadMore();
                        updateFooterState();
                    }
                } else {
                    // Without auto load only the footer is shown; loading then waits for a footer
                    // click.
                    this.footerState = FOOTER_STATE_TODO;
                    updateFooterState();
                }
            }
        }

        if (scrollListeners != null) {
            for (OnCusTomListViewScrollListener scrollListener : scrollListeners) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        if (this.canRefresh) {
            // While a load is marked READY, pull-to-refresh is bypassed and the event goes
            // straight to the list.
            if (this.canLoadMore && this.footerState == FOOTER_STATE_READY) {
                return super.onTouchEvent(event);
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handleTouchUp();
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A pull can start only when the header row is the first visible one; a later
                    // ACTION_MOVE can also start it in handleTouchMove.
                    if (this.firstVisibleItem == 0 && !pullTracking) {
                        pullTracking = true;
                        touchStartY = (int) event.getY();
                    }
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.debugWithTag(TAG, "empty condition");
        }
        // Exceptions from the list's own touch handling are caught and the event is reported as
        // handled.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Pull handling runs only while the list is scrolled exactly to the top. The if blocks run in
     * sequence, so a state changed by one is handled by the next in the same event: from DONE a
     * downward move sets DOWN_TO_REFRESH, and movePullHeader then runs on that same move.
     */
    public final void handleTouchMove(MotionEvent event) {
        int y = (int) event.getY();
        if (!pullTracking && firstVisibleItem == 0) {
            pullTracking = true;
            touchStartY = y;
        }
        if (refreshState == REFRESHING) {
            return;
        }
        if (pullTracking && refreshState != GO_TOP) {
            if (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() == 0) {
                if (refreshState == UFAREFRESHING) {
                    handleReleaseBelow(y);
                }
                if (refreshState == DOWN_TO_REFRESH) {
                    handleReleaseAtTop(y);
                }
                if (refreshState == DONE) {
                    checkPullDown(y);
                }
                if (refreshState == DOWN_TO_REFRESH) {
                    movePullHeader(y);
                }
                if (refreshState == UFAREFRESHING) {
                    adjustHeaderPadding(y);
                }

            }
        }
    }

    /**
     * Releasing below the threshold collapses the header; releasing past it starts the refresh,
     * records its start time, and calls the refresh listener after the settle animation has been
     * posted. Tracking fields are reset in every case, including during a refresh.
     */
    public final void handleTouchUp() {

        if (refreshState != REFRESHING && refreshState != GO_TOP) {
            if (refreshState == DOWN_TO_REFRESH) {
                refreshState = DONE;
                updateHeaderView();
            }
            if (refreshState == UFAREFRESHING) {
                refreshState = REFRESHING;
                refreshStartTime = System.currentTimeMillis();
                updateHeaderView();
                notifyRefresh();
            }
        }
        pullTracking = false;
        pendingRefresh = false;
        touchStartY = 0;
    }

    public boolean isScrollAtBottom() {
        return atBottom;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Receives the first visible position and the top offset of the first child in pixels.
     */
    public interface OnScrollYListener {
        public void onScrollY(int firstVisiblePosition, int Y);
    }

    /**
     * Positions in onScroll are one less than the list's own, skipping the refresh header.
     */
    public interface OnCusTomListViewScrollListener {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        public void onScrollStateChanged(AbsListView view, int scrollState);
    }

    public interface OnCustomListViewTouchListener {
        public void onTouch(View v, MotionEvent event);
    }
}
