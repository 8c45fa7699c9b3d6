/*
 * Fellow list view callbacks: a refreshable list tagged with a name, a count change by type, and
 * one fellow's info or detail.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.FellowInfo;

import java.util.List;

public interface IFellow {

    void onFellowCountChanged(int type);

    void showFellowList(List<FellowInfo> fansList, boolean isRefresh, String fellowName);

    void showFellowInfo(FellowInfo fellowInfo);

    void showFellowDetail(FellowInfo fellowInfo);

}
