/*
 * Feeds a ranking list: a leading row, one row per Comic, then a trailing row, or, while the list
 * is empty, just the leading row and a full-height page-state view. Callers fill the list with
 * appendComics or reset it with the clear methods, and each of these calls notifyDataSetChanged so
 * every row rebinds. Each comic row shows a cover, a shortened title, descriptions, a grade mark,
 * a medal or a padded rank number, and a horizontal strip of type chips fed by the nested
 * TypeAdapter. Item taps and page-state retries go back through the OnRankClickListener.
 */
package com.qq.ac.android.rank.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.adapter.HeaderAndFooterAdapter;
import com.qq.ac.android.bean.Comic;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.rank.ui.RankListActivity;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class RankTopAdapter extends HeaderAndFooterAdapter implements PageStateView.PageStateClickListener{

    public Context context;
    /**
     * Starts empty; adapter positions map into it with an offset of one, as getComic shows.
     */
    public ArrayList<Comic> comics = new ArrayList<>();
    public PageStateView pageStateView;
    /**
     * One decoration instance is shared by every comic row's type strip and puts typeMargin to the
     * left of each chip.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    public RankListActivity.OnRankClickListener rankClickListener;
    /**
     * Holds rank item ids as strings; any id here forces the grade icon visible whatever the
     * comic's grade state.
     */
    public HashSet<String> selectedIds = new HashSet<>();

    /**
     * Computed once in the constructor, so later changes in screen width are not reflected in rows
     * created afterwards.
     */
    public int itemWidth;
    public int typeMargin;

    public RankTopAdapter(Context context, RankListActivity.OnRankClickListener rankClickListener) {
        this.context = context;
        pageStateView = new PageStateView(context);
        typeMargin = context.getResources().getDimensionPixelSize(R.dimen.rank_top_type_margin_rop);

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = typeMargin;
            }
        };
        this.rankClickListener = rankClickListener;
        // Registering the adapter is what routes page-state taps to onNetDetect and the other
        // callbacks below.
        pageStateView.setPageStateClickListener(this);

        int rankWidth = context.getResources().getDimensionPixelSize(R.dimen.rank_title_width);
        int marginLeft = context.getResources().getDimensionPixelSize(R.dimen.rank_top_margin_left);
        int marginRight = context.getResources().getDimensionPixelSize(R.dimen.rank_top_margin_right);
        // The cover takes whatever width is left beside the rank column, e.g. a 1080 px screen
        // with a 150 px rank column and 40 px margins on each side gives 850 px.
        itemWidth = ScreenUtils.getRealScreenWidth() - rankWidth - marginLeft - marginRight;
    }

    @Override
    public void onNetDetect() {
        // Only this callback forwards to the listener; the other page-state callbacks do nothing.
        rankClickListener.onRetryClick();
    }

    @Override
    public void onRetry() {
    }

    private void onItemClick(int position, View v) {
        // Receives the adapter position, which counts the leading row, so the comic index is
        // position minus one.
        rankClickListener.onItemClick(position);
    }

    @Override
    public void onLoadingBack() {
    }

    @Override
    public void onErrorBack() {
    }

    /**
     * Emptying the list drops getItemCount to 2, so the page-state row replaces the comics after
     * the notify.
     */
    public void clearAndShowLoading() {
        comics.clear();
        pageStateView.showError(false);
        notifyDataSetChanged();
    }

    /**
     * Same reset as above, but it calls showLoading(false) on the page-state view instead of
     * showError(false).
     */
    public void clearAndShowEmpty() {
        comics.clear();
        pageStateView.showLoading(false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two rows when empty: the leading row and the page-state row.
        if(comics == null || comics.isEmpty()) {
            return 2;
        }
        // Leading row, trailing row and one row per comic, e.g. 5 comics give 7 rows.
        return 1 + 1 + comics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 100 header, 101 footer, 102 page state, 103 comic item
        int viewType;
        if(isHeaderPosition(position)) {
            viewType = 100;
        } else if(position == 1 && (comics == null || comics.isEmpty())) {
            viewType = 102;
        } else if(isFooterPosition(position)) {
            viewType = 101;
        } else {
            viewType = 103;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapper's own binding runs first, and comic-specific binding follows.
        super.onBindViewHolder(holder, position);
        int holderType = getItemViewType(position);
        if(holderType == 103) {
            final Comic comic = getComic(position);
            // Returns null for a position outside the list, so nothing is bound on the row.
            if (comic == null) {
                return;
            }

            final RankTopComicHolder comicHolder = (RankTopComicHolder) holder;

            // The lambda captures the position from this bind, which stays current because every
            // change here rebinds all rows.
            comicHolder.itemView.setOnClickListener((clickedView) -> onItemClick(position, clickedView));
            //封面
            ImageLoaderHelper.getDefault().loadImageDefault(context, comic.getCoverUrl(), comicHolder.coverImage);
            //名称
            String titleStr;
            // Titles up to 8 characters show whole; a 10-character title shows its first 7 plus
            // "...".
            if (comic.getTitle().length() <= 8) {
                titleStr = comic.getTitle();
            } else {
                titleStr = comic.getTitle().substring(0, 7) + "...";
            }
            comicHolder.titleView.setText(titleStr);
            //作者
            comicHolder.authorView.setText(comic.getAuthor());

            //描述，为空就不显示
            if(!TextUtils.isEmpty(comic.getDescMain())) {
                comicHolder.descMainView.setVisibility(View.VISIBLE);
                comicHolder.descUnitView.setVisibility(View.VISIBLE);
                comicHolder.descMainView.setText(comic.getDescMain());
            } else {
                comicHolder.descMainView.setVisibility(View.GONE);
                comicHolder.descUnitView.setVisibility(View.GONE);
                comicHolder.descMainView.setText("");
            }

            // This runs after the main-description branch, so it sets the unit view's final
            // visibility: a non-empty unit shows even when the main text is empty.
            if(!TextUtils.isEmpty(comic.getDescUnit())) {
                comicHolder.descUnitView.setVisibility(View.VISIBLE);
                comicHolder.descUnitView.setText(comic.getDescUnit());
            } else {
                comicHolder.descUnitView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(comic.getDescSub())) {
                comicHolder.descSubView.setVisibility(View.VISIBLE);
                comicHolder.descSubView.setText(comic.getDescSub());
            } else {
                comicHolder.descSubView.setVisibility(View.GONE);
            }
            //是否评分
            if (comic.getGradeState() != 2 && !selectedIds.contains(String.valueOf(comic.getRankItemId()))) {
                // The icon is hidden only when the grade state is not 2 and the id is not in
                // selectedIds.
                comicHolder.gradeImage.setVisibility(View.GONE);
            } else {
                comicHolder.gradeImage.setVisibility(View.VISIBLE);
            }
            //是否是前三名
            //设置排名
            if (comic.getRank() == 1) {
                comicHolder.medalImage.setVisibility(View.VISIBLE);
                comicHolder.rankLayout.setVisibility(View.GONE);
                comicHolder.medalImage.setImageResource(R.drawable.gold_medal);
            } else if (comic.getRank() == 2) {
                comicHolder.medalImage.setVisibility(View.VISIBLE);
                comicHolder.rankLayout.setVisibility(View.GONE);
                comicHolder.medalImage.setImageResource(R.drawable.silver_medal);
            } else if (comic.getRank() == 3) {
                comicHolder.medalImage.setVisibility(View.VISIBLE);
                comicHolder.rankLayout.setVisibility(View.GONE);
                comicHolder.medalImage.setImageResource(R.drawable.bronze_medal);
            } else {
                // Ranks other than 1 to 3 hide the medal and clear its drawable, so a recycled row
                // does not keep an earlier medal.
                comicHolder.medalImage.setVisibility(View.GONE);
                comicHolder.rankLayout.setVisibility(View.VISIBLE);
                comicHolder.medalImage.setImageDrawable(null);
                String rankStr;
                // Single-digit ranks get a leading zero, e.g. 5 shows as "05" and 12 as "12".
                if (comic.getRank() < 10) {
                    rankStr = "0" + comic.getRank();
                } else {
                    rankStr = String.valueOf(comic.getRank());
                }
                comicHolder.rankView.setText(rankStr);
            }

            if (!TextUtils.isEmpty(comic.getType())) {
                comicHolder.typeList.setVisibility(View.VISIBLE);
                // Types are split on single spaces, e.g. "A B" gives two chips; a fresh
                // TypeAdapter is built on every bind.
                String[] arr = comic.getType().split(" ");
                List<String> types = Arrays.asList(arr);
                TypeAdapter adapter = new TypeAdapter(types);
                comicHolder.typeList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                comicHolder.typeList.setVisibility(View.GONE);
            }

        } else if(holderType == 102) {
            // Sizes the page state to the screen height less 120 dp, so it fills most of the list
            // area below the leading row.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getRealScreenHeight() - ScreenUtils.dpToPx(120.0F));
            ((LoadingHolder) holder).loadingView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 100:
                // Header and footer views come from the base adapter and are wrapped as they are.
                return wrapView(headerView);
            case 101:
                return wrapView(footerView);
            case 102:
                // The same pageStateView built in the constructor is handed out each time this
                // type is created.
                return new LoadingHolder(pageStateView);
            default:
                RankTopComicHolder viewHolder =  new RankTopComicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top_list, parent, false));
                // Layout manager and decoration are attached once at creation, not at bind, so
                // offsets do not pile up when a holder is rebound.
                viewHolder.typeList.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
                viewHolder.typeList.addItemDecoration(itemDecoration);

                viewHolder.coverImage.setBorderRadiusInDP(8);
                viewHolder.coverImage.setCorner(3);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                int width = itemWidth;
                // The cover keeps a 1.7 to 1 ratio, e.g. 850 px wide gives 500 px high.
                int height = (int) (width/1.7f);
                layoutParams.width = width;
                layoutParams.height = height;
                viewHolder.coverImage.setLayoutParams(layoutParams);
                return viewHolder;
        }
    }

    public void appendComics(ArrayList<Comic> comicList) {
        // Appends without removing duplicates; passing null makes ArrayList.addAll throw.
        comics.addAll(comicList);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the grade icon only updates on the next bind of that row.
     */
    public void addSelectedId(String id) {
        selectedIds.add(id);
    }

    public void clearComics() {
        comics.clear();
        notifyDataSetChanged();
    }

    public Comic getComic(int position) {
        // Position 1 maps to comics[0]; position 0 and anything past the last comic give null.
        if (comics == null || comics.isEmpty() || position - 1 < 0 || position - 1 >= comics.size()) {
            return null;
        }
        return comics.get(position - 1);
    }

    public boolean hasComics() {
        return !comics.isEmpty();
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public PageStateView loadingView;

        public LoadingHolder(View itemView) {
            super(itemView);
            // loadingView stays null for any other view type, and the bind step above reads it
            // after this cast.
            if (itemView instanceof PageStateView) {
                loadingView = (PageStateView) itemView;
            }
        }
    }

    public static class RankTopComicHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView authorView;
        public TextView descMainView;
        public TextView descUnitView;
        public TextView descSubView;
        public RoundImageView coverImage;
        public ImageView medalImage;
        public ImageView gradeImage;
        public RecyclerView typeList;
        public TextView rankView;
        public LinearLayout rankLayout;

        public RankTopComicHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            authorView =(TextView)itemView.findViewById(R.id.tv_author);
            descMainView = (TextView) itemView.findViewById(R.id.tv_desc_main);
            descUnitView = (TextView) itemView.findViewById(R.id.tv_desc_unit);
            descSubView = (TextView) itemView.findViewById(R.id.tv_desc_sub);
            coverImage =(RoundImageView) itemView.findViewById(R.id.img_album);
            medalImage = (ImageView) itemView.findViewById(R.id.img_medal);
            gradeImage =(ImageView) itemView.findViewById(R.id.img_grade);
            typeList = (RecyclerView) itemView.findViewById(R.id.type_list);
            rankView = (TextView) itemView.findViewById(R.id.tv_rank);
            rankLayout = (LinearLayout) itemView.findViewById(R.id.rank_layout);
        }
    }

    public static class TypeHolder extends RecyclerView.ViewHolder {

        public TextView typeView;

        public TypeHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    public static class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {

        /**
         * Set from Arrays.asList, so the list has a fixed size backed by the split array.
         */
        public List<String> types;

        public TypeAdapter(List<String> types) {
            this.types = types;
        }

        @NonNull
        @Override
        public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_top_type_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
            holder.typeView.setText(types.get(position));
        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }
}
