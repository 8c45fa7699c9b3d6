package com.qq.ac.android.live.noble;

import com.qq.ac.android.live.request.bean.GetNobleInfoResponse;

/**
 * Told when the user's noble info has been fetched.
 */
public interface OnLiveNobleInfoListener {
    void onNobleInfoLoaded(GetNobleInfoResponse response);
}
