/*
 * Holds host configuration from JSON. api_path becomes the apiPath list, and open is a boxed
 * Integer, so a missing key leaves null rather than 0 and callers must check for null before
 * unboxing it.
 */
package com.qq.ac.android.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class HostConf {
    @SerializedName("api_path")
    private ArrayList<String> apiPath;
    private Integer open;

    public final ArrayList<String> getApiPath() {
        return apiPath;
    }

    public final Integer getOpen() {
        return open;
    }

    public final void setApiPath(ArrayList<String> apiPath) {
        this.apiPath = apiPath;
    }

    public final void setOpen(Integer open) {
        this.open = open;
    }
}
