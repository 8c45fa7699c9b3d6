/*
 * Integer codes 1 to 4 for failures in gift data, resource query, resource download and device
 * compatibility.
 */
package com.tencent.ilive.components.luxurygift;

public class LiteLuxuryConstant {
    public static final int GET_GIFT_DATA_ERROR = 1;
    public static final int QUERY_RES_DATA_ERROR = 2;
    public static final int DOWNLOAD_RES_DATA_ERROR = 3;
    public static final int DEVICE_COMPAT_ERROR = 4;
}
