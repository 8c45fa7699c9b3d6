package com.tencent.ilive.uicomponent.ecommercecomponent_interface;

// Stand-in for the live SDK's interface ECommerceAdapter (not in the first commit).
public interface ECommerceAdapter {
    com.tencent.falco.base.libapi.login.LoginServiceInterface getLoginService();
    void onECommerceIconVisible(boolean b);
    com.tencent.falco.base.libapi.datareport.DataReportInterface getDataReport();
}
