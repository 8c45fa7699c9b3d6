// Stand-in for the Midas subscription request.
package com.tencent.midas.api.request;

public class APMidasSubscribeRequest extends APMidasBaseRequest {
    public String serviceCode, serviceName, productId;
    public boolean autoPay;

    public void setServiceCode(String v) { serviceCode = v; }
    public void setServiceName(String v) { serviceName = v; }
    public void setProductId(String v) { productId = v; }
    public void setAutoPay(boolean v) { autoPay = v; }
}
