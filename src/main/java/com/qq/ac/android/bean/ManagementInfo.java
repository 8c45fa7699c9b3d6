/*
 * Holds a single url value, read through getUrl or the public field.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

public class ManagementInfo implements Serializable {

    public String getUrl() {
        return url;
    }

    public String url;

}
