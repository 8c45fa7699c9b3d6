package com.qq.ac.android.report.report;

/**
 * A screen or layer that supplies page IDs and report context, and keeps track of IDs already
 * reported.
 */
public interface IReport {

    String getUrlParams();

    String getUrlParams(String param);

    String getReportContextId();

    void setReportContextId(String contextId);

    String getReportPageId();

    void addAlreadyReportId(String... ids);

    boolean checkIsNeedReport(String... ids);

    String getReportPageRefer();

    String getFromId(String modId);

    void setReportOnPauseMsg();

    void removeFloatingLayout();

    void setFloatingLayer(IReport floatingLayer);

    /**
     * Static fallbacks an implementer can delegate to. Page ID, page refer and from-ID are empty
     * strings, and the floating-layer calls do nothing.
     */
    final class DefaultImpls {
        public static String getReportPageId(IReport report) {
            return "";
        }

        public static String getReportPageRefer(IReport report) {
            return "";
        }

        public static String getFromId(IReport report, String modId) {
            return "";
        }

        public static void removeFloatingLayout(IReport report) {
        }

        public static void setFloatingLayer(IReport report, IReport floatingLayer) {
        }
    }
}
