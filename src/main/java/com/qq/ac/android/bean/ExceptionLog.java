/*
 * Captures a Throwable as a JSON-ready crash record. Field initializers first take the time,
 * device model, Android release and app version. The constructor then adds the error class, a user
 * id, a device id and the full stack trace with the message. toString serializes the whole object
 * through GsonUtil.
 */
package com.qq.ac.android.bean;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.utils.GsonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Seconds, not milliseconds, and taken when the object is created rather than when the error
     * happened.
     */
    public long time = System.currentTimeMillis() / 1000L;

    public String device = Build.MODEL;

    public String uid;

    @SerializedName("android_version")
    public String androidVersion = Build.VERSION.RELEASE;

    @SerializedName("error_type")
    public String errorType;

    @SerializedName("stack_info")
    public String stackInfo;

    @SerializedName("app_version")
    public String appVersion = DeviceManager.getInstance().getVersionName();

    @SerializedName("device_id")
    public String deviceId;

    public ExceptionLog(Throwable e) {
        this.errorType = e.getClass().getName();
        if (LoginManager.INSTANCE != null) {
            // Uses the faked uin when the user is logged in and "0" otherwise. uid stays null if
            // LoginManager.INSTANCE is null.
            uid = "" + (LoginManager.INSTANCE.isLoggedIn() ? LoginManager.INSTANCE.getFakedUin() : "0");
        }

        deviceId = BeaconUtil.INSTANCE.getStoredConfig();

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The whole trace is written into a string. The message is then added once more on its own
        // line after the trace, when it is non-null.
        e.printStackTrace(printWriter);
        stackInfo = writer.toString();

        if (e.getMessage() != null) {
            stackInfo += "\n" + e.getMessage();
        }
        try {
            writer.flush();
            writer.close();
            printWriter.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
