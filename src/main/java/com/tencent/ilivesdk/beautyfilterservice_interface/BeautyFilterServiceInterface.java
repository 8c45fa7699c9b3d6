/*
 * Service interface exposing a beauty filter object and its SDK initialization interface under the
 * common service base type.
 */
package com.tencent.ilivesdk.beautyfilterservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilive.beautyfilter.imp.BeautyFilterInterface;
import com.tencent.ilive.beautyfilter.imp.BeautyFilterSDKInitInterface;

public interface BeautyFilterServiceInterface extends ServiceBaseInterface {
    BeautyFilterInterface getBeautyFilter();
    BeautyFilterSDKInitInterface getBeautyFilterInit();
}
