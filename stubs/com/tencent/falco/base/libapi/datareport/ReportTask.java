package com.tencent.falco.base.libapi.datareport;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the live SDK's report task: collects its fields; no report server, so send() delivers nowhere.
public class ReportTask {
    public final Map<String, Object> values = new HashMap<>();

    private ReportTask put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public ReportTask setPage(String v) {
        return put("page", v);
    }

    public ReportTask setPageDesc(String v) {
        return put("page_desc", v);
    }

    public ReportTask setModule(String v) {
        return put("module", v);
    }

    public ReportTask setModuleDesc(String v) {
        return put("module_desc", v);
    }

    public ReportTask setActType(String v) {
        return put("act_type", v);
    }

    public ReportTask setActTypeDesc(String v) {
        return put("act_type_desc", v);
    }

    public ReportTask setCommonet(String v) {
        return put("comment", v);
    }

    public ReportTask setRealTimeUpload(boolean v) {
        return put("realtime", v);
    }

    public ReportTask addKeyValue(String key, Object value) {
        return put(key, value);
    }

    public void send() {
    }
}
