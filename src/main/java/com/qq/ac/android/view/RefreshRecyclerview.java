/*
 * Adds pull-to-refresh and automatic load-more to a RecyclerView, with a header view above the
 * list and a footer view below it. In onTouchEvent, finger movement becomes a header top margin
 * through setState, which moves the state field through 0, 1 and 2; on release, animateHeaderBack
 * either starts a refresh (state 3, refreshListener) or slides the header back to 0. Callers end a
 * refresh with finishRefresh or setError, and finishRefresh keeps the refresh visible for at least
 * 500 ms. Scroll callbacks run checkLoadMore, which sets loadingMore and calls loadListener until
 * finishLoadMore, onMoreItemsLoaded, setNoMore or setError clears the flag. Header and footer are
 * attached only when setAdapter receives a HeaderAndFooterAdapter.
 */
package com.qq.ac.android.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.HeaderAndFooterAdapter;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RefreshRecyclerview extends BaseRecycleView {
    /**
     * Footer children that updateNoMoreViews removed, keyed by their former child index, so they
     * can be put back at the same positions once noMore is cleared.
     */
    public Map<Integer, View> removedViews = new HashMap();
    // 0 idle, 1 pulling, 2 release to refresh, 3 refreshing
    public int state = 0;
    /**
     * Scales raw finger travel into header travel: with 0.8, a 100 px drag moves the header 80 px.
     */
    public float pullRatio = 0.8F;
    /**
     * Set when a release starts a refresh; finishRefresh measures the 500 ms minimum from this
     * time.
     */
    public long lastRefreshTime = 0L;
    public boolean refreshing = false;
    /**
     * Stays 0 until the first onMeasure loads it; it is the threshold between states 1 and 2 and
     * the resting margin while refreshing.
     */
    public int headerHeight = 0;
    public int maxPullDistance = 0;
    /**
     * Raw screen Y taken at the first move event of a pull; every pull distance is measured from
     * here.
     */
    public float pullStartY = 0.0F;
    /**
     * Set once a move gives a non-negative distance and cleared by animateHeaderBack; while it is
     * set, pullStartY is not taken again.
     */
    public boolean pulling = false;
    public boolean refreshEnable = true;
    /**
     * Guards against duplicate load-more requests; while set, onTouchEvent skips pull handling and
     * animateHeaderBack does not start a refresh.
     */
    public boolean loadingMore = false;
    public boolean loadMoreEnable = true;
    public boolean noMore = false;
    /**
     * Set by updateBottomState, only when noMore is set and the last item's bottom fits within
     * this view's height.
     */
    public boolean bottomReached;
    /**
     * How near the end loading starts: with 20 items and the value 4, checkLoadMore fires once the
     * last visible position is 16 or more.
     */
    public int loadMoreRemainCount = 4;
    /**
     * dy of the previous onScrolled call; a change of at least scrollThreshold between consecutive
     * dy values wakes the memory monitor.
     */
    public int lastScrollY = 0;
    public int scrollThreshold = 30;
    public PointF touchDownPoint = new PointF();
    public RefreshHeaderView headerView;
    public AutoLoadFooterView footerView;
    public HeaderAndFooterAdapter headerFooterAdapter;
    public RefreshRecyclerview.OnLoadListener loadListener;
    public RefreshRecyclerview.OnRefreshListener refreshListener;
    public RefreshRecyclerview.OnStillDownListener stillDownListener;
    public View noMoreView;
    /**
     * While this runs, onTouchEvent skips pull handling so a new drag does not fight the
     * animation.
     */
    public ValueAnimator pullAnimator;
    public RefreshRecyclerview.OnHeaderPullPushListener headerPullPushListener;
    /**
     * Any message re-runs finishRefresh; finishRefresh posts here to defer itself until the 500 ms
     * minimum has passed.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishRefresh();
        }
    };

    public RefreshRecyclerview(Context context) {
        super(context);
        initViews(context);
    }

    public RefreshRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RefreshRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Each count is 0 or 1; updateBottomState subtracts both from the adapter count to locate the
     * header and footer rows.
     */
    private int getFooterCount() {
        return this.footerView == null ? 0 : 1;
    }

    private int getHeaderCount() {
        return this.headerView == null ? 0 : 1;
    }

    /**
     * Maps a header margin to a state unless a refresh is showing (state 3), then applies the
     * margin. With headerHeight 150, a margin of 100 gives state 1 and onPullMove, and 160 gives
     * state 2 and onPullEnd. If the header callback returns false, the margin is not applied.
     */
    private void setState(float marginTop) {
        int oldState = this.state;
        if(oldState != 3) {
            if(marginTop == 0.0F) {
                this.state = 0;
            } else if((float)this.headerHeight <= marginTop) {
                this.state = 2;
                // A header that declines the move keeps its old margin, but the state has already
                // changed.
                if(this.headerView != null && !this.headerView.onPullEnd(marginTop, oldState)) {
                    return;
                }
            } else if((float)this.headerHeight > marginTop) {
                this.state = 1;
                if(this.headerView != null && !this.headerView.onPullMove(marginTop, oldState)) {
                    return;
                }
            }
        }

        // Reached in state 3, at margin 0, or when the header accepted the move.
        this.setHeaderMargin(marginTop);
    }

    /**
     * Does nothing until setAdapter has stored a HeaderAndFooterAdapter; the same holds for
     * addHeaderView.
     */
    public void addFooterView(View footerView) {
        if(this.headerFooterAdapter != null && footerView != null) {
            this.headerFooterAdapter.setFooterView(footerView);
        }

    }

    public void addHeaderView(View headerView) {
        if(this.headerFooterAdapter != null && headerView != null) {
            this.headerFooterAdapter.setHeaderView(headerView);
        }

    }

    /**
     * Still-down detection runs only when load-more is disabled and a listener is set. The action
     * is masked with 255 so pointer-index bits are dropped (0 down, 1 up, 3 cancel). Both branches
     * still pass the event on to super.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action;
        if(!this.loadMoreEnable && this.stillDownListener != null) {
            action = event.getAction() & 255;
            if(action == 0) {
                try {
                    this.touchDownPoint.set(event.getX(), event.getY());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(action == 1 || action == 3) {
                // Vertical travel since the down event; an upward swipe gives a negative value.
                this.checkStillDown(event.getY() - this.touchDownPoint.y);
            }

            return super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public RefreshHeaderView getHeaderView() {
        return this.headerView;
    }

    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    public void onMeasure(int widthSpec, int heightSpec) {
        // headerHeight of 0 marks this as not yet initialised, so the setup runs on the first
        // measure pass only.
        if(this.headerView != null && this.headerHeight == 0) {
            this.headerHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.recyclerview_header_height);
            // Scales with screen width: a 1080 px wide screen gives 1080 * 520 / 750 = 748.8,
            // truncated to 748.
            this.maxPullDistance = (int)(ScreenUtils.getRealScreenWidth() * 520.0F / 750.0F);
            // Shifts the header up by its own height through negative top padding; because
            // headerHeight is now non-zero, the shift is not repeated.
            this.headerView.setPadding(this.headerView.getPaddingLeft(), this.headerView.getPaddingTop() - this.headerHeight, this.headerView.getPaddingRight(), this.headerView.getPaddingBottom());
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * State 1 is SCROLL_STATE_DRAGGING, so load-more is checked when scrolling goes idle or
     * settles, not while the finger drags.
     */
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(state != 1) {
            this.checkLoadMore();
        }

    }

    /**
     * dy here is this step's delta, so lastScrollY compares consecutive step sizes, not positions.
     */
    public void onScrolled(int dx, int dy) {
        this.bottomReached = false;
        this.updateBottomState();
        int diffY = Math.abs(dy - this.lastScrollY);
        this.lastScrollY = dy;
        if(diffY >= this.scrollThreshold) {
            MemoryManager.getInstance().wakeMonitor();
        }

        super.onScrolled(dx, dy);
    }

    /**
     * Pull handling runs only when refresh is enabled, no refresh or load-more is active, a header
     * exists and no header animation runs. In the disabled branch, exceptions from super are
     * swallowed and the event is reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(this.refreshEnable && !this.refreshing && !this.loadingMore) {
            if(this.headerView == null) {
                return super.onTouchEvent(event);
            } else if(this.pullAnimator != null && this.pullAnimator.isRunning()) {
                return super.onTouchEvent(event);
            } else {
                // The action is not masked, so secondary-pointer actions fall through to default.
                switch(event.getAction()) {
                    case 0:
                    default:
                        break;
                    case 1:
                    case 3:
                        // State 1 at release means the pull stopped short of headerHeight;
                        // animateHeaderBack then sends the header back to 0.
                        if(this.headerPullPushListener != null && this.state == 1 && (this.refreshEnable || !this.refreshing || !this.loadingMore)) {
                            this.headerPullPushListener.onReleaseRefresh();
                        }

                        this.animateHeaderBack();
                        break;
                    case 2:
                        float distancef;
                        // The start point is taken only when the top item is visible; otherwise
                        // the move is left to normal scrolling.
                        if(!this.pulling) {
                            if(!this.isTopItemVisible()) {
                                break;
                            }

                            this.pullStartY = event.getRawY();
                        }

                        // Truncated to whole pixels: a 125 px drag at ratio 0.8 gives 100.
                        distancef = (float)((int)((event.getRawY() - this.pullStartY) * this.pullRatio));
                        // Dragging back above the start point leaves the header at its last
                        // margin.
                        if(distancef < 0.0F) {
                            break;
                        }

                        this.pulling = true;
                        if(this.state == 3) {
                            // State 3 can remain with refreshing false when no refresh listener
                            // ran, so a new drag starts from the resting height.
                            distancef += (float)this.headerHeight;
                        }

                        // Listeners get the unscaled finger distance and see the state from before
                        // this move's setState.
                        float pullDistance = event.getRawY() - this.pullStartY;
                        LogUtil.debugWithTag("RefreshRecyclerview", "onTouchEvent pullDistance = " + pullDistance + " distance = " + distancef + " mState = " + this.state);
                        if(this.headerPullPushListener != null && (this.refreshEnable || !this.refreshing || !this.loadingMore)) {
                            if(this.state == 1) {
                                this.headerPullPushListener.onPulling(pullDistance);
                            } else if(this.state == 2) {
                                this.headerPullPushListener.onPullingRelease(pullDistance);
                            }
                        }

                        // Caps header travel at maxPullDistance, so past the cap the header stays
                        // put.
                        if(distancef > (float)this.maxPullDistance) {
                            this.setState((float)this.maxPullDistance);
                        } else {
                            this.setState(distancef);
                        }
                }

                // Every event still reaches super, so the list keeps scrolling during a pull.
                return super.onTouchEvent(event);
            }
        } else {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return true;
            }
        }
    }

    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        LogUtil.infoWithTag("RefreshRecyclerview", "onViewRemoved: " + child);
    }

    /**
     * Supports only LinearLayoutManager. When no item is fully visible (-1, for example one item
     * taller than the view), it falls back to the last partly visible item and requires its bottom
     * to match this view's bottom minus bottom padding. The count comes from the attached adapter,
     * including header and footer rows.
     */
    public boolean isLastItemCompletelyVisible() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        if(layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if(lastVisibleItemPosition == -1) {
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int parentBottom = this.getBottom() - this.getPaddingBottom();
                int bottom = -1;
                View view = linearLayoutManager.findViewByPosition(lastVisibleItemPosition);
                if(view != null) {
                    bottom = view.getBottom();
                }

                return lastVisibleItemPosition == this.getAdapter().getItemCount() - 1 && parentBottom == bottom;
            } else {
                return lastVisibleItemPosition == this.getAdapter().getItemCount() - 1;
            }
        } else {
            return false;
        }
    }

    public boolean hasNoMore() {
        return this.noMore;
    }

    public boolean isPulling() {
        return this.pulling;
    }

    public boolean isBottomReached() {
        // Returns true only for linear layouts whose bottom flag updateBottomState has set.
        return !this.bottomReached?false:this.getLayoutManager() instanceof LinearLayoutManager;
    }

    /**
     * Staggered grids report one last position per span; the largest wins. The array must not be
     * empty, because positions[0] seeds the maximum.
     */
    public final int findMaxPosition(int[] positions) {
        int maxPosition = positions[0];

        for(int pos : positions) {
            if(pos > maxPosition) {
                maxPosition = pos;
            }
        }

        return maxPosition;
    }

    /**
     * True when the view at adapter position 0 is laid out with its top or bottom exactly at 0;
     * any exception, such as a missing layout manager, gives false.
     */
    public final boolean isTopItemVisible() {
        try {
            return this.getLayoutManager().findViewByPosition(0) == null?false:this.getLayoutManager().findViewByPosition(0).getBottom() == 0 || this.getLayoutManager().findViewByPosition(0).getTop() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The null check makes this run once; it sets a vertical (orientation 1), non-reversed linear
     * layout and creates the header and footer that setAdapter attaches.
     */
    public final void initViews(Context context) {
        if(this.headerView == null) {
            this.setLayoutManager(new CustomLinearLayoutManager(context, 1, false));
            this.headerView = new RefreshHeaderView(context);
            this.footerView = new AutoLoadFooterView(context);
        }

    }

    /**
     * Header and footer reach the list only through headerFooterAdapter, so other adapter types
     * show neither.
     */
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if(adapter instanceof HeaderAndFooterAdapter) {
            this.headerFooterAdapter = (HeaderAndFooterAdapter)adapter;
        }

        if(this.headerView != null) {
            this.addHeaderView(this.headerView);
            this.addFooterView(this.footerView);
        }

    }

    /**
     * Ends any refresh and clears the load guard, so the next scroll can request more items again.
     */
    public void setError() {
        this.finishRefresh();
        this.loadingMore = false;
    }

    /**
     * Turns the footer into a one-shot retry button: a click requests more items with the current
     * adapter count and removes its own listener, so a second click does nothing.
     */
    public void setErrorWithDefault() {
        this.setError();
        this.footerView.setError();
        this.footerView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if(RefreshRecyclerview.this.loadListener != null && RefreshRecyclerview.this.headerFooterAdapter != null) {
                    RefreshRecyclerview.this.loadListener.onLoadMore(RefreshRecyclerview.this.headerFooterAdapter.getItemCount());
                }

                RefreshRecyclerview.this.footerView.setOnClickListener((OnClickListener)null);
            }
        });
    }

    public void setHeaderBackgroundColor(int color) {
        if(this.headerView != null) {
            this.headerView.setBackgroundColor(color);
        }

    }

    public void setHedaerInvisible() {
        if(this.headerView != null) {
            this.headerView.setVisibility(View.INVISIBLE);
        }

    }

    public void setLoadMoreEnable(boolean b) {
        this.loadMoreEnable = b;
    }

    public void setLoadMoreRemainCount(int loadMoreRemainCount) {
        this.loadMoreRemainCount = loadMoreRemainCount;
    }

    /**
     * Always clears loadingMore. When true, a custom noMoreView is added if one is set and has no
     * parent; otherwise the footer shows its built-in message. When false, the custom view is
     * removed and the footer is reset and hidden.
     */
    public void setNoMore(boolean noMore) {
        this.loadingMore = false;
        this.noMore = noMore;
        if(this.noMore) {
            this.footerView.setVisibility(View.VISIBLE);
            if(this.noMoreView != null && this.noMoreView.getParent() == null) {
                this.footerView.addView(this.noMoreView);
            } else {
                this.footerView.showNoMore();
            }
        } else if(this.footerView != null) {
            this.footerView.setVisibility(View.VISIBLE);
            this.footerView.removeView(this.noMoreView);
            this.footerView.resetFooter();
            this.footerView.hideFooter();
        }

    }

    /**
     * Scrolls nothing itself; it only re-runs the bottom check so the footer layout can react.
     */
    public void setNoMore(boolean noMore, boolean scrollToBottom) {
        this.setNoMore(noMore);
        if(scrollToBottom && noMore) {
            this.updateBottomState();
        }

    }

    public void setNoMoreView(View noMoreView) {
        this.noMoreView = noMoreView;
    }

    public void setOnHeaderPullPushListener(RefreshRecyclerview.OnHeaderPullPushListener headerPullPushListener) {
        this.headerPullPushListener = headerPullPushListener;
    }

    public void setOnLoadListener(RefreshRecyclerview.OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnRefreshListener(RefreshRecyclerview.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRatio(float pullRatio) {
        this.pullRatio = pullRatio;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    /**
     * Shows a refresh started by code; before the first measure, headerHeight is still 0, so the
     * header stays at margin 0.
     */
    public void setRefreshingState() {
        this.state = 3;
        this.refreshing = true;
        this.headerView.startLoading();
        this.setHeaderMargin((float)this.headerHeight);
    }

    public void setStillDownListener(RefreshRecyclerview.OnStillDownListener listener) {
        this.stillDownListener = listener;
    }

    public void setUniversalHeaderLoading() {
        this.headerView.setUniversalLoading();
    }

    public void finishLoadMore() {
        this.loadingMore = false;
    }

    /**
     * With a refresh started 200 ms ago, a message is posted 300 ms later and this method runs
     * again. State is reset before animateHeaderBack so the header animates to 0.
     */
    public void finishRefresh() {
        // Retry later if the refresh started less than 500 ms ago
        if(System.currentTimeMillis() - this.lastRefreshTime < 500L) {
            this.handler.sendEmptyMessageDelayed(0, 500L - (System.currentTimeMillis() - this.lastRefreshTime));
        } else {
            this.state = 0;
            this.animateHeaderBack();
            if(this.headerFooterAdapter != null) {
                this.headerFooterAdapter.notifyDataSetChanged();
            }

            this.refreshing = false;
            if(this.headerPullPushListener != null) {
                this.headerPullPushListener.onReleaseRefresh();
            }
        }

    }

    /**
     * GridLayoutManager is tested before the plain linear cast because it extends
     * LinearLayoutManager. A load fires when children exist, the last visible position is within
     * loadMoreRemainCount of the end, the item count is at least the child count, and neither
     * noMore nor refreshing is set. Counts include header and footer rows.
     */
    public void checkLoadMore() {
        if(!this.loadingMore && this.loadMoreEnable && this.footerView != null) {
            int lastVisibleItem = 0;
            RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
            if(layoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
            } else if(layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastPositions = new int[((StaggeredGridLayoutManager)layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = this.findMaxPosition(lastPositions);
            } else {
                lastVisibleItem = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            }

            if(layoutManager.getChildCount() > 0 && lastVisibleItem >= layoutManager.getItemCount() - this.loadMoreRemainCount && layoutManager.getItemCount() >= layoutManager.getChildCount() && !this.noMore && !this.refreshing) {
                this.loadingMore = true;
                this.footerView.showLoading();
                if(this.loadListener != null && this.headerFooterAdapter != null) {
                    this.loadListener.onLoadMore(this.headerFooterAdapter.getItemCount());
                }
            }
        }

    }

    /**
     * Expects the adapter count to include the new items already: with 25 items and 5 new,
     * positions 20 to 24 are announced as inserted.
     */
    public void onMoreItemsLoaded(int newItemCount) {
        this.loadingMore = false;
        if(this.headerFooterAdapter != null) {
            int old_start_index = this.headerFooterAdapter.getItemCount() - newItemCount;
            this.headerFooterAdapter.notifyItemRangeInserted(old_start_index, newItemCount);
        }

    }

    /**
     * eventY below -100 means the finger moved more than 100 px upward.
     */
    public final void checkStillDown(float eventY) {
        if(eventY < -100.0F && this.isLastItemCompletelyVisible() && this.stillDownListener != null) {
            this.stillDownListener.onStillDown();
        }

    }

    public void setRefreshingFlag() {
        this.state = 3;
        this.refreshing = true;
    }

    /**
     * A refresh showing (3) stays at headerHeight; release-to-refresh (2) becomes 3 and starts a
     * refresh unless a load-more is running; anything else returns to 0. The animation runs only
     * when the current margin is above 0.
     */
    public final void animateHeaderBack() {
        this.pulling = false;
        float from = 0.0F;
        float to = 0.0F;
        boolean shouldRefresh = false;
        if(this.state == 3) {
            to = (float)this.headerHeight;
        } else if(this.state == 2) {
            to = (float)this.headerHeight;
            shouldRefresh = true;
            this.state = 3;
            this.lastRefreshTime = System.currentTimeMillis();
        } else {
            to = 0.0F + 0.0F;
            if(this.state == 0 || this.state == 1) {
                this.state = 0;
            }
        }

        if(shouldRefresh && this.headerView != null && !this.loadingMore) {
            this.headerView.startLoading();
        }

        if(shouldRefresh && this.refreshListener != null && !this.loadingMore) {
            this.refreshing = true;
            this.refreshListener.onRefresh();
        }

        // The refresh listener may have left the refreshing state already
        if(shouldRefresh && this.state != 3) {
            return;
        }

        if(this.headerView != null) {
            from = this.headerView.getTopMargin();
        }

        if(from > 0.0F) {
            // Animates to to + 1 over 400 ms: a return to 0 ends at 1, which the listener snaps to
            // 0, while a return to headerHeight ends at headerHeight + 1.
            this.pullAnimator = ObjectAnimator.ofFloat(new float[]{from, to + 1.0F}).setDuration(400L);
            this.pullAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    if(value != null) {
                        float top = ((Float)value).floatValue();
                        if(top <= 1.0F) {
                            top = 0.0F;
                        }

                        RefreshRecyclerview.this.setHeaderMargin(top);
                    }

                }
            });
            this.pullAnimator.start();
        }

    }

    /**
     * Acts only once the last visible position reaches the header and footer rows: with 22 items,
     * one header and one footer, that is position 20 or more. The footer reacts when the gap
     * between that view's bottom and this view's height is under 50 dp, including a negative gap.
     */
    public final void updateBottomState() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            int last = linearLayoutManager.findLastVisibleItemPosition();
            if(last >= this.getAdapter().getItemCount() - this.getFooterCount() - this.getHeaderCount()) {
                View view = layoutManager.findViewByPosition(last);
                if(view != null) {
                    this.bottomReached = this.noMore && this.getHeight() >= view.getBottom();
                    int dy = this.getHeight() - view.getBottom();
                    if(dy < ScreenUtils.dpToPxWithContext(this.getContext(), 50.0F)) {
                        this.updateNoMoreViews(this.noMore);
                    }
                }
            }

        }
    }

    /**
     * Works only inside a SwipeLinearLayout. For noMore, every footer child is recorded by index
     * before all are removed; otherwise they are restored only into an empty footer, skipping
     * views that now have another parent, and the map is then cleared.
     */
    public final void updateNoMoreViews(boolean noMore) {
        if(this.getParent() != null && this.getParent() instanceof SwipeLinearLayout && this.footerView != null) {
            int size;
            if(noMore) {
                size = this.footerView.getChildCount();

                for(int i = 0; size > 0 && i < size; ++i) {
                    View child = this.footerView.getChildAt(i);
                    this.removedViews.put(Integer.valueOf(i), child);
                }

                this.footerView.removeAllViews();
            } else if(this.footerView.getChildCount() == 0) {
                Iterator it = this.removedViews.entrySet().iterator();

                while(it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    View value = (View)entry.getValue();
                    if(value.getParent() == null) {
                        this.footerView.addView(value, ((Integer)entry.getKey()).intValue());
                    }
                }

                this.removedViews.clear();
            }
        }

    }

    public final void setHeaderMargin(float topMargin) {
        if(this.headerView != null) {
            // The margin is truncated to whole pixels.
            this.headerView.setTopMargin((int)topMargin);
        }

    }

    /**
     * Fires on an upward swipe of more than 100 px with the last item fully visible, and only
     * while load-more is disabled.
     */
    public interface OnStillDownListener {
        void onStillDown();
    }

    /**
     * onPulling and onPullingRelease get raw finger distance in states 1 and 2; onReleaseRefresh
     * fires on release from state 1 and when finishRefresh completes.
     */
    public interface OnHeaderPullPushListener {
        void onReleaseRefresh();

        void onPullingRelease(float distance);

        void onPulling(float distance);
    }

    public interface OnLoadListener {
        /**
         * itemCount is the wrapper adapter's count, header and footer included; the receiver must
         * end loading through finishLoadMore, onMoreItemsLoaded, setNoMore or setError.
         */
        void onLoadMore(int itemCount);
    }

    public interface OnRefreshListener {
        /**
         * Called once per release from state 2 when no load-more is running; the receiver ends it
         * with finishRefresh or setError.
         */
        void onRefresh();
    }
}
