/*
 * Turns a gear number into an anchor role string, applies that role to the local media room on the
 * UI thread, and then reports the gear change to the server through ChangeVideoRateDataServer.
 * setGear runs the local step first and calls the server only after the role change reports event
 * type 0. setGearOnPreview saves the role in AVConfig and goes straight to the server step. The
 * static mGear holds the last gear the server accepted, and every instance shares it.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.util.Log;

import com.tencent.config.AVConfig;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.pe.MediaElementBuilder;
import com.tencent.pe.MediaRoomBuilder;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.roles.MediaRolesInfo;
import com.tencent.pe.roles.MediaRolesStrategyManager;

import java.util.Map;

public class MediaGearController {
    private static final String TAG = "MediaGearController";
    /**
     * Updated only in setRemoteGear, after the server returns errcode 0 and a listener was
     * supplied.
     */
    public static int mGear = 3;//默认3
    /**
     * Passed to the caller's listener when the local role change reports a non-zero event type; in
     * that case the server is never contacted.
     */
    public static int GEAR_ERROR_CODE = 10011;

    private MediaRolesStrategyManager mediaRolesStrategyManager = null;

    public interface OnChangeAnchorGearListener {
        void onComplete(int errcode, String errmsg);
    }

    public MediaGearController() {
        // The strategy manager is bound to the room that createRoomOnce(1) returns; if that room
        // is not a MediaRoomOpenSDK, the cast throws ClassCastException here.
        mediaRolesStrategyManager = new MediaRolesStrategyManager();
        MediaRoomOpenSDK mediaRoomOpenSDK = MediaRoomOpenSDK.class.cast(MediaRoomBuilder.instance().createRoomOnce(1));
        mediaRolesStrategyManager.initWithParam(MediaElementBuilder.instance().getRolMap(), mediaRoomOpenSDK);
    }

    private void setLocalGear(final long anchorUin, final long roomId, final int oldGear, final int gear,
                              final AVMediaRecordInterface.OnChangeAnchorGearListener listener, final AVMediaServiceAdapter adapter) {

        // Gear is 1-based, so gears 1 to 4 map to the four roles (gear 2 gives gearTemp 1, which
        // gives "anchor|960"); any other value, such as 0 or 5, keeps the default "anchor|1280",
        // the same as gear 3.
        int gearTemp = gear - 1;
        String role = "anchor|1280";
        if(gearTemp == 0){
            role = "anchor";
        }
        else if (gearTemp == 1){
            role = "anchor|960";
        }
        else if (gearTemp == 2){
            role = "anchor|1280";
        }
        else  if(gearTemp == 3){
            role = "anchor|1080";
        }

        // A final copy is needed so the anonymous Runnable and observer can capture the chosen
        // role.
        final String finalRole = role;


        // The role change is posted to the UI thread, so setLocalGear returns at once and the
        // listener is always called later, from the observer.
        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                mediaRolesStrategyManager.changeRoles( new MediaRolesInfo.MediaRolesInfoBuilder()
                        .setRoomType(0)
                        .setRoles(finalRole)
                        .build(),new RtcCoreEventObserver() {
                    @Override
                    public void onEventProcess(int i, Map<String, Object> map) {
                        // Event type 0 counts as local success; only then is the server step
                        // started and the role saved in AVConfig.
                        if (i == 0) {
                            setRemoteGear(anchorUin, roomId, oldGear, gear, listener, adapter);
                            AVConfig.setAnchorRolesConfig(finalRole);

                            Log.d(TAG, "set local gear eventType = 0, go setRemoteGear");
                        } else {
                            Log.d(TAG, "set local gear eventType != 0, simply return callback...");
                            if (listener != null) {
                                listener.onComplete(GEAR_ERROR_CODE, "local setGear error!");
                            }
                        }
                    }
                });

            }
        });



    }


    //静默设置本地档位,不会有回调
    private void setLocalGearSilent(int gear) {

        // Uses the same gear-to-role mapping as setLocalGear, but has no listener and makes no
        // server call; AVConfig is updated only when the role change succeeds.
        int gearTemp = gear - 1;
        String role = "anchor|1280";
        if(gearTemp == 0){
           role = "anchor";
        }
        else if (gearTemp == 1){
           role = "anchor|960";
        }
        else if (gearTemp == 2){
           role = "anchor|1280";
        }
        else  if(gearTemp == 3){
           role = "anchor|1080";
        }

        final String finalRole = role;


        ThreadCenter.postDefaultUITask(new Runnable() {
            @Override
            public void run() {
                mediaRolesStrategyManager.changeRoles( new MediaRolesInfo.MediaRolesInfoBuilder()
                        .setRoomType(0)
                        .setRoles(finalRole)
                        .build(),new RtcCoreEventObserver() {
                    @Override
                    public void onEventProcess(int i, Map<String, Object> map) {
                        if (i == 0) {
                            Log.d(TAG, "silent set local gear success!"+i);
                            AVConfig.setAnchorRolesConfig(finalRole);
                        } else {
                            Log.d(TAG, "silent set local gear failed!"+i);
                        }
                    }
                });

            }
        });

    }


    private void setRemoteGear(final long anchorUin, final long roomId, final int oldGear, final int gear,
                               final AVMediaRecordInterface.OnChangeAnchorGearListener listener, final AVMediaServiceAdapter adapter) {
        // The listener receives the server's errcode and errmsg unchanged, whether or not the
        // change succeeded.
        ChangeVideoRateDataServer.changeAnchorGear(adapter, anchorUin, roomId, oldGear, gear, new ChangeVideoRateDataServer.ChangeAnchorGearListener() {
            @Override
            public void onCompleted(int errcode, String errmsg) {
                // When no listener was given, this returns before the errcode check, so mGear
                // stays unchanged even when the server succeeds.
                if (null == listener) {
                    return;
                }
                listener.onComplete(errcode, errmsg);
                Log.d(TAG, "set remote get code = " + errcode);
                if (errcode == 0) {
                    mGear = gear;
                }
            }
        });
    }

    /**
     * Public entry point: the local role change runs first, and the server step follows only when
     * it succeeds.
     */
    public void setGear(final long anchorUin, final long roomId, final int oldGear, final int gear,
                        final AVMediaRecordInterface.OnChangeAnchorGearListener listener, final AVMediaServiceAdapter adapter) {
        setLocalGear(anchorUin, roomId, oldGear, gear, listener, adapter);
    }
    
    //静默预先设置
    public void setGearOnPreview(final long anchorUin, final long roomId, final int oldGear, final int gear,
                                 final AVMediaRecordInterface.OnChangeAnchorGearListener listener, final AVMediaServiceAdapter adapter) {
        // The same gear-to-role mapping as the other methods, but the role is only stored in
        // AVConfig and is not applied to the media room here.
        String role = "anchor|1280";
        int gearTemp = gear - 1;
        if(gearTemp == 0){
            role = "anchor";
        }
        else if (gearTemp == 1){
            role = "anchor|960";
        }
        else if (gearTemp == 2){
            role = "anchor|1280";
        }
        else  if(gearTemp == 3){
            role = "anchor|1080";
        }

        // Saved before, and regardless of, the server's answer, so a failed server call leaves the
        // new role in AVConfig.
        AVConfig.setAnchorRolesConfig(role);


        setRemoteGear(anchorUin, roomId, oldGear, gear, listener, adapter);

    }




}
