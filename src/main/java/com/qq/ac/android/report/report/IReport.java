/*
 * Contract for screens and components that take part in page reporting. Implementers expose page,
 * context and refer IDs, record which IDs were already reported, and can attach a floating layer
 * that also reports. The two getUrlParams defaults pass this object to DefaultImpls, which builds
 * a query string from the page ID, the context ID and an optional module ID.
 */
package com.qq.ac.android.report.report;

public interface IReport {

    /**
     * Passes a null module ID, so the result never contains a mod_id pair.
     */
    default String getUrlParams() {
        return DefaultImpls.getUrlParams(this);
    }

    /**
     * The argument is used as the module ID in the mod_id pair.
     */
    default String getUrlParams(String param) {
        return DefaultImpls.getUrlParams(this, param);
    }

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
     * strings, and the floating-layer calls do nothing. Url params are "refer=<page id>", then
     * "&context_id=" and "&mod_id=" when those are non-empty.
     */
    final class DefaultImpls {
        public static String getUrlParams(IReport report) {
            return getUrlParams(report, null);
        }

        public static String getUrlParams(IReport report, String modId) {
            // For example, page ID "home", context ID "c1" and module ID "m2" give
            // "refer=home&context_id=c1&mod_id=m2". Values are concatenated without URL encoding,
            // and a null page ID becomes the text "null".
            String urlParams = "refer=" + report.getReportPageId();
            // isEmpty drops both null and "" context IDs, so no empty context_id pair is appended.
            if (!android.text.TextUtils.isEmpty(report.getReportContextId())) {
                urlParams = urlParams + "&context_id=" + report.getReportContextId();
            }
            if (!android.text.TextUtils.isEmpty(modId)) {
                urlParams = urlParams + "&mod_id=" + modId;
            }
            return urlParams;
        }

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
