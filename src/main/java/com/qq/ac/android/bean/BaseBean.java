/*
 * Base bean carrying a local type, -1 until setLocalType is called, and a data index starting at
 * 0; both accessors are final.
 */
package com.qq.ac.android.bean;

public class BaseBean {
    private int localType = -1;
    private int localIndex;// 数据索引值

    public final int getLocalIndex() {
        return localIndex;
    }

    public final int getLocalType() {
        return localType;
    }

    public final void setLocalIndex(int index) {
        this.localIndex = index;
    }

    public final void setLocalType(int type) {
        this.localType = type;
    }
}
