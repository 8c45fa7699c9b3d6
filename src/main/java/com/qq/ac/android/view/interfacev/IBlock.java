/*
 * A clickable block whose visibility the caller can switch on or off.
 */
package com.qq.ac.android.view.interfacev;

public abstract interface IBlock {
    public abstract void onBlockClick();
    public abstract void setBlockVisible(boolean visible);
}
