/*
 * Registers an activity lifecycle listener on an Application by wrapping it in an anonymous
 * callback that relays each of the seven lifecycle events unchanged. It reports through a Boolean
 * whether registration actually happened.
 */
package com.tencent.android.tpush.stat.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public class LifecycleCallbackRegistrar
{
  // Forwards every activity lifecycle event to the listener; requires API level 14
  public static Boolean registerLifecycleCallbacks(Application application, Application.ActivityLifecycleCallbacks listener)
  {
    // Starts as FALSE so that every early exit and the failure path report that nothing was
    // registered.
    Boolean result = Boolean.FALSE;
    // A null application, a null listener, or a platform below Ice Cream Sandwich (where
    // registerActivityLifecycleCallbacks is absent) returns FALSE without touching the
    // application.
    if ((application == null) || (listener == null) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH))
      return result;
    try
    {
      // The listener is wrapped in a new object on each call, so calling twice with the same
      // listener registers two wrappers, and each event then reaches the listener twice.
      application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
      {
        public void onActivityCreated(Activity activity, Bundle bundle)
        {
          listener.onActivityCreated(activity, bundle);
        }

        public void onActivityDestroyed(Activity activity)
        {
          listener.onActivityDestroyed(activity);
        }

        public void onActivityPaused(Activity activity)
        {
          listener.onActivityPaused(activity);
        }

        public void onActivityResumed(Activity activity)
        {
          listener.onActivityResumed(activity);
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
        {
          listener.onActivitySaveInstanceState(activity, bundle);
        }

        public void onActivityStarted(Activity activity)
        {
          listener.onActivityStarted(activity);
        }

        public void onActivityStopped(Activity activity)
        {
          listener.onActivityStopped(activity);
        }
      });
      return Boolean.TRUE;
    }
    catch (Throwable e)
    {
      // Any Throwable from registration is printed and swallowed, and control falls through to
      // return FALSE.
      e.printStackTrace();
    }
    return result;
  }
}
