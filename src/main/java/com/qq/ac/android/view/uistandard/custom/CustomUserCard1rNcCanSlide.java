/*
 * A horizontally scrolling user-center card: a header with one or two tappable title rows built
 * from the module's buttons, and a RecyclerView of comic covers built from the module's children.
 * setData chooses the header layout by button count. It then shows the children the server sent,
 * or, for the reading-history module, builds children from the local history store. The outer
 * class owns one children list that the inner adapter reads by position, so setData refills it
 * before notifying the adapter. Taps go to the IUserCenter passed to setIView, and a trailing item
 * with no view and no action goes to showMessage with the module id.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.History;
import com.qq.ac.android.library.db.facade.ComicFacade;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.CustomLinearLayoutManager;
import com.qq.ac.android.view.dynamicview.DynamicViewBase;
import com.qq.ac.android.view.dynamicview.bean.ActionParams;
import com.qq.ac.android.view.dynamicview.bean.ButtonsData;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.interfacev.IUserCenter;
import com.qq.ac.android.view.interfacev.IView;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import java.util.ArrayList;

public final class CustomUserCard1rNcCanSlide extends RelativeLayout implements DynamicViewBase {
    private UserCardComicAdapter adapter;
    /**
     * Set only when setIView receives an IUserCenter; while it is null, every tap handler in this
     * class does nothing.
     */
    private IUserCenter userCenter;
    private DynamicViewData data;
    private LinearLayoutManager layoutManager;
    // 阅读历史模块的 async 标识
    private final String historyModuleId = "user_history_comic_v2";
    /**
     * Backs the adapter directly. It is a separate list from data's children, so a placeholder
     * added here does not appear in data's list.
     */
    private ArrayList<DySubViewActionBase> children = new ArrayList<>();
    private View layoutTop;
    private ThemeTextView titleTop;
    private ThemeTextView topTips;
    private RecyclerView recyclerView;
    /**
     * Read once at construction; both item widths below are derived from it in initView.
     */
    private int screenWidth = ScreenUtils.getRealScreenWidth();
    private View line;
    private View layoutBottom;
    private ThemeTextView titleBottom;

    /**
     * Width for normal cover items. It is set in initView and applied in onBindViewHolder.
     */
    private int horizontalWidth;
    /**
     * Narrower width used only for the placeholder "more" item.
     */
    private int gridWidth;

    public CustomUserCard1rNcCanSlide(Context context) {
        super(context);
        initView();
    }

    public CustomUserCard1rNcCanSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_card, this);
        layoutTop = findViewById(R.id.layout_top);
        titleTop = (ThemeTextView) findViewById(R.id.title_top);
        topTips = (ThemeTextView) findViewById(R.id.top_tips);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        line = findViewById(R.id.line);
        layoutBottom = findViewById(R.id.layout_bottom);
        titleBottom = (ThemeTextView) findViewById(R.id.title_bottom);

        // The cast happens after the floating-point division, so the result is truncated; e.g.
        // width 1080 with dpToPx(50) giving 150 yields 930 / 2.7 = 344.4, so 344.
        horizontalWidth = (int)((screenWidth - ScreenUtils.dpToPx(50.0F)) / 2.7);
        // Integer division; e.g. width 1080 with dpToPx(95) giving 285 yields 795 / 4 = 198.
        gridWidth = (screenWidth - ScreenUtils.dpToPx(95.0F)) / 4;

        // Horizontal orientation is what makes the card slide. getVisiableChildList queries this
        // manager for the visible range.
        layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        adapter = new UserCardComicAdapter();
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public DynamicViewData getData() {
        return data;
    }

    @Override
    public RecyclerView.LayoutParams getGoneLayoutParams() {
        return DynamicViewBase.DefaultImpls.getGoneLayoutParams(this);
    }

    @Override
    public RecyclerView.LayoutParams getNormalLayoutParams() {
        return DynamicViewBase.DefaultImpls.getNormalLayoutParams(this);
    }

    @Override
    public ArrayList<DySubViewActionBase> getVisiableChildList() {
        // Collects the children whose indexes fall between the first and last visible positions,
        // stamping each with its index as item sequence. With no layout manager both bounds are 0,
        // so only index 0 qualifies. The bounds are queried again on every iteration. Any
        // exception is printed and the list gathered so far is returned.
        ArrayList<DySubViewActionBase> list = new ArrayList<>();
        try {
            for (int i = 0; i < children.size(); i++) {
                if (i >= (layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0)
                        && i <= (layoutManager != null ? layoutManager.findLastVisibleItemPosition() : 0)) {
                    children.get(i).setItemSeq(i);
                    list.add(children.get(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        DynamicViewBase.DefaultImpls.onDestroyView(this);
    }

    @Override
    public void setIView(IView iView) {
        // Any other IView is ignored, leaving userCenter unchanged.
        if (iView instanceof IUserCenter) {
            userCenter = (IUserCenter) iView;
        }
    }

    @Override
    public void setData(DynamicViewData dynamicViewData) {
        this.data = dynamicViewData;
        // The branch runs only when the view and its buttons list exist and the list is non-empty.
        // The repeated null checks reduce to exactly that.
        SubViewData view = data != null ? data.getView() : null;
        if (view != null && data != null && data.getView() != null && data.getView().getButtons() != null &&
                (data == null || data.getView() == null || data.getView().getButtons() == null || data.getView().getButtons().size() != 0)) {
            // One button: only the top row is shown, and the divider and bottom row are hidden.
            if (data != null && data.getView() != null && data.getView().getButtons() != null && data.getView().getButtons().size() == 1) {
                if (titleTop != null) {
                    titleTop.setText((data == null || data.getView() == null || data.getView().getButtons() == null || data.getView().getButtons().get(0) == null) ? null : data.getView().getButtons().get(0).getTitle());
                }

                if (layoutTop != null) {
                    layoutTop.setVisibility(View.VISIBLE);
                }
                if (layoutBottom != null) {
                    layoutBottom.setVisibility(View.GONE);
                }
                if (line != null) {
                    line.setVisibility(View.GONE);
                }

                if (layoutTop != null) {
                    // The listener keeps the button object itself, so a later setData does not
                    // change what this row sends unless the listener is replaced.
                    layoutTop.setOnClickListener(new OnButtonClickListener((data == null || data.getView() == null || data.getView().getButtons() == null) ? null : data.getView().getButtons().get(0)));
                }
            } else if (data != null && data.getView() != null && data.getView().getButtons() != null && data.getView().getButtons().size() == 2) {
                if (titleTop != null) {
                    titleTop.setText((data == null || data.getView() == null || data.getView().getButtons() == null || data.getView().getButtons().get(0) == null) ? null : data.getView().getButtons().get(0).getTitle());
                }
                if (titleBottom != null) {
                    titleBottom.setText((data == null || data.getView() == null || data.getView().getButtons() == null || data.getView().getButtons().get(1) == null) ? null : data.getView().getButtons().get(1).getTitle());
                }

                if (layoutTop != null) {
                    layoutTop.setVisibility(View.VISIBLE);
                }
                if (layoutBottom != null) {
                    layoutBottom.setVisibility(View.VISIBLE);
                }
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }

                if (layoutTop != null) {
                    layoutTop.setOnClickListener(new OnButtonClickListener((data == null || data.getView() == null || data.getView().getButtons() == null) ? null : data.getView().getButtons().get(0)));
                }

                if (layoutBottom != null) {
                    layoutBottom.setOnClickListener(new OnButtonClickListener((data == null || data.getView() == null || data.getView().getButtons() == null) ? null : data.getView().getButtons().get(1)));
                }
            }

        } else {
            // No buttons: the whole header and the divider are hidden.
            if (layoutTop != null) {
                layoutTop.setVisibility(View.GONE);
            }
            if (layoutBottom != null) {
                layoutBottom.setVisibility(View.GONE);
            }
            if (line != null) {
                line.setVisibility(View.GONE);
            }
        }

        // Server-supplied children take priority. A non-empty list is shown as is, the empty-state
        // tip is hidden, and the method returns before the local-history path.
        if (data != null && data.getChildren() != null) {
            if (data != null && data.getChildren() != null && data.getChildren().size() != 0) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Cleared before copying so rebinding the same view does not append duplicates.
                children.clear();
                children.addAll(data.getChildren());
                if (historyModuleId.equals(data != null && data.getAsync() != null ? data.getAsync() : "")) {
                    // Exactly 10 children in the history module means there may be more, so a
                    // trailing "more" placeholder is appended; 9 or 11 would add none.
                    if ((data != null && data.getChildren() != null ? data.getChildren().size() : 0) == 10) {
                        addPlaceholder();
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (topTips != null) {
                    topTips.setVisibility(View.GONE);
                }
                return;
            }
        }

        // Reached only when data has no children. Only the history module falls back to local
        // history; other modules hide both the list and the tip.
        if (historyModuleId.equals((data != null && data.getAsync() != null ? data.getAsync() : ""))) {
            if ((data != null && data.getChildren() != null ? data.getChildren().size() : 0) == 0) {
                // The large page is used only to test whether any history exists. With none, the
                // list is hidden and the empty-state tip is shown instead.
                ArrayList<History> histories = ComicFacade.getHistoryPage(1, 1000);
                if ((histories != null ? histories.size() : 0) == 0) {
                    if (recyclerView != null) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (topTips != null) {
                        topTips.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }

            // Only the first 10 entries are turned into cards, which matches the placeholder check
            // below.
            final ArrayList<History> historys = ComicFacade.getHistoryPage(1, 10);
            children.clear();
            for (History history : historys) {
                if (history != null) {
                    String coverUrl = history.coverUrl;
                    String title = history.title;
                    // Progress text as read chapter over latest chapter; e.g. readNo 5 and last
                    // update count 20 give "5话/20话".
                    String msg = history.readNo + "话/" + history.getLastUpdateCount() + "话";
                    SubViewData subViewData = new SubViewData();
                    subViewData.setPic(coverUrl);
                    subViewData.setTitle(title);
                    subViewData.setDescription(msg);
                    // The index is the entry's position in the fetched page, and it is reused as
                    // the child's sequence in the constructor below.
                    subViewData.setIndex(historys.indexOf(history));
                    ActionParams actionParams;
                    String actionType;
                    // Entries that are not normal comics open their chapter URL in a web view with
                    // blank ids. Normal comics open the reader by comic and chapter id with a
                    // blank URL.
                    if (!history.isNormalComic()) {
                        actionType = "webview/ac";
                        actionParams = new ActionParams();
                        actionParams.setComicId("");
                        actionParams.setChapterId("");
                        actionParams.setUrl(history.chapterUrl);
                    } else {
                        actionType = "comic/view";
                        actionParams = new ActionParams();
                        actionParams.setComicId(history.comicId);
                        actionParams.setChapterId(history.chapterId);
                        actionParams.setUrl("");
                    }

                    ViewAction action = new ViewAction(actionType, actionParams, "");
                    DySubViewActionBase child = new DySubViewActionBase(subViewData, null, action, null, historys.indexOf(history), null);
                    children.add(child);
                }
            }

            // The built children are written back into data so that getData and the size check
            // below see them. The local variable shadows the field, hence this.children on the
            // copy.
            if ((data != null ? data.getChildren() : null) == null) {
                if (data != null) {
                    data.setChildren(new ArrayList<DySubViewActionBase>());
                }
            }

            if (data != null) {
                ArrayList<DySubViewActionBase> children = data.getChildren();
                if (children != null) {
                    children.clear();
                }
            }
            if (data != null) {
                ArrayList<DySubViewActionBase> children = data.getChildren();
                if (children != null) {
                    children.addAll(this.children);
                }
            }

            // The copy into data happens before this, so the placeholder goes only into the
            // adapter's list and data's children stay pure history entries.
            if (historyModuleId.equals(data != null && data.getAsync() != null ? data.getAsync() : "")) {
                if ((data != null && data.getChildren() != null ? data.getChildren().size() : 0) == 10) {
                    addPlaceholder();
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (topTips != null) {
                topTips.setVisibility(View.GONE);
            }
        } else {
            // Neither server children nor the history module: the list and the tip are both
            // hidden.
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (topTips != null) {
                topTips.setVisibility(View.GONE);
            }
        }
    }

    public final void addPlaceholder() {
        // A null view together with a null action is the marker that onBindViewHolder and
        // OnChildrenClickListener use to recognize this item.
        DySubViewActionBase dySubViewActionBase = new DySubViewActionBase(null, null, null, null, 0, null);
        children.add(dySubViewActionBase);
    }

    @Override
    public void setBarTitle(int barTitle) {
        DynamicViewBase.DefaultImpls.setBarTitle(this, barTitle);
    }

    /**
     * A null listener is ignored. Listeners are added, not replaced, so repeated calls accumulate.
     */
    public final void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener == null) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public final class UserCardComicAdapter extends RecyclerView.Adapter<UserCardComicAdapter.ComicHolder> {

        @Override
        public void onBindViewHolder(ComicHolder holder, int position) {
            // Reads the outer children list, so it must hold at least getItemCount() entries;
            // setData keeps both in step before notifyDataSetChanged.
            DySubViewActionBase child = children.get(position);
            SubViewData view = child.getView();
            // Placeholder binding: a fixed "more" image, the narrower gridWidth and empty text.
            if (view == null && child.getAction() == null) {
                if (holder.getGrid() != null && holder.getGrid().getCover() != null) {
                    holder.getGrid().getCover().setImageResource(R.drawable.user_center_history_more);
                }
                if (holder.getGrid() != null) {
                    holder.getGrid().setWidth(gridWidth);
                }
                if (holder.getGrid() != null) {
                    holder.getGrid().setMsg("", "");
                }
            } else {
                ImageLoaderHelper imageLoaderHelper = ImageLoaderHelper.getDefault();
                Context context = getContext();
                // A missing picture becomes an empty string rather than null before it reaches the
                // image loader.
                String pic = (child != null && child.getView() != null && child.getView().getPic() != null ? child.getView().getPic() : "");
                VerticalGrid grid = holder.getGrid();
                imageLoaderHelper.loadImageDefault(context, pic, grid != null ? grid.getCover() : null);

                if (holder.getGrid() != null) {
                    holder.getGrid().setWidthForHorizontal(horizontalWidth);
                }
                if (holder.getGrid() != null && holder.getGrid().getTitle() != null) {
                    holder.getGrid().getTitle().setTypeface(null, Typeface.NORMAL);
                }
                if (holder.getGrid() != null) {
                    // Missing title or description are bound as empty strings.
                    String title = (child != null && child.getView() != null && child.getView().getTitle() != null ? child.getView().getTitle() : "");
                    String description = (child != null && child.getView() != null && child.getView().getDescription() != null ? child.getView().getDescription() : "");
                    holder.getGrid().setMsg(title, description);
                }
            }

            {
                // Fresh params on every bind. Every item except the first gets a 12dp left gap,
                // and the last also gets a 12dp right margin; e.g. with 3 items, item 0 has left
                // 0, item 1 has left 12, and item 2 has left 12 and right 12.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (position == children.size() - 1) {
                    layoutParams.rightMargin = ScreenUtils.dpToPx(12.0F);
                } else {
                    layoutParams.rightMargin = 0;
                }
                if (position == 0) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = ScreenUtils.dpToPx(12.0F);
                }

                holder.itemView.setLayoutParams(layoutParams);
                // Replaces the holder's own listener set in its constructor. Position and child
                // are fixed at bind time.
                holder.itemView.setOnClickListener(new OnChildrenClickListener(position, child));
            }
        }

        @Override
        public ComicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A single view type; each holder wraps a new VerticalGrid.
            VerticalGrid grid = new VerticalGrid(getContext());
            return new ComicHolder(grid);
        }

        @Override
        public int getItemCount() {
            return children.size();
        }

        /**
         * Registers itself as the grid's click listener with an empty handler. The adapter's bind
         * step always overrides it with OnChildrenClickListener.
         */
        public final class ComicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private VerticalGrid grid;

            public ComicHolder(VerticalGrid item) {
                super(item);
                if (item != null) {
                    item.setOnClickListener(this);
                }
                grid = item;
            }

            public final VerticalGrid getGrid() {
                return grid;
            }

            @Override
            public void onClick(View v) {
            }
        }

        /**
         * Routes a tap on one cover either to the "more" action or to the sub-view action, using
         * the position and item captured at bind.
         */
        public final class OnChildrenClickListener implements View.OnClickListener {
            private int position;
            private DySubViewActionBase item;

            public OnChildrenClickListener(int position, DySubViewActionBase item) {
                this.position = position;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // 占位项（无内容、无跳转）点击查看更多
                if (item.getView() == null && item.getAction() == null) {
                    if (userCenter != null) {
                        userCenter.showMessage(data != null ? data.getModuleId() : null);
                    }
                    return;
                }

                // A normal item is forwarded with its bind-time position, and the module id
                // becomes "" when absent. The placeholder path above passes null instead.
                if (userCenter != null) {
                    String moduleId = (data != null && data.getModuleId() != null ? data.getModuleId() : "");
                    userCenter.onDynamicSubViewAction(CustomUserCard1rNcCanSlide.this, moduleId, position, item, true);
                }
            }
        }
    }

    /**
     * Sends a header row's button to the user center. A null button or an unset userCenter makes
     * the tap do nothing.
     */
    public final class OnButtonClickListener implements OnClickListener {
        private ButtonsData buttonData;

        public OnButtonClickListener(ButtonsData buttonData) {
            this.buttonData = buttonData;
        }

        @Override
        public void onClick(View v) {
            if (buttonData != null) {
                if (userCenter != null) {
                    // The module id is read from data at tap time, not at construction, so it
                    // reflects the latest setData.
                    String moduleId = (data != null && data.getModuleId() != null ? data.getModuleId() : "");

                    userCenter.onButtonsAction(CustomUserCard1rNcCanSlide.this, moduleId, buttonData);
                }
            }
        }
    }

}
