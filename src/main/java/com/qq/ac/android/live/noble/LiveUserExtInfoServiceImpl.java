/*
 * Fetches noble info through a request model, caches the latest reply and hands it to one
 * listener. A requesting flag drops repeat calls until a callback clears it or a forced call
 * resets it. Each successful reply is compared with the cached info to toast a level rise or a
 * return to effective status before the cache is replaced.
 */
package com.qq.ac.android.live.noble;

import android.content.Context;

import com.qq.ac.android.live.request.LiveRequestModel;
import com.qq.ac.android.live.request.bean.GetNobleInfoResponse;
import com.qq.ac.android.network.Callback;
import com.qq.ac.android.network.Response;
import com.tencent.falco.base.libapi.toast.ToastInterface;

import java.util.Objects;

/**
 * 用户扩展信息
 * - 贵族信息
 */
public final class LiveUserExtInfoServiceImpl implements LiveUserExtInfoService {

    public OnLiveNobleInfoListener listener;

    public GetNobleInfoResponse nobleInfo;

    public boolean requesting;

    public ToastInterface toast;

    public LiveRequestModel requestModel;

    public LiveUserExtInfoServiceImpl(ToastInterface toast) {
        this.toast = toast;
        this.requestModel = new LiveRequestModel();
    }

    public final ToastInterface getToast() {
        return toast;
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearListener() {
        listener = null;
    }

    @Override
    public int getNobleLevel() {
        Integer levelState = null;
        if (nobleInfo != null) levelState = nobleInfo.getLevelState();
        // Level counts only when levelState is exactly 2; otherwise, or with no cached info or
        // level, the result is 0. Example: state 2 with level 5 gives 5; state 1 gives 0.
        return (levelState != null && levelState == 2) ? ((nobleInfo != null && nobleInfo.getLevel() != null) ? nobleInfo.getLevel() : 0) : 0;
    }


    @Override
    public void requestNobleInfo(boolean force) {
        // Lets a new fetch start while an earlier one is still pending.
        if (force) {
            //强制重新获取，清除上次请求的依赖的标记
            requesting = false;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        requestModel.getNobleInfo(new Callback<GetNobleInfoResponse>() {
            @Override
            public void onSuccess(Response<GetNobleInfoResponse> response) {
                requesting = false;
                if (listener != null) {
                    GetNobleInfoResponse data = response.getData();
                    // With a listener set, an empty reply returns here and the cache keeps its old
                    // info; without one, an empty reply clears the cache.
                    if (data == null) {
                        return;
                    }
                    listener.onNobleInfoLoaded(data);
                }

                // The first load never toasts because there is no earlier info to compare.
                if (nobleInfo != null) {
                    final int oldLevel = nobleInfo.getLevel() != null ? nobleInfo.getLevel() : 0;
                    final Boolean oldEffective = nobleInfo.isEffective();

                    final int newLevel = response.getData() != null && response.getData().getLevel() != null ? response.getData().getLevel() : 0;
                    final Boolean newVal = response.getData() != null ? response.getData().isEffective() : null;

                    // A rise wins: level 3 to 4 toasts promotion even if effectiveness also turned
                    // true; 4 to 4 with false to true toasts the return.
                    if (oldLevel < newLevel) {
                        String text = "荣耀时刻，恭喜晋升为【" + ((response.getData() == null || response.getData().getLevelName() == null) ? "" : response.getData().getLevelName()) + "】！";
                        ToastInterface toast = getToast();
                        if (toast != null) {
                            toast.showToast(text, 2);
                        }
                    } else if (Objects.equals(oldEffective, Boolean.FALSE) && Objects.equals(newVal, Boolean.TRUE)) {
                        String text = "【" + ((response.getData() == null || response.getData().getLevelName() == null) ? "" : response.getData().getLevelName()) + "】再临，欢迎回归！";
                        ToastInterface toast = getToast();
                        if (toast != null) {
                            toast.showToast(text, 2);
                        }
                    }
                }
                // Stored last so the comparison above sees the previous info.
                nobleInfo = response.getData();
            }

            @Override
            public void onFailure(Response<GetNobleInfoResponse> response, Throwable throwable) {
                // Failure only resets the flag; cache and listener stay.
                requesting = false;
            }
        });
    }

    @Override
    public GetNobleInfoResponse getNobleInfo() {
        return nobleInfo;
    }

    @Override
    public void clearNobleInfo() {
        nobleInfo = null;
    }

    @Override
    public void setNobleInfoListener(OnLiveNobleInfoListener listener) {
        this.listener = listener;
    }
}
