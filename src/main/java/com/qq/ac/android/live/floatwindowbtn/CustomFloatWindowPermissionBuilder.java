/*
 * Builds a floating-window permission service on Settings.canDrawOverlays. onCreate must run first
 * to store a context; until then hasFWPermission reports false. The activity form of
 * requestPermissionAndDoJump opens the system overlay page for this package when permission is
 * missing. Both forms run the action at once.
 */
package com.qq.ac.android.live.floatwindowbtn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the floating-window permission service on Android's "draw over other apps" setting:
 * asking opens the system page for it, then runs the follow-up action.
 */
public final class CustomFloatWindowPermissionBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(ServiceAccessor serviceAccessor) {
        return new FloatWindowPermissionInterface() {
            private Context context;

            @Override
            public void onCreate(Context context) {
                // Keeps the application context, so the service does not hold on to the caller's
                // activity.
                this.context = context.getApplicationContext();
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void clearEventOutput() {
            }

            @Override
            public boolean hasFWPermission() {
                return context != null && Settings.canDrawOverlays(context);
            }

            @Override
            public void requestPermissionAndDoJump(Activity activity, Runnable action) {
                // The action runs right after startActivity, without waiting for the user's
                // choice, so it must cope with the permission still being missing.
                if (!hasFWPermission()) {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())));
                }
                action.run();
            }

            @Override
            public void requestPermissionAndDoJump(Runnable action) {
                // Runs the action without checking or asking for the permission.
                action.run();
            }
        };
    }
}
