/*
 * Holds one child of a dynamic module: its display data, click action, report map, nested
 * children, position and async string. It also derives report values from these. getItemId goes
 * through the report info built from the action, while the trace id is read straight from the
 * report map.
 */
package com.qq.ac.android.view.dynamicview.bean;

import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.util.DyToReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 动态模块里的一个子项：展示数据、跳转动作与上报参数
 */
public class DySubViewActionBase implements Serializable {
    private SubViewData view;
    private Map<String, Object> report;
    private ViewAction action;
    private ArrayList<DySubViewActionBase> children;
    /**
     * Position of the item in its module. A view can overwrite it with the shown position before
     * reporting.
     */
    private int itemSeq;
    private String async;

    public DySubViewActionBase(SubViewData view, Map<String, Object> report, ViewAction action,
                               ArrayList<DySubViewActionBase> children, int itemSeq, String async) {
        this.view = view;
        this.report = report;
        this.action = action;
        this.children = children;
        this.itemSeq = itemSeq;
        this.async = async;
    }

    public SubViewData getView() {
        return view;
    }

    public Map<String, Object> getReport() {
        return report;
    }

    public ViewAction getAction() {
        return action;
    }

    public ArrayList<DySubViewActionBase> getChildren() {
        return children;
    }

    public int getItemSeq() {
        return itemSeq;
    }

    public void setItemSeq(int itemSeq) {
        this.itemSeq = itemSeq;
    }

    public String getAsync() {
        return async;
    }

    public DyReportInfo getDyReportInfo() {
        return DyToReportUtil.INSTANCE.fromViewAction(action);
    }

    /** The item's id, as its report info (taken from the action) names it. */
    public String getItemId() {
        DyReportInfo info = getDyReportInfo();
        // Null when the action yields no report info.
        return info != null ? info.getItemId() : null;
    }

    /**
     * 推荐算法下发的 trace_id，带它的子项需要做推荐上报
     */
    public String getReportTraceId() {
        // Any value type is accepted and turned into text, so a numeric trace_id of 123 reads as
        // "123". A missing map or key gives null.
        Object traceId = report != null ? report.get("trace_id") : null;
        return traceId != null ? traceId.toString() : null;
    }

    public boolean isNeedIntelligentReport() {
        String traceId = getReportTraceId();
        // An empty string counts as absent.
        return traceId != null && !traceId.isEmpty();
    }
}
