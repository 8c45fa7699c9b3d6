/*
 * Returns one user object per hybrid type. It builds an H5User or WeexUser on first request and
 * caches it in a static map, so every later call for that type reuses it.
 */
package com.qq.ac.android.library.common.hybride.user;

import com.qq.ac.android.library.common.hybride.base.EHybridType;

import java.util.HashMap;

/**
 * @description:  工厂类
 */
public final class UserFactory {

    public static final UserFactory instance = new UserFactory();

    /**
     * Shared lazy cache, with at most one entry per supported type.
     */
    public static HashMap<EHybridType, IUserInterface<Object>> users  = new HashMap<>();

    /**
     * A null type throws on the switch. Unsupported types return null without caching.
     */
    public final <T> IUserInterface<T> getUser(EHybridType type) {
        IUserInterface user = users.get(type);
        switch (type) {
            case WEB:
                if (user == null) {
                    user = new H5User();
                    users.put(type, user);
                }
                return user;
            case WEEX:
                if (user == null) {
                    user = new WeexUser();
                    users.put(type, user);
                }
                return user;
            default:
                return null;
        }
    }

    private UserFactory() {
    }
}
