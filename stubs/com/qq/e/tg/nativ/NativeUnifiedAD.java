// Stand-in for the ad SDK's native ad loader: every load answers "no ad".
package com.qq.e.tg.nativ;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) { this.listener = listener; }
    public void loadData(int count, LoadAdParams params) { AdError.later(() -> listener.onNoAD(AdError.NO_AD)); }
}
