package com.qq.ac.android.view.interfacev;

/**
 * The view side of a presenter: every screen interface of interfacev extends it.
 */
public interface IView {
}
