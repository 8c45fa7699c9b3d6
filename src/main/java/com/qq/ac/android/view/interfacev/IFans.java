/*
 * Fans view callbacks: a page of fans with a hasMore flag, a count change per page, and one fan's
 * info or detail.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.FansInfo;

import java.util.List;

public interface IFans {

    void onFansCountChanged(int page, int count);

    void showFansList(int page, List<FansInfo> fansList, boolean hasMore);

    void showFanInfo(FansInfo fansInfo);

    void showFanDetail(FansInfo fansInfo);

}
