// Stand-in for Weex's environment: the application given at init.
package org.apache.weex;

import android.app.Application;

public class WXEnvironment {
    static Application application;
    public static Application getApplication() { return application; }
}
