/*
 * Backs the search results list, where one mixed list holds comics, H5 comics, cartoons, users,
 * type hints, "more" buttons and section titles. getView picks a row builder by the runtime class
 * of each item, and each builder inflates or reuses a row, binds its data and sets a click
 * handler. The shared keyword field drives highlighting of matched text in titles, authors,
 * nicknames and profiles. The shared traceId is copied into the clicked item and its action
 * parameters at click time. Every change to items must run classifyItems so the per-category lists
 * used by getCategoryPosition stay in step.
 */
package com.qq.ac.android.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.AnimationHistory;
import com.qq.ac.android.bean.PubJumpType;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse.Cartoon;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse.H5ComicList.H5Comic;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse.MoreButtonBean;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse.SearchComic;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse.TypeInfo;
import com.qq.ac.android.bean.httpresponse.SearchResultResponse.UserInfo;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.model.AnimationModel;
import com.qq.ac.android.search.activity.ComicSearchActivity;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.ThemeColorUtil;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.UserHeadView;
import com.qq.ac.android.view.activity.SearchCartoonListActivity;
import com.qq.ac.android.view.activity.SearchComicListActivity;
import com.qq.ac.android.view.activity.SearchH5ComicListActivity;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;
import com.qq.ac.android.view.themeview.ThemeTextView;
import com.qq.ac.android.view.uistandard.covergrid.VerticalList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Raw mixed list in display order. It stays null until setItems or appendItems runs, and
     * getCount treats null as zero rows.
     */
    public List items;
    /**
     * Category list filled by classifyItems from items. It is rebuilt in full on each change, so
     * its order matches the order of SearchComic entries in items.
     */
    public List comics = new ArrayList();
    public List h5Comics = new ArrayList();
    public List cartoons = new ArrayList();
    public List userInfos = new ArrayList();
    /**
     * Owning search screen, used as the inflation context, as the jump source and to report
     * clicks.
     */
    public ComicSearchActivity activity;
    /**
     * Search text to highlight. When it is null, every binder shows the plain text with no
     * highlight.
     */
    public String keyword;
    /**
     * Adapter-wide switch applied after each item's own showMore rule, so it hides the cartoon
     * bottom line even when the item asks to show it.
     */
    public boolean hideBottomLine = false;
    /**
     * Read only inside click handlers, so a click uses whatever value is set at click time, not
     * the value at bind time.
     */
    public String traceId;

    public SearchResultAdapter(ComicSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds to any existing rows instead of replacing them. It creates the list on first use so
     * that paging can start from an empty adapter.
     */
    public void appendItems(List src) {
        if (items == null) {
            items = new ArrayList();
        }

        items.addAll(src);
        // Classification must run before notifyDataSetChanged, so that category positions match
        // the new rows when they are drawn.
        classifyItems();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Dispatch goes by the runtime class of the item, not by getItemViewType. The order of the
        // checks matters only if an item matches more than one type.
        if (getItem(position) instanceof SearchResultResponse.TypeInfo) {
            return getTypeInfoView(position, viewGroup);
        } else if (getItem(position) instanceof SearchResultResponse.SearchComic) {
            return getSearchComicView(position, view, viewGroup);
        } else if (getItem(position) instanceof H5Comic) {
            return getH5ComicView(position, view, viewGroup);
        } else if (getItem(position) instanceof Cartoon) {
            return getCartoonView(position, view, viewGroup);
        } else if (getItem(position) instanceof UserInfo) {
            return getUserInfoView(position, view, viewGroup);
        } else if (getItem(position) instanceof MoreButtonBean) {
            return getMoreButtonView(position, viewGroup);
        } else if (getItem(position) instanceof SearchResultResponse.ContainerTitleBean) {
            return getContainerTitleView(position, viewGroup);
        }
        // An item of any other class gets the recycled view back unchanged, which may be null.
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the ListView never calls getItem
        // on a null list.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the whole list by reference. Later appendItems calls add to this same list object.
     */
    public void setItems(List items) {
        this.items = items;
        classifyItems();
        notifyDataSetChanged();
    }

    @NonNull
    public final View getCartoonView(int position, View view, ViewGroup viewGroup) {
        CartoonViewHolder holder;
        // A new row is inflated unless the recycled view carries a usable tag. Otherwise the
        // stored holder is reused to skip the findViewById lookups.
        if (view == null || !(view.getTag() instanceof Cartoon)) {
            holder = new CartoonViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.search_list_animation_item, viewGroup, false);
            holder.cover =  view.findViewById(R.id.cover);
            // The rounded corner is set once, when the view is created, so a reused holder keeps
            // it.
            holder.cover.setBorderRadiusInDP(4);
            holder.title = view.findViewById(R.id.title);
            holder.author = view.findViewById(R.id.author);
            holder.playCount = view.findViewById(R.id.play_count);

            holder.forecastTitle = view.findViewById(R.id.forecast_title);
            holder.forecastContainer = view.findViewById(R.id.forecast_container);


            holder.topSpace = view.findViewById(R.id.top_space);
            holder.bottomSpace = view.findViewById(R.id.bottom_space);
            holder.bottomLine = view.findViewById(R.id.bottom_line);
            view.setTag(holder);
        } else {
            holder = (CartoonViewHolder) view.getTag();
        }

        final Cartoon item = (Cartoon) getItem(position);

        ImageLoaderHelper.getDefault().loadImageDefault(activity, item.coverUrl, holder.cover);

        //标题
        bindCartoonTitle(item, holder);

        //作者
        bindCartoonArtist(item, holder);
        // The play count is shown as given, followed by a fixed suffix. A null count shows as the
        // text "null".
        holder.playCount.setText(item.playCount + "播放");

        // Binds the row click, which jumps to the cartoon, and the optional forecast row. Spacing
        // is bound next.
        bindCartoonActions(view, item, holder);

        bindSpaceVisibility(item, holder);

        return view;
    }

    @NonNull
    public final View getSearchComicView(int position, View view, ViewGroup viewGroup) {
        // The false flag keeps msg3 visible, because this row fills it with the latest chapter
        // number.
        Pair<ComicViewHolder, View> pair = getComicHolderView(view, viewGroup, false);
        final ComicViewHolder holder = pair.first;
        view = pair.second;

        final SearchComic item = (SearchComic) getItem(position);

        ImageLoaderHelper.getDefault().loadImageDefault(activity, item.coverUrl, holder.verticalList.getCover());

        //获取数据绑定显示数据
        bindTitleText(holder, item.comicTitle);
        // The label prefix is added before highlighting. bindAuthorText has a special case for
        // keywords that also appear inside this prefix.
        bindAuthorText(holder, "作者：" + item.artistName);

        holder.verticalList.setMsg2(item.type);
        holder.verticalList.setMsg3("更新到第" + item.latedSeqno + "话");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an action and its params the click does nothing, and no click report is
                // sent either, unlike the H5, user and cartoon rows.
                if (item.action != null && item.action.getParams() != null) {
                    item.traceId = traceId;
                    item.action.getParams().setTraceId(traceId);
                    PubJumpType.Companion.startToJump(getActivity(SearchResultAdapter.this), item.action,  String.valueOf(20), getActivity(SearchResultAdapter.this).getFromId("result"));
                    getActivity(SearchResultAdapter.this).reportResultItemClick(item);
                }
            }
        });

        return view;
    }

    public final View getH5ComicView(int position, View v, ViewGroup group) {
        // The true flag hides msg3 at inflation, because H5 comics fill only the title, the author
        // and msg2.
        Pair<ComicViewHolder, View> pair = getSpComicHolderView(v, group, true);
        final ComicViewHolder holder = pair.first;
        v = pair.second;

        final H5Comic item = (H5Comic) getItem(position);

        ImageLoaderHelper.getDefault().loadImageDefault(activity, item.coverUrl, holder.verticalList.getCover());
        //获取数据绑定显示数据
        bindTitleText(holder, item.title);
        bindAuthorText(holder, "作者：" + item.artistName);

        holder.verticalList.setMsg2(item.desc);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.action != null && item.action.getParams() != null) {
                    item.traceId = traceId;
                    item.action.getParams().setTraceId(traceId);
                    PubJumpType.Companion.startToJump(getActivity(SearchResultAdapter.this), item.action, String.valueOf(20), getActivity(SearchResultAdapter.this).getFromId("result"));
                }
                // The click is reported even when the item has no usable action, so every tap on
                // an H5 row counts.
                getActivity(SearchResultAdapter.this).reportResultItemClick(item);
            }
        });

        View bottomLine = v.findViewById(R.id.bottom_line);
        View bottomSpace = v.findViewById(R.id.bottom_space);

        // A showMore value of 2 hides the divider and the bottom gap. Any other value shows both.
        if (item.showMore == 2) {
            bottomLine.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @NonNull
    public final View getUserInfoView(int position, View view, ViewGroup viewGroup) {
        UserInfoViewHolder holder;
        // Same reuse rule as the cartoon rows: a fresh user row and holder are built unless the
        // recycled view's tag passes the check.
        if (view == null || !(view.getTag() instanceof UserInfo)) {
            holder = new UserInfoViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.search_list_user_item, viewGroup, false);
            holder.userHead = view.findViewById(R.id.qqhead);
            holder.nickname = view.findViewById(R.id.nickname);
            holder.desc = view.findViewById(R.id.desc);
            view.setTag(holder);
        } else {
            holder = (UserInfoViewHolder) view.getTag();
        }

        final UserInfo item = (UserInfo) getItem(position);

        holder.userHead.loadUserHead(item.avatar);
        holder.userHead.loadHeadBox(item.avatarBox);
        holder.userHead.setVIconType(item.type);

        // The name arrives HTML-escaped, so it is unescaped first so that the keyword match and
        // the highlight indices are taken on the shown text.
        String nickName = StringEscapeUtils.unescapeHtml4(item.name);

        // Only the first match is highlighted. For example, with name "abcab" and keyword "ab",
        // characters 0 to 2 are colored and the second "ab" is not.
        if (keyword != null && nickName != null && nickName.contains(keyword)) {
            int start = nickName.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(nickName);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.nickname.setText(builder);
        } else {
            holder.nickname.setText(nickName);
        }

        // The profile is used without HTML unescaping, unlike the nickname.
        String desc = item.officialProfile;

        if (keyword != null && desc != null && desc.contains(keyword)) {
            int start = desc.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.desc.setText(builder);
        } else {
            holder.desc.setText(desc);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.traceId = traceId;
                if (item.action != null) {
                    // The user's hostQq is stored as the jump's tab key before the jump. This path
                    // expects params to be present whenever an action exists.
                    item.action.getParams().setTabKey(item.hostQq);
                    item.action.getParams().setTraceId(traceId);
                    PubJumpType.Companion.startToJump(getActivity(SearchResultAdapter.this), item.action, getActivity(SearchResultAdapter.this).getFromId("result"));
                }
                getActivity(SearchResultAdapter.this).reportResultItemClick(item);
            }
        });

        return view;
    }

    /**
     * Rebuilds all four category lists from scratch in items order. Type hints, more buttons and
     * section titles go into no list, so getCategoryPosition gives them 0.
     */
    public void classifyItems() {
        comics.clear();
        h5Comics.clear();
        cartoons.clear();
        userInfos.clear();

        for (int i = 0; i < items.size(); i++) {
            if (getItem(i) instanceof SearchComic) {
                comics.add(getItem(i));
            } else if (getItem(i) instanceof H5Comic) {
                h5Comics.add(getItem(i));
            } else if (getItem(i) instanceof Cartoon) {
                cartoons.add(getItem(i));
            } else if (getItem(i) instanceof UserInfo) {
                userInfos.add(getItem(i));
            }
        }
    }

    /**
     * A new button view is inflated on every call, with no reuse of the recycled view.
     */
    public final View getMoreButtonView(int position, ViewGroup viewGroup) {
        final MoreButtonBean moreButton = (MoreButtonBean) getItem(position);
        View buttonView = LayoutInflater.from(activity).inflate(R.layout.search_list_more_btn_item, viewGroup, false);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Type 1 opens the comic list, 2 the cartoon list and 3 the H5 comic list. The
                // keyword travels as the SEARCH_KEY extra so that the full list can rerun the same
                // search.
                if (moreButton.type == 1) {
                    intent.setClass(getActivity(SearchResultAdapter.this), SearchComicListActivity.class);
                } else if (moreButton.type == 2) {
                    intent.setClass(getActivity(SearchResultAdapter.this), SearchCartoonListActivity.class);
                } else if (moreButton.type == 3) {
                    intent.setClass(getActivity(SearchResultAdapter.this), SearchH5ComicListActivity.class);
                }
                intent.putExtra("SEARCH_KEY", keyword);
                UIHelper.startIntent(getActivity(SearchResultAdapter.this), intent);
            }
        });
        return buttonView;
    }

    /**
     * Returns the item's 1-based rank within its own category. For example, the third Cartoon in
     * items has indexOf 2, so the result is 3.
     */
    public int getCategoryPosition(Object item) {
        int index = 0;
        if (item instanceof SearchResultResponse.SearchComic) {
            index = comics.indexOf(item);
        } else if (item instanceof H5Comic) {
            index = h5Comics.indexOf(item);
        } else if (item instanceof Cartoon) {
            index = cartoons.indexOf(item);
        } else if (item instanceof UserInfo) {
            index = userInfos.indexOf(item);
        } else {
            // Items outside the four categories have no rank, and the result is 0.
            return 0;
        }
        // An item missing from its category list gives indexOf -1, so the result is also 0.
        return index + 1;
    }

    public final View getContainerTitleView(int position, ViewGroup viewGroup) {
        SearchResultResponse.ContainerTitleBean container = (SearchResultResponse.ContainerTitleBean) getItem(position);
        // A new view is inflated on each call, so the extra margin never carries over from a
        // reused row.
        View view = LayoutInflater.from(activity).inflate(R.layout.search_list_container_title_item, viewGroup, false);
        ThemeTextView title = view.findViewById(R.id.title);
        title.setText(container.title);

        // When the flag is set, a 20 dp top margin is added, converted to pixels for the current
        // screen density.
        if (container.neadMarginTop) {
            View containerView = view.findViewById(R.id.container);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPxWithContext(activity, 20.0F);
            containerView.setLayoutParams(layoutParams);
        }
        return view;
    }

    public final View getTypeInfoView(int position, ViewGroup viewGroup) {
        final TypeInfo item = (TypeInfo) getItem(position);
        View view = LayoutInflater.from(activity).inflate(R.layout.search_list_classify_item, viewGroup, false);
        TextView textView = (ThemeTextView) view.findViewById(R.id.class_tips);
        // The type name is embedded in a fixed prompt sentence, and the span range comes from
        // where it lands in that sentence.
        String content = "大人，你否是在寻觅" + item.typeName + "作品";
        // indexOf finds the first match, so a type name that also appears earlier in the fixed
        // text would color that earlier spot.
        int index = content.indexOf(item.typeName);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.new_orange)), index, index + item.typeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the category page for this typeId. No trace id is used or report
                // sent.
                UIHelper.openClassifyWithId(getActivity(SearchResultAdapter.this), item.typeId);
            }
        });
        return view;
    }

    /**
     * 高亮搜索关键字
     */
    public final void bindAuthorText(ComicViewHolder holder, String content) {
        // Highlights the first keyword match in the author line. When the match is absent or
        // keyword is null, msg1 shows the plain text.
        if (keyword != null && content != null && content.contains(keyword)) {
            int start = content.indexOf(keyword);

            // These keywords also match the label prefix added by callers, so the last match is
            // used to land on the artist name. For example, with an artist whose name contains the
            // keyword, lastIndexOf skips the prefix at index 0.
            if (keyword.equals("作") || keyword.equals("者") || keyword.equals("作者")) {
                start = content.lastIndexOf(keyword);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The VerticalList layout may have no msg1 view, so text is set only when it exists.
            if (holder.verticalList.getMsg1() != null) {
                holder.verticalList.getMsg1().setText(builder);
            }
        } else {
            if (holder.verticalList.getMsg1() != null) {
                holder.verticalList.getMsg1().setText(content);
            }
        }
    }

    /**
     * 高亮搜索关键字
     */
    public final void bindTitleText(ComicViewHolder holder, String content) {
        // Same first-match highlighting rule as the author line, applied to the cover title view,
        // with no special keyword cases.
        if (keyword != null && content != null && content.contains(keyword)) {
            int start = content.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (holder.verticalList.getTitle() != null) {
                holder.verticalList.getTitle().setText(builder);
            }
        } else {
            if (holder.verticalList.getTitle() != null) {
                holder.verticalList.getTitle().setText(content);
            }
        }
    }

    /**
     * Returns the holder and the row together so the caller can swap its recycled view for the
     * inflated one. The showMore flag matters only when a new row is inflated.
     */
    public final Pair<ComicViewHolder, View> getComicHolderView(View v, ViewGroup viewGroup, boolean showMore) {
        ComicViewHolder holder;
        if (v == null || !(v.getTag() instanceof SearchComic)) {
            holder = new ComicViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.search_list_comic_item, viewGroup, false);
            VerticalList itemView = v.findViewById(R.id.item);
            holder.verticalList = itemView;
            // msg3 is hidden only on newly inflated rows. A reused row keeps whatever visibility
            // it already had.
            if(showMore && holder.verticalList.getMsg3() != null) {
                holder.verticalList.getMsg3().setVisibility(View.GONE);
            }
            v.setTag(holder);
        } else {
            holder = (ComicViewHolder) v.getTag();
        }

        return new Pair<>(holder, v);
    }

    /**
     * Same as getComicHolderView but inflates the H5 comic layout. Both share ComicViewHolder and
     * the same tag check.
     */
    public final Pair<ComicViewHolder, View> getSpComicHolderView(View view, ViewGroup group, boolean showMore) {
        ComicViewHolder holder;
        if (view == null || !(view.getTag() instanceof SearchComic)) {
            holder = new ComicViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.search_list_spcomic_item, group, false);
            VerticalList itemView = view.findViewById(R.id.item);
            holder.verticalList = itemView;
            if(showMore && holder.verticalList.getMsg3() != null) {
                holder.verticalList.getMsg3().setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            holder = (ComicViewHolder) view.getTag();
        }

        return new Pair<>(holder, view);
    }

    /**
     * Highlights the first keyword match in the cartoon artist name, using the same colors and
     * span flags as the other binders.
     */
    public final void bindCartoonArtist(Cartoon item, CartoonViewHolder holder) {
        String author = item.artistName;

        if (keyword != null && author != null && author.contains(keyword)) {
            int start = author.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(author);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.author.setText(builder);
        } else {
            holder.author.setText(author);
        }
    }

    /**
     * Binds two separate taps: the whole row jumps through action, and the forecast title jumps
     * through extraAction.
     */
    public final void bindCartoonActions(View view, final Cartoon item, CartoonViewHolder holder) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watch history is looked up at click time, not at bind time, so a video watched
                // after the row was drawn is still picked up.
                AnimationHistory helixHistory = new AnimationModel().getAnimationHistory(item.animationId);
                if (item.action != null) {
                    // When history exists, its vid is written into both the item and the jump
                    // params, so the jump carries that vid and not the default.
                    if (helixHistory != null) {
                        item.playVid = helixHistory.vid;
                        item.action.getParams().setVid(helixHistory.vid);
                    }
                    item.traceId = traceId;

                    item.action.getParams().setTraceId(traceId);
                    PubJumpType.Companion.startToJump(getActivity(SearchResultAdapter.this), item.action, getActivity(SearchResultAdapter.this).getFromId("result"));
                }
                getActivity(SearchResultAdapter.this).reportResultItemClick(item);
            }
        });

        // The forecast row is shown only when both the forecast text and its video id are present.
        if (StringUtil.isBlank(item.forecast) ||
                StringUtil.isEmptyOrNullString(item.forecastVid)) {
            holder.forecastContainer.setVisibility(View.GONE);
            // The listener is cleared when the forecast is hidden, so a reused row does not keep
            // the previous item's forecast jump.
            holder.forecastTitle.setOnClickListener(null);
        } else {
            holder.forecastTitle.setText(item.forecast);
            holder.forecastContainer.setVisibility(View.VISIBLE);

            holder.forecastTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.extraAction != null) {
                        // The same string resource is used both as the trace id and as the jump's
                        // source argument here, instead of the adapter's traceId.
                        item.extraAction.getParams().setTraceId(getActivity(SearchResultAdapter.this).getResources().getString(R.string.PdElsePage));
                        PubJumpType.Companion.startToJump(getActivity(SearchResultAdapter.this), item.extraAction, getActivity(SearchResultAdapter.this).getResources().getString(R.string.PdElsePage), getActivity(SearchResultAdapter.this).getFromId("result"));
                    }
                }
            });
        }
    }

    /**
     * Order matters: the per-item showMore rule runs first, and the adapter-wide hideBottomLine
     * runs last so it can override it.
     */
    public final void bindSpaceVisibility(Cartoon item, CartoonViewHolder holder) {
        //隐藏顶部空隙
        if(item.hideTopSpace == 2) {
            holder.topSpace.setVisibility(View.GONE);
        } else {
            holder.topSpace.setVisibility(View.VISIBLE);
        }

        //全组件底部没有更多
        if (item.showMore == 2) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomSpace.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomSpace.setVisibility(View.VISIBLE);
        }
        if (hideBottomLine) {
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the first keyword match in the cartoon title. A null title is set as-is with no
     * highlight.
     */
    public final void bindCartoonTitle(Cartoon item, CartoonViewHolder holder) {
        String title = item.title;

        if (keyword != null && title != null && title.contains(keyword)) {
            int start = title.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, ThemeColorUtil.getHighlightColorRes())), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.title.setText(builder);
        } else {
            holder.title.setText(title);
        }
    }

    /**
     * It does not refresh the list, so rows already bound keep their old highlight until they are
     * bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Static accessor that the anonymous click listeners use to reach the owning activity.
     */
    public static ComicSearchActivity getActivity(SearchResultAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Holds the shared cover-grid row used by both the comic and the H5 comic layouts.
     */
    public static class ComicViewHolder {
        public VerticalList verticalList;
    }

    /**
     * Caches every view the cartoon binders touch, including the forecast and spacing views
     * toggled per item.
     */
    public static class CartoonViewHolder {
        public RoundImageView cover;
        public ThemeTextView title;
        public ThemeTextView author;
        public ThemeTextView playCount;
        public ThemeTextView forecastTitle;
        public RelativeLayout forecastContainer ;
        public View topSpace;
        public View bottomSpace;
        public View bottomLine;
    }

    /**
     * Caches the avatar, nickname and profile views of a user row.
     */
    public static class UserInfoViewHolder {
        public UserHeadView userHead;
        public ThemeTextView nickname;
        public ThemeTextView desc;
    }
}
