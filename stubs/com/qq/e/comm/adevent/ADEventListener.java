// Stand-in for the ad SDK's event listener.
package com.qq.e.comm.adevent;

public interface ADEventListener {
    void onADEvent(ADEvent event);
}
