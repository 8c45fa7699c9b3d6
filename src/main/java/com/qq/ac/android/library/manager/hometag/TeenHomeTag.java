/*
 * Tag source used in teen mode. It has no tags of its own and returns a new empty list on each
 * call. A supplied list comes back as the same instance, with no sorting or caching.
 */
package com.qq.ac.android.library.manager.hometag;

import com.qq.ac.android.bean.HomeTagBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TeenHomeTag implements BaseHomeTag {
    public static final TeenHomeTag INSTANCE = new TeenHomeTag();

    private TeenHomeTag() {
    }

    @Override
    public ArrayList<HomeTagBean> getTagList() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<HomeTagBean> sortTags(ArrayList<HomeTagBean> src) {
        Intrinsics.checkNotNullParameter(src, "src");
        return src;
    }
}
