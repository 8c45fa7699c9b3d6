/*
 * Loads a module's update items page by page and keeps them in one list shared with the view. Page
 * 1 replaces the list, and later pages merge in only items not already present. Each outcome is
 * reported to the view with the module id. The cached user flag is compared with the stored one,
 * so refreshIfChanged can clear and reload when it differs.
 */
package com.qq.ac.android.update;

import android.text.TextUtils;

import com.qq.ac.android.bean.DailyDetailInfo;
import com.qq.ac.android.bean.httpresponse.DailyDetailResponse;
import com.qq.ac.android.model.DailyDetailModel;
import com.qq.ac.android.presenter.BasePresenter;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DailyDetailPresenter extends BasePresenter implements IUpdateContract.IDailyDetailPresenter {

    public IUpdateContract.IDailyDetailView view;
    public DailyDetailModel model;
    public int cachedFlag;//用户性别

    /**
     * Holds the items from every loaded page; getUpdateItems hands out this same instance, so the
     * view sees every clear and add.
     */
    public List<DailyDetailInfo.UpdateItemData> updateItems = new ArrayList<>();
    public String moduleId;
    /**
     * Last requested page, starting at 1; loadNextPage increments it before the request.
     */
    public int page = 1;

    public DailyDetailPresenter(IUpdateContract.IDailyDetailView view, String moduleId) {
        this.view = view;
        this.moduleId = moduleId;
        model = new DailyDetailModel();
        cachedFlag = SharedPreferencesUtil.getUserSexual();
    }

    /**
     * Appends item unless an element already matches by isSame, using a linear scan, so merging a
     * page of m items into n existing ones costs up to n*m checks.
     */
    public final void addIfAbsent(List<DailyDetailInfo.UpdateItemData> items, DailyDetailInfo.UpdateItemData item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.isEmpty()) {
            items.add(item);
        } else {
            boolean existed = false;
            for (DailyDetailInfo.UpdateItemData it : items) {
                if (it.isSame(item)) {
                    existed = true;
                    break;
                }
            }
            if (!existed) {
                items.add(item);
            }
        }
    }

    /**
     * 判断 本次拉数据时用户信息,与上次拉数据时的用户信息是否一至
     *
     * @return true 不一至 ; false 为一至
     */
    public final boolean hasFlagChanged() {
        if (cachedFlag != SharedPreferencesUtil.getUserSexual()) {
            return true;
        }
        return false;
    }

    public final void loadPage(final int page) {
        addSubscribes(model.fetchDetail(moduleId, page)
                .subscribeOn(getIOThread())
                .observeOn(getMainLooper())
                .subscribe(new Action1<DailyDetailResponse>() {
                    @Override
                    public void call(DailyDetailResponse response) {
                        // A response counts as success only if it reports success and carries a
                        // non-empty module id; anything else goes to onLoadError with the server
                        // message.
                        if (response.isSuccess() && !TextUtils.isEmpty(response.getModuleId())) {
                            // 请求成功
                            if (page == 1) {
                                updateItems.clear();
                                if (response.getUpdateItemData() != null) {
                                    updateItems.addAll(response.getUpdateItemData());
                                }
                            } else {
                                // Later pages may repeat items from earlier ones, so each item is
                                // added only if absent.
                                if (response.getUpdateItemData() != null) {
                                    for (DailyDetailInfo.UpdateItemData itemData : response.getUpdateItemData()) {
                                        addIfAbsent(updateItems, itemData);
                                    }
                                }
                            }
                            view.onPageLoaded(moduleId, page, response.isEnd());
                        } else {
                            view.onLoadError(moduleId, response.msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors thrown by the request reach the view with a null message.
                        view.onLoadError(moduleId, null);
                    }
                }));
    }

    @Override
    public void loadNextPage() {
        loadPage(++page);
    }


    @Override
    public void refresh() {
        page = 1;
        loadPage(page);
    }

    @Override
    public void refreshIfChanged() {
        if (hasFlagChanged()) {
            updateItems.clear();
            // The cache is updated before refreshing, so a later call sees no change and does not
            // reload again.
            cachedFlag = SharedPreferencesUtil.getUserSexual();
            view.onCacheCleared();
            refresh();
        }
    }

    @Override
    public List<DailyDetailInfo.UpdateItemData> getUpdateItems() {
        return updateItems;
    }
}
