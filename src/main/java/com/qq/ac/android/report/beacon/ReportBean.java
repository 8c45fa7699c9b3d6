/*
 * Mutable parameter holder for a single report. Callers fill it either through plain setters or
 * through with* methods that return this for chaining, and consumers read it back through the
 * getters. Strings start empty, status starts at 0 and scene at "default", while reporter,
 * reportInfo and extraParams start null.
 */
package com.qq.ac.android.report.beacon;

import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.report.report.IReport;

import java.util.Map;

public final class ReportBean {

    /**
     * Instance constant, not static. It is both the initial scene and the value withScene uses in
     * place of an empty scene.
     */
    public final String defaultScene = "default";

    public String scene = defaultScene;
    public String module = "";
    /**
     * Boxed Integer, so withStatus and setStatus accept null, and getStatus returns it as is.
     */
    public Integer status = 0;
    public String tag = "";
    public IReport reporter;
    public String itemId = "";
    public DyReportInfo reportInfo;
    public Map<String, Object> extraParams;
    public String refPage = "";
    public String flowId = "";
    /** Set explicitly, it goes before the reporter's own context id. */
    public String contextId = "";

    public final String getModule() {
        return module;
    }

    public final String getFlowId() {
        return flowId;
    }

    public final String getTag() {
        return tag;
    }

    public final IReport getReporter() {
        return reporter;
    }

    public final String getItemId() {
        return itemId;
    }

    public final DyReportInfo getReportInfo() {
        return reportInfo;
    }

    public final Integer getStatus() {
        return status;
    }

    public final String getScene() {
        return scene;
    }

    public final Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public final String getRefPage() {
        return refPage;
    }

    /**
     * True only when extra parameters are set and contain the key "exp". A null map gives false
     * instead of throwing.
     */
    public final boolean hasExpParam() {
        return extraParams != null && extraParams != null && extraParams.containsKey("exp");
    }

    public final void setModule(String module) {
        this.module = module;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setReporter(IReport reporter) {
        this.reporter = reporter;
    }

    /**
     * Writes the same reporter field as setReporter and withReporter, so whichever of these runs
     * last wins.
     */
    public final void setPageContext(IReport reporter) {
        this.reporter = reporter;
    }

    public final void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public final void setReportInfo(DyReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    /**
     * Unlike withScene, this stores an empty string as given rather than replacing it with the
     * default.
     */
    public final void setScene(String scene) {
        this.scene = scene;
    }

    public final ReportBean withRefPage(String refPage) {
        this.refPage = refPage;
        return this;
    }

    public final ReportBean withModule(String module) {
        this.module = module;
        return this;
    }

    public final ReportBean withFlowId(String flowId) {
        this.flowId = flowId;
        return this;
    }

    public final ReportBean withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final ReportBean withReporter(IReport reporter) {
        this.reporter = reporter;
        return this;
    }

    public final ReportBean withItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public final ReportBean withReportInfo(DyReportInfo reportInfo) {
        this.reportInfo = reportInfo;
        return this;
    }

    /**
     * Stores the caller's map reference, so later changes to that map show up in hasExpParam and
     * getExtraParams.
     */
    public final ReportBean withExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public final ReportBean withStatus(Integer status) {
        this.status = status;
        return this;
    }

    public final ReportBean withScene(String scene) {
        this.scene = scene;
        // Example: withScene("") leaves scene as "default", while withScene("shelf") keeps
        // "shelf". A null scene is stored as null, because the check compares only against the
        // empty string.
        if ("".equals(scene)) {
            this.scene = defaultScene;
        }
        return this;
    }

}
