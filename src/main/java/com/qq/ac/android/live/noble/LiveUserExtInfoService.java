/*
 * Declares a live-room service that fetches, caches and clears noble info, exposes the current
 * noble level and notifies one registered listener.
 */
package com.qq.ac.android.live.noble;

import com.qq.ac.android.live.request.bean.GetNobleInfoResponse;
import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface LiveUserExtInfoService extends ServiceBaseInterface {


    void clearListener();

    int getNobleLevel();

    void requestNobleInfo(boolean force);

    GetNobleInfoResponse getNobleInfo();

    void clearNobleInfo();

    void setNobleInfoListener(OnLiveNobleInfoListener listener);
}
