// Stand-in for the page-report SDK's component builder: keeps the settings.
package com.tencent.qqlive.module.videoreport.dtreport;

import com.tencent.qqlive.module.videoreport.IVideoReportComponent;
import com.tencent.qqlive.module.videoreport.dtreport.api.IDTParamProvider;

public class DTReportComponent implements IVideoReportComponent {
    public final IDTParamProvider paramProvider;
    public Object reporter;

    private DTReportComponent(IDTParamProvider p) { paramProvider = p; }

    public static Builder builder(IDTParamProvider provider) { return new Builder(provider); }

    public static class Builder {
        private final DTReportComponent c;
        Builder(IDTParamProvider p) { c = new DTReportComponent(p); }
        /**
         * These setters drop their values here, unlike the SDK builder, which applies them;
         * build() keeps only the provider and dtReport's reporter.
         */
        public Builder enableDebug(boolean v) { return this; }
        public Builder independentPageOut(boolean v) { return this; }
        public Builder elementFormatMode(int v) { return this; }
        public Builder dtReport(Object reporter) { c.reporter = reporter; return this; }
        public Builder audioTimeReportHeartBeatInterval(int v) { return this; }
        public Builder audioTimePinInterval(int v) { return this; }
        public Builder appTimeReportHeartBeatInterval(int v) { return this; }
        public Builder appTimeReportTimePinInterval(int v) { return this; }
        public DTReportComponent build() { return c; }
    }
}
