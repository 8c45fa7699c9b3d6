package com.tencent.falco.base.libapi.datareport;

// Stand-in for the live SDK's interface DataReportInterface (not in the first commit).
public interface DataReportInterface extends com.tencent.falco.base.libapi.ServiceBaseInterface {
    java.lang.Object/*?*/ newTask();
}
