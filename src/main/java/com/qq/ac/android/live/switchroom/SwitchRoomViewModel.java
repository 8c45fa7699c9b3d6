/*
 * Holds the state for switching rooms: it fetches the anchor list, publishes it through LiveData,
 * and tracks the current and furthest-reached positions. requestAnchorList throttles network calls
 * to one per ten minutes unless forced. On success, the response's list, or null, goes into the
 * LiveData; on failure, a toast is shown. UI code attaches through observeAnchorList with a
 * lifecycle owner, so the list reaches it only while that owner is active.
 */
package com.qq.ac.android.live.switchroom;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.qq.ac.android.live.request.LiveRequestModel;
import com.qq.ac.android.live.request.bean.GetAnchorListResponse;
import com.qq.ac.android.live.request.bean.GetAnchorListResponse.AnchorInfo;
import com.qq.ac.android.network.Callback;
import com.qq.ac.android.network.Response;
import com.tencent.falco.base.libapi.toast.ToastInterface;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SwitchRoomViewModel extends ViewModel {
    public final ToastInterface toast;
    public final LiveRequestModel requestModel;
    public final MutableLiveData<List<AnchorInfo>> anchorListLiveData;
    /**
     * Starts at 0, so the first unforced request always goes through.
     */
    public long lastRequestTime;
    public int currentPosition;
    public int maxPosition;

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final int getMaxPosition() {
        return this.maxPosition;
    }

    public final boolean requestAnchorList(boolean forceRefresh) {
        long time = System.currentTimeMillis();
        // Unless forced, skip the request if the last one was less than ten minutes ago
        if (!forceRefresh && time - this.lastRequestTime < 10 * 60 * 1000) {
            return false;
        } else {
            // The timestamp is stored before the response arrives, so a failed request still
            // blocks unforced retries for ten minutes.
            this.lastRequestTime = time;
            this.requestModel.getAnchorRoomList(new Callback<GetAnchorListResponse>() {
                @Override
                public void onSuccess(Response<GetAnchorListResponse> response) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    GetAnchorListResponse data = (GetAnchorListResponse) response.getData();
                    List anchorList = data != null ? data.getAnchorList() : null;
                    // A response without a body publishes null, so observers must accept a null
                    // list.
                    SwitchRoomViewModel.this.setAnchorList(anchorList);
                }

                @Override
                public void onFailure(Response<GetAnchorListResponse> response, Throwable throwable) {
                    String toastMessage = null;
                    // A server message takes priority; the generic network-failure text appears
                    // only when there is no message but there is a throwable, and with neither, no
                    // toast is shown.
                    if (!TextUtils.isEmpty(response != null ? response.getMsg() : null)) {
                        if (response != null) {
                            toastMessage = response.getMsg();
                        }

                        SwitchRoomViewModel.this.toast.showToast(toastMessage, 1);
                    } else if (throwable != null) {
                        SwitchRoomViewModel.this.toast.showToast("通往二次元的网络故障啦", 1);
                    }

                }
            });
            return true;
        }
    }

    public final void observeAnchorList(LifecycleOwner owner, Observer<List<AnchorInfo>> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        this.anchorListLiveData.observe(owner, observer);
    }

    public final void updatePosition(int position) {
        // maxPosition only grows; for example, positions 3 then 1 leave the maximum at 3 and the
        // current position at 1.
        if (position > this.maxPosition) {
            this.maxPosition = position;
        }

        this.currentPosition = position;
    }

    public final void setAnchorList(List<AnchorInfo> list) {
        this.anchorListLiveData.setValue(list);
    }

    public SwitchRoomViewModel(ToastInterface toastInterface) {
        Intrinsics.checkNotNullParameter(toastInterface, "toastInterface");
        this.toast = toastInterface;
        this.requestModel = new LiveRequestModel();
        // The LiveData starts with no value, so observers receive nothing until the first
        // successful response.
        this.anchorListLiveData = new MutableLiveData();
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
