// Stand-in for the Midas payment request base: holds what the caller sets.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public static class MPInfo { public String payChannel = ""; }

    public String reserv = "";
    public MPInfo mpInfo = new MPInfo();
    private String offerId, openId, openKey, sessionId, sessionType, zoneId, pf, pfKey, acctType, saveValue;
    private boolean canChange = true;
    private int resId;

    public String getOfferId() { return offerId; }
    public String getPf() { return pf; }
    public String getSaveValue() { return saveValue; }
    public void setOfferId(String v) { offerId = v; }
    public void setOpenId(String v) { openId = v; }
    public void setOpenKey(String v) { openKey = v; }
    public void setSessionId(String v) { sessionId = v; }
    public void setSessionType(String v) { sessionType = v; }
    public void setZoneId(String v) { zoneId = v; }
    public void setPf(String v) { pf = v; }
    public void setPfKey(String v) { pfKey = v; }
    public void setAcctType(String v) { acctType = v; }
    public void setSaveValue(String v) { saveValue = v; }
    public void setIsCanChange(boolean v) { canChange = v; }
    public void setResId(int v) { resId = v; }
}
