/*
 * Converts view actions and jump actions into DyReportInfo report records. A null view action gets
 * a fixed "default" record, while a null jump action gets null. A jump action is rebuilt as a
 * ViewAction from its name and params and then follows the view-action path, so both kinds produce
 * the same record shape. The nested Instance holds no state and forwards each call to the static
 * method of the same name.
 */
package com.qq.ac.android.report.report.util;

import com.qq.ac.android.bean.ViewJumpAction;
import com.qq.ac.android.report.report.DyReportInfo;
import com.qq.ac.android.view.dynamicview.bean.ViewAction;

public final class DyToReportUtil {
    /** Callers write both DyToReportUtil.fromViewAction(..) and DyToReportUtil.INSTANCE.fromViewAction(..). */
    public static final Instance INSTANCE = new Instance();

    private DyToReportUtil() {
    }

    /**
     * The record is built from the whole action; only null is replaced by the default record.
     */
    public static DyReportInfo fromViewAction(ViewAction action) {
        return action == null ? createDefault() : new DyReportInfo(action);
    }

    public static DyReportInfo createDefault() {
        return new DyReportInfo("default", "");
    }


    /**
     * Unlike fromViewAction, a null input gives null rather than the default record, so callers
     * must check the result before using it.
     */
    public static DyReportInfo fromJumpAction(ViewJumpAction action) {
        if (action == null) {
            return null;
        }
        // the third constructor argument keeps its default value
        return fromViewAction(new ViewAction(action.getName(), action.getParams(), ""));
    }

    /** A null action has no name: "". */
    public static String getActionName(ViewAction action) {
        String name = action == null ? null : action.getName();
        return name == null ? "" : name;
    }

    public static final class Instance {
        private Instance() {
        }

        public DyReportInfo fromViewAction(ViewAction action) {
            return DyToReportUtil.fromViewAction(action);
        }

        public DyReportInfo fromJumpAction(ViewJumpAction action) {
            return DyToReportUtil.fromJumpAction(action);
        }

        public String getActionName(ViewAction action) {
            return DyToReportUtil.getActionName(action);
        }
    }
}
