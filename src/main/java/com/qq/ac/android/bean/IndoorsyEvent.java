/*
 * Pairs a ViewAction with the SubViewData it belongs to, as a BaseTopic.
 */
package com.qq.ac.android.bean;

import com.qq.ac.android.view.dynamicview.bean.SubViewData;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

public class IndoorsyEvent implements BaseTopic {
    public ViewAction action;
    public SubViewData view;
}
