/*
 * Loads the recommended topic page, its tag history cards and its event list, sending each to the
 * IIndoorsy view on the main looper. Tag history needs two recommended tag ids. loadTagHistory
 * gets them from TagHistoryFacade and reuses tag details already fetched when both ids are found
 * there. Otherwise it requests details for the ids joined into one string. tagIds and
 * tagInfoDetails are shared between these steps, so buildTagHistoryDetails needs loadTagHistory to
 * have set tagIds first.
 */
package com.qq.ac.android.presenter;

import com.qq.ac.android.bean.IndoorsyEvent;
import com.qq.ac.android.bean.httpresponse.IndoorsyEventResponse;
import com.qq.ac.android.bean.httpresponse.IndoorsyListResponse;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoDetail;
import com.qq.ac.android.bean.httpresponse.TagHistoryInfoResponse;
import com.qq.ac.android.library.db.facade.TagHistoryFacade;
import com.qq.ac.android.model.IndoorsyModel;
import com.qq.ac.android.view.interfacev.IIndoorsy;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class IndoorsyPresenter extends BasePresenter{
    public IndoorsyModel model;
    public IIndoorsy view;

    /**
     * Set by loadTagHistory; buildTagHistoryDetails reads its first two entries.
     */
    public List<String> tagIds;
    /**
     * Null until the first successful tag detail response; each later response replaces it.
     */
    public ArrayList<TagHistoryInfoDetail> tagInfoDetails;

    public IndoorsyPresenter(IIndoorsy view) {
        this.view = view;
        model = new IndoorsyModel();
    }

    public void loadIndoorsy() {
        addSubscribes(model.getRecommendTopicList()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<IndoorsyListResponse>() {
                    @Override
                    public void call(IndoorsyListResponse response) {
                        // A response without data or topics reports its error code through
                        // onIndoorsyCountChanged instead of showing the list.
                        if (response.getData() != null && response
                                .getTopic() != null) {
                            view.showIndoorsyList(response.getBanner(), response.getSuperTopic(), response.getSuperTopicAction(), response.getTopic(), response.getHotRankingInfo(), response.hasMore());
                        } else {
                            view.onIndoorsyCountChanged(response.getErrorCode());
                        }
                    }
                },
                        error -> onLoadError(error)
                )
        );
    }

    public void reload() {
        loadIndoorsy();
    }

    private void onLoadError(Throwable error) {
        // A thrown error has no response, so the code reported is 0.
        view.onIndoorsyCountChanged(0);
    }

    public void loadTagHistory(ArrayList<IndoorsyListResponse.TagInfo> tagInfos) {
        tagIds = TagHistoryFacade.INSTANCE.getRecommendTags(tagInfos);
        // With fewer than two ids there is nothing to pair, so neither the held details nor the
        // network is used.
        if (tagIds.size() < 2) {
            return;
        }
        //如果已经拿过tag详情的接口   就不重复拿了
        if (tagInfoDetails != null) {
            List<TagHistoryInfoDetail> details = buildTagHistoryDetails();
            // Held details are used only if both ids matched; with one match or none, the details
            // are fetched again.
            if (details != null && details.size() == 2) {
                view.showTagHistory(details);
            } else {
                requestTagHistoryInfo(tagIds);
            }
            return;
        }
        requestTagHistoryInfo(tagIds);
    }

    public final List<TagHistoryInfoDetail> buildTagHistoryDetails() {
        List<TagHistoryInfoDetail> details = new ArrayList<>();
        TagHistoryInfoDetail detail1 = null;
        TagHistoryInfoDetail detail2 = null;

        String tagId1 = tagIds.get(0);
        String tagId2 = tagIds.get(1);
        // Scans every detail, and when several share an id the last one wins. If both ids are
        // equal, the same detail fills both slots. The result can hold 0, 1 or 2 entries.
        for (int i = 0; i < tagInfoDetails.size(); i++) {
            String tagId = tagInfoDetails.get(i).getTagId();
            if (tagId1.equals(tagId)) {
                detail1 = tagInfoDetails.get(i);
            }

            if (tagId2.equals(tagId)) {
                detail2 = tagInfoDetails.get(i);
            }
        }

        if (detail1 != null) {
            details.add(detail1);
        }

        if (detail2 != null) {
            details.add(detail2);
        }
        return details;
    }

    public final void requestTagHistoryInfo(List<String> ids) {
        addSubscribes(model.getTagHistoryInfo(joinTagIds(ids))
                        .subscribeOn(getIOThread())
                        .observeOn(getMainLooper())
                        .subscribe(response -> onTagHistoryLoaded(response),
                                defaultErrorAction())
        );
    }

    public final String joinTagIds(List<String> tagIds) {
        StringBuilder allTagIds = new StringBuilder();
        for (int i = 0; i < tagIds.size(); i++) {
            // Each id is followed by a pipe, so the ids a and b become a|b|, and an empty list
            // gives an empty string.
            allTagIds.append(tagIds.get(i)).append("|");
        }

        return allTagIds.toString();
    }

    private void onTagHistoryLoaded(TagHistoryInfoResponse response) {
        if (response != null && response.isSuccess()) {
            if (response.getData() != null && response.getData().getBaseInfoMap() != null) {
                tagInfoDetails = new ArrayList<>(response.getData().getBaseInfoMap().values());
                // At least two details must arrive before the view is called. The list passed can
                // still hold fewer than two entries when the ids match fewer details.
                if (tagInfoDetails.size() >= 2) {
                    view.showTagHistory(buildTagHistoryDetails());
                }
            }
        }
    }

    public void loadEvents() {
        addSubscribes(model.getEventList()
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<IndoorsyEventResponse>() {
                    @Override
                    public void call(IndoorsyEventResponse response) {
                        if (response != null && response.isSuccess() && response.getEventList() != null) {
                            ArrayList<IndoorsyEvent> eventList = response.getEventList();
                            // shift each event's index by its position in the list
                            for (int i = 0; i < eventList.size(); i++) {
                                if (eventList.get(i).view == null || eventList.get(i).view.getIndex() == null) {
                                    continue;
                                }

                                // For example, an event at position 2 with index 3 ends up with
                                // index 5. Events without a view or index are skipped.
                                eventList.get(i).view.setIndex(eventList.get(i).view.getIndex() + i);
                            }
                            // Failed, null or list-less responses show nothing, and thrown errors
                            // go to defaultErrorAction.
                            view.showIndoorsyEvents(eventList);
                        }
                    }
                }, defaultErrorAction())
        );
    }
}
