package com.tencent.ilive.base.bizmodule;

import android.util.SparseArray;

// Stand-in for the live SDK's map of page types to the builders of their modules.
public class BizModulesConfig {
    private final SparseArray<BizModulesBuilder> builders = new SparseArray<>();

    public void add(int pageType, BizModulesBuilder builder) {
        builders.put(pageType, builder);
    }

    public BizModulesBuilder get(int pageType) {
        return builders.get(pageType);
    }
}
