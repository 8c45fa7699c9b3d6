// Stand-in for the Midas goods request.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public String prodcutId, goodsTokenUrl;
    public int mallType, tokenType;

    public void setProdcutId(String v) { prodcutId = v; }
    public void setGoodsTokenUrl(String v) { goodsTokenUrl = v; }
    public void setMallType(int v) { mallType = v; }
    public void setTokenType(int v) { tokenType = v; }
}
