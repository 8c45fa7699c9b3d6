/*
 * Loads a tag's comic ranking page by page through TagRankModel and collects the cards in dataList
 * for the view. loadData restarts from page 1, loadMore moves to the next page before requesting,
 * and reload repeats the current page. All three go through requestData, which runs the request on
 * the IO thread and reports back to the view on the main looper. A page 1 result replaces the list
 * and the tag name, while later pages append.
 */
package com.qq.ac.android.rank;

import com.qq.ac.android.bean.httpresponse.TagRankComicListResponse;
import com.qq.ac.android.bean.httpresponse.TagRankComicListResponse.ComicCard;
import com.qq.ac.android.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public final class TagRankPresenter extends BasePresenter implements ITagRankContract.IPresenter {
    private static final int BASE_PAGE = 1;
    public final ArrayList<ComicCard> dataList = new ArrayList<>();
    public final String tagId;
    public int page = 1;
    public final ITagRankContract.IView view;
    public TagRankModel model = new TagRankModel();
    public Subscription subscription;
    public String tagName;

    public TagRankPresenter(String tagId, ITagRankContract.IView iView) {
        this.tagId = tagId;
        this.view = iView;
    }

    public final void requestData() {
        // Cancels any request still in flight first, so only the latest call's response can change
        // dataList or reach the view.
        Subscription current = this.subscription;
        if(current != null) {
            current.unsubscribe();
        }

        this.subscription = this.model.loadComicList(this.tagId, this.page).subscribeOn(this.getIOThread()).observeOn(this.getMainLooper()).subscribe(new Action1<TagRankComicListResponse>() {
            @Override
            public final void call(TagRankComicListResponse response) {
                if(response != null && response.isSuccess() == true) {
                    // Only a first-page response resets the list and records the tag name. Later
                    // pages keep the tagName taken from page 1.
                    if(TagRankPresenter.this.page == BASE_PAGE) {
                        TagRankPresenter.this.dataList.clear();
                        TagRankPresenter.this.tagName = response.getTagName();
                    }

                    Collection<ComicCard> comicList = response.getComicList();
                    if(comicList != null && !comicList.isEmpty()) {
                        TagRankPresenter.this.dataList.addAll(response.getComicList());
                    }

                    // Any page above 1 is reported as a load-more, so the view can tell a refresh
                    // from an appended page.
                    boolean isLoadMore = TagRankPresenter.this.page != BASE_PAGE;
                    TagRankPresenter.this.view.onRankLoaded(isLoadMore, response.hasMore());
                } else {
                    boolean isLoadMore = TagRankPresenter.this.page != BASE_PAGE;
                    TagRankPresenter.this.view.onRefreshFinished(isLoadMore);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable e) {
                boolean isLoadMore = TagRankPresenter.this.page != BASE_PAGE;
                TagRankPresenter.this.view.onRefreshFinished(isLoadMore);
            }
        });
    }

    @Override
    public void loadMore() {
        this.page++;
        this.requestData();
    }

    @Override
    public void loadData() {
        this.page = BASE_PAGE;
        this.requestData();
    }

    @Override
    public List<ComicCard> getComicCards() {
        // Returns the presenter's own list, so later responses change what the caller holds.
        return this.dataList;
    }

    @Override
    public String getTagName() {
        return this.tagName;
    }

    @Override
    public void reload() {
        this.requestData();
    }
}
