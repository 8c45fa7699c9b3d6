/*
 * Single entry point for the home screen's tag tabs. Each call chooses a tag source at call time,
 * the teen one when TeenManager reports teen mode and the normal one otherwise, and forwards to
 * it. getHomeTagList returns that source's current list, and filterHomeTags reorders a
 * caller-supplied list through the same source.
 */
package com.qq.ac.android.library.manager.hometag;

import com.qq.ac.android.bean.HomeTagBean;
import com.qq.ac.android.teen.manager.TeenManager;
import com.qq.ac.android.utils.SharedPreferencesUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HomeTagManager {
    public static final HomeTagManager INSTANCE = new HomeTagManager();

    private HomeTagManager() {
    }

    public final BaseHomeTag getCurrentHomeTag() {
        return TeenManager.INSTANCE.isTeenModeEnabled() ? TeenHomeTag.INSTANCE : NormalHomeTag.INSTANCE;
    }

    public final ArrayList<HomeTagBean> getHomeTagList() {
        return getCurrentHomeTag().getTagList();
    }

    public final boolean isTagSwitchOn() {
        return SharedPreferencesUtil.isInterfaceOrderAuto();
    }

    public final ArrayList<HomeTagBean> filterHomeTags(ArrayList<HomeTagBean> src) {
        Intrinsics.checkNotNullParameter(src, "src");
        return getCurrentHomeTag().sortTags(src);
    }
}
