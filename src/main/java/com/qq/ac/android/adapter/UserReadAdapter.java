/*
 * Shows a user's read comics in a RecyclerView: a tag row at position 0, then rows of three
 * covers, then, if set, one caller-supplied header view as the last row; when empty is set the
 * list is a single empty-state row instead. getItemCount and getItemViewType work out this row
 * plan from comics, headerView and empty. onCreateViewHolder picks a holder for each type, and
 * onBindViewHolder fills it, mapping each row position to three consecutive comic indexes. Callers
 * change the public fields or call setTags and appendComics, which notify the RecyclerView. A
 * cover click logs an event through the hosting context and opens that comic's detail page.
 */
package com.qq.ac.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.ComicApplication;
import com.qq.ac.android.R;
import com.qq.ac.android.bean.UserReadResponse;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.report.beacon.BeaconReportUtil;
import com.qq.ac.android.report.beacon.ReportBean;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.IReport;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.DynamicLayout;
import com.qq.ac.android.view.EmptyView;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.uistandard.covergrid.VerticalGrid;

import java.util.ArrayList;
import java.util.List;

public class UserReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; HEADER_OTHER is the three-cover content row.
     */
    private static final int HEADER_EMPTY_VIEW = 3;
    private static final int HEADER_VP_CENTER = 2;
    private static final int HEADER_VP_BOTTOM = 1;
    private static final int HEADER_OTHER = 0;

    /**
     * Used for inflation, image loading and reporting; reportComicClick casts it to IReport, so
     * the host must implement that interface.
     */
    public Context context;
    /**
     * When true, the whole list collapses to one empty-state row, whatever comics holds.
     */
    public boolean empty = false;
    /**
     * Shown after the last comic row when non-null; this same View instance becomes the row, and
     * no copy is inflated.
     */
    public View headerView;

    public List<UserReadResponse.Comic> comics;
    public List<String> tags;

    /**
     * Text for the empty view, applied each time the empty row is bound.
     */
    public String emptyTips;

    public void setTags(List<String> tags) {
        this.tags = tags;
        // Only position 0, the tag row, is rebound.
        this.notifyItemChanged(0);
    }

    public UserReadAdapter(Context context, List<UserReadResponse.Comic> comics, boolean isUserSize, boolean isOther) {
        this.comics = comics;
        this.context = context;
    }

    public void appendComics(List<UserReadResponse.Comic> newReadComics) {
        // The list may be null after construction and is created on the first append;
        // newReadComics itself must be non-null or addAll throws.
        if (comics == null) {
            comics = new ArrayList<>();
        }
        comics.addAll(newReadComics);
        // A full refresh is needed because an append can both fill the old partial last row and
        // add new rows.
        notifyDataSetChanged();
    }

    /**
     * 获取item个数
     */
    @Override
    public int getItemCount() {
        // The empty mode has exactly one row, the empty view.
        if (empty) {
            return 1;
        }
        // A null list gives 0 items, so even the tag row is hidden.
        if (comics == null) {
            return 0;
        }

        // Rounds up to whole rows of three: 7 comics give 3 rows, 6 give 2, 0 give 0.
        int rows = comics.size() % 3 != 0 ? comics.size() / 3 + 1 : comics.size() / 3;
        rows += getHeaderCount();
        // The added 1 is the tag row at position 0; e.g. 7 comics with a headerView give 1 + 3 + 1
        // = 5 items.
        return 1 + rows;
    }

    /**
     * 获取当前item的类型
     */
    @Override
    public int getItemViewType(int position) {
        if (empty) {
            return HEADER_EMPTY_VIEW;
        }

        // The tag row is first whenever the list is not empty, even with zero comics.
        if (position == 0) {
            return HEADER_VP_CENTER;
        }
        // 只有当 headerView 不为 null 时有效
        if (headerView != null && position == getItemCount() - getHeaderCount()) {
            // getItemCount() minus one header is the last position; with 5 items the header view
            // sits at position 4.
            return HEADER_VP_BOTTOM;
        }
        return HEADER_OTHER;
    }

    /**
     * 当前 HeaderView 的个数
     */
    public final int getHeaderCount() {
        return (headerView == null) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty check uses the field, not viewType; this holder is inflated with the
        // application context.
        if (empty) {
            // 空view
            View view = LayoutInflater.from(ComicApplication.getInstance()).inflate(R.layout.empty_layout, null);
            return new UserReadAdapter.EmptyHolder(view);
        }
        if (viewType == HEADER_VP_BOTTOM) {
            // Nothing is inflated; the caller's headerView itself is the row.
            HeaderBottomHolder headerBottomHolder = new HeaderBottomHolder(headerView);
            return headerBottomHolder;
        } else if (viewType == HEADER_VP_CENTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.tag_vp_center, null);
            return new UserReadAdapter.TagHolder(view);
        } else {
            // Every other type, HEADER_OTHER, gets a three-cover row.
            View view = LayoutInflater.from(context).inflate(R.layout.item_3_comic, null);
            return new UserReadAdapter.MyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // In empty mode only an EmptyHolder is filled; other holder types are left as they are.
        if (empty) {
            // 空状态
            if (holder instanceof UserReadAdapter.EmptyHolder) {
                UserReadAdapter.EmptyHolder emptyHolder = (UserReadAdapter.EmptyHolder) holder;
                emptyHolder.emptyView.setButtonVisibility(View.GONE);
                emptyHolder.emptyView.setTips(emptyTips);
            }
        } else {
            // HeaderView
            if (holder instanceof UserReadAdapter.TagHolder) {
                UserReadAdapter.TagHolder tagHolder = (UserReadAdapter.TagHolder) holder;
                // Holders are recycled, so old labels are removed first; without this, tags would
                // pile up on each rebind.
                tagHolder.tagContainer.removeAllViews();
                // 为标签容器添加view
                List<View> tagViews = createTagViews(tags);
                // An empty tag list hides the container instead of leaving a blank strip.
                if (tagViews != null && tagViews.size() != 0) {
                    tagHolder.tagContainer.setVisibility(View.VISIBLE);
                    tagHolder.tagContainer.addViews(tagViews);
                } else {
                    tagHolder.tagContainer.setVisibility(View.GONE);
                }
            }

            if (holder instanceof UserReadAdapter.MyHolder) {
                UserReadAdapter.MyHolder myHolder = (UserReadAdapter.MyHolder) holder;
                // 动态添加Margin
                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) myHolder.coverGrid1.getLayoutParams();
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) myHolder.coverGrid2.getLayoutParams();
                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) myHolder.coverGrid3.getLayoutParams();
                // Position 1 is the first comic row, under the tags, so only it gets a 30dp top
                // gap; the else branch resets to 0 because a recycled holder may still carry 30dp
                // from an earlier first-row bind.
                if (position == 1) {
                    params1.topMargin = ScreenUtils.dpToPxWithContext(context, 30);
                    params2.topMargin = ScreenUtils.dpToPxWithContext(context, 30);
                    params3.topMargin = ScreenUtils.dpToPxWithContext(context, 30);
                } else {
                    params1.topMargin = 0;
                    params2.topMargin = 0;
                    params3.topMargin = 0;
                }
                myHolder.coverGrid1.setLayoutParams(params1);
                myHolder.coverGrid2.setLayoutParams(params2);
                myHolder.coverGrid3.setLayoutParams(params3);
            }

            // 内容区
            if (holder instanceof UserReadAdapter.MyHolder) {
                // Index among comic rows; e.g. position 3 is comic row 2.
                int cur = position - 1;
                if (cur < getItemCount() - getHeaderCount()) {
                    // First comic index of the row: comic row 2 starts at comics[6].
                    cur = cur * 3;
                    // Slots past the end of the list are made INVISIBLE, not GONE, so the shown
                    // covers keep their columns; e.g. with 7 comics, row 2 shows comics[6] in slot
                    // one and hides the other two.
                    if (cur < comics.size()) {
                        ((UserReadAdapter.MyHolder) holder).coverGrid1.setVisibility(View.VISIBLE);
                        final UserReadResponse.Comic comic = comics.get(cur);
                        ((UserReadAdapter.MyHolder) holder).coverGrid1.setMsg(comic.title, null);
                        // 加载图片
                        ImageLoaderHelper.getDefault().loadImage(context, comic.coverUrl, ((UserReadAdapter.MyHolder) holder).coverGrid1.getCover());
                        ((UserReadAdapter.MyHolder) holder).coverGrid1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reported value is the comic's 1-based index: the row at
                                // position 2, slot one, reports 4, which is comics[3].
                                reportClick(UserReadAdapter.this, comic.comicId, (position - 1) * 3 + 1);
                                // 进入详情页面
                                UIHelper.openComicDetail(context,
                                        comic.comicId, 0);
                            }
                        });
                    } else {
                        ((UserReadAdapter.MyHolder) holder).coverGrid1.setVisibility(View.INVISIBLE);
                    }

                    cur = cur + 1;
                    if (cur < comics.size()) {
                        ((UserReadAdapter.MyHolder) holder).coverGrid2.setVisibility(View.VISIBLE);
                        final UserReadResponse.Comic comic = comics.get(cur);
                        ((UserReadAdapter.MyHolder) holder).coverGrid2.setMsg(comic.title, null);
                        // 加载图片
                        ImageLoaderHelper.getDefault().loadImage(context, comic.coverUrl, ((UserReadAdapter.MyHolder) holder).coverGrid2.getCover());
                        ((UserReadAdapter.MyHolder) holder).coverGrid2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportClick(UserReadAdapter.this, comic.comicId, (position - 1) * 3 + 2);
                                // 进入详情页面
                                UIHelper.openComicDetail(context,
                                        comic.comicId, 0);
                            }
                        });
                    } else {
                        ((UserReadAdapter.MyHolder) holder).coverGrid2.setVisibility(View.INVISIBLE);
                    }

                    cur = cur + 1;
                    if (cur < comics.size()) {
                        ((UserReadAdapter.MyHolder) holder).coverGrid3.setVisibility(View.VISIBLE);
                        final UserReadResponse.Comic comic = comics.get(cur);
                        ((UserReadAdapter.MyHolder) holder).coverGrid3.setMsg(comic.title, null);
                        // 加载图片
                        ImageLoaderHelper.getDefault().loadImage(context, comic.coverUrl, ((UserReadAdapter.MyHolder) holder).coverGrid3.getCover());
                        ((UserReadAdapter.MyHolder) holder).coverGrid3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportClick(UserReadAdapter.this, comic.comicId, (position - 1) * 3 + 3);
                                // 进入详情页面
                                UIHelper.openComicDetail(context,
                                        comic.comicId, 0);
                            }
                        });
                    } else {
                        ((UserReadAdapter.MyHolder) holder).coverGrid3.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 根据参数生成标签控件
     */
    public final ArrayList<View> createTagViews(List<String> content) {
        // A new list is returned even for null or empty input, so callers never get null.
        ArrayList<View> tags = new ArrayList<View>();
        if (content == null || (content != null && content.size() == 0)) {
            return tags;
        }
        for (int i = 0; i < content.size(); i++) {
            // 生成标签
            ThemeTextView label = new ThemeTextView(context);
            // 设置文本
            label.setText(content.get(i));
            label.setTextType(9);
            label.setBackgroundResource(R.drawable.v_tag);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            FrameLayout.LayoutParams params;
            // 动态设置控件的参数
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            // 设置外边距
            if (i != content.size() - 1) {
                // Each label except the last gets a 15dp right gap, so labels are spaced and no
                // gap trails the last one.
                params.setMargins(0, 0, ScreenUtils.dpToPx(15), 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }

            label.setLayoutParams(params);
            //设置居中
            label.setGravity(Gravity.CENTER);
            // 将标签添加到标签容器中
            tags.add(label);
        }
        return tags;
    }

    /**
     * 最后一个item的ViewHolder，只有当 headerView 不为空时有效
     */
    public class HeaderBottomHolder extends RecyclerView.ViewHolder {
        /**
         * Takes headerView unchanged as its item view.
         */
        public HeaderBottomHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 用户阅读记录Item
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public VerticalGrid coverGrid1;
        public VerticalGrid coverGrid2;
        public VerticalGrid coverGrid3;

        public MyHolder(View itemView) {
            super(itemView);
            // Makes comic_container visible, whatever the layout sets.
            itemView.findViewById(R.id.comic_container).setVisibility(View.VISIBLE);

            coverGrid1 = (VerticalGrid)itemView.findViewById(R.id.item1);
            coverGrid2 = (VerticalGrid)itemView.findViewById(R.id.item2);
            coverGrid3 = (VerticalGrid)itemView.findViewById(R.id.item3);

            // Each cover gets a third of the real screen width after 60dp is taken off; e.g. a
            // 1080px screen at density 3 gives (1080 - 180) / 3 = 300px.
            coverGrid1.setWidth((ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(context, 60)) / 3);
            coverGrid2.setWidth((ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(context, 60)) / 3);
            coverGrid3.setWidth((ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPxWithContext(context, 60)) / 3);
        }
    }

    /**
     * 标签ViewHolder
     */
    public class TagHolder extends RecyclerView.ViewHolder {
        // 标签容器控件
        public DynamicLayout tagContainer;

        public TagHolder(View itemView) {
            super(itemView);
            // 得到标签容器
            tagContainer = (DynamicLayout) itemView.findViewById(R.id.tag_container);
        }
    }

    /**
     * 空页面ViewHolder
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        // 空view
        public EmptyView emptyView;

        public EmptyHolder(View itemView) {
            super(itemView);

            emptyView = (EmptyView) itemView.findViewById(R.id.empty_view);
            emptyView.setStyle(3);
            emptyView.setSize(1);

            // The view was inflated without a parent and so has no layout params; these make the
            // empty row fill the width and wrap its height.
            ViewGroup.LayoutParams nParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(nParams);
        }
    }

    /**
     * Static entry used by the click listeners; it forwards to reportComicClick on the given
     * adapter.
     */
    public static void reportClick(UserReadAdapter mAdapter, String comicId, int position) {
        mAdapter.reportComicClick(comicId, position);
    }

    public final void reportComicClick(String comicId, int position) {
        // Logs a click with scene "comic" and page "comic/detail" for the comic id, passing
        // position as the status; withReporter and withTag both cast context to IReport, so a
        // context that is not IReport throws ClassCastException here.
        BeaconReportUtil.INSTANCE.reportOnClick(new ReportBean()
                .withReporter((IReport) context)
                .withScene("comic")
                .withReportInfo(new DyReportInfo("comic/detail",comicId))
                .withStatus(position)
                .withTag(((IReport) context).getFromId("comic"))
        );
    }
}
