/*
 * Holds one process-wide page id in a static field, starting as an empty string, and classifies
 * screens by type. It checks whether an activity is the reading or the main activity, and whether
 * a fragment is one of the three main tab fragments.
 */
package com.qq.ac.android.report.report.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.qq.ac.android.view.activity.BeforeReadingActivity;
import com.qq.ac.android.view.activity.BookShelfFragment;
import com.qq.ac.android.view.activity.CommunityFragment;
import com.qq.ac.android.view.activity.HomePageFragment;
import com.qq.ac.android.view.activity.MainActivity;

public final class PageIdUtil {
    public static final PageIdUtil INSTANCE = new PageIdUtil();

    /**
     * Shared by every caller through the static field and overwritten by each setPageId call.
     */
    public static String pageId = "";

    private PageIdUtil() {
    }


    public final boolean isReadingOrMainActivity(Activity activity) {
        return activity instanceof BeforeReadingActivity || activity instanceof MainActivity;
    }

    public final boolean isMainTabFragment(Fragment fragment) {
        return fragment instanceof HomePageFragment || fragment instanceof CommunityFragment || fragment instanceof BookShelfFragment;
    }

    public final String getPageId() {
        return pageId;
    }

    /**
     * The argument is stored as given, so after a null is passed, getPageId returns null.
     */
    public final void setPageId(String str) {
        PageIdUtil.pageId = str;
    }
}
