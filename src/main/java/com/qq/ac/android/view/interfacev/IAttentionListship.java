/*
 * Attention-list view callbacks: refresh completion and removing an item chosen by an int
 * argument.
 */
package com.qq.ac.android.view.interfacev;

public abstract interface IAttentionListship extends IView {
    public abstract void onRefreshDone();
    public abstract void removeItem(int i);
}
