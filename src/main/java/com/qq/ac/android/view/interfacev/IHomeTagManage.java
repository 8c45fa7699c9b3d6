/*
 * Tag-management callbacks: a tag added, a move described by start and moved, and edit mode
 * switched on or off.
 */
package com.qq.ac.android.view.interfacev;

import com.qq.ac.android.bean.HomeTagBean;

public interface IHomeTagManage {

    void onHomeTagAdded(HomeTagBean homeTagBean);

    void onHomeTagMoved(int start, int moved);

    void setHomeTagEditable(boolean canEdit);
}
