// Stand-in for the live media engine's audience player: no AV room or decoder here, so nothing plays and no events come.
package com.tencent.pe.helper;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilive.opensdk.params.RtcRoomEnterParams;

import java.lang.ref.WeakReference;

public class PhonePlayerHelper {
    private RtcCoreEventObserver observer;

    public void createMediaRoom(Context context) { }
    public void enterAVRoom(RtcRoomEnterParams params) { }
    public void exitAVRoom() { }
    public void createDownLoadUser(String uin) { }
    public void renderCreateMainView(WeakReference<? extends ViewGroup> parent, int type) { }
    public void renderCreateBackground(WeakReference<? extends ViewGroup> parent) { }
    public void registerEvents(RtcCoreEventObserver o) { observer = o; }
    public Rect getDisplayViewRect() { return new Rect(); }
    public void onRequestPermissionsResult(Context context, int requestCode, int[] grantResults) { }
    public void startUser() { }
    public void pauseUser() { }
    public void resumeUser() { }
    public void stopUser() { }
    public void deleteUser() { }
    public void stopCanvasBackground() { }
    public void destroyRenderBackground() { }
}
