/*
 * One display row: its kind, payload, group id and expanded, first and last flags.
 */
package com.qq.ac.android.view.expand.recyclerview;

public class RenderData {
    public int viewType;
    public Object data;
    public int groupId;
    public boolean expanded = false;
    public boolean last;
    public boolean first;
}
