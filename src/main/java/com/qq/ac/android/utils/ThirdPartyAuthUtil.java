/*
 * Reads the scheme whitelist JSON from SharedPreferencesUtil and parses it with GsonUtil into
 * UrlConfig.ThirdPartyAuth entries afresh on every call, with nothing cached. One method tests
 * whether a URL starts with a listed scheme; the other returns the secret of the entry whose app
 * ID matches.
 */
package com.qq.ac.android.utils;

import com.qq.ac.android.bean.UrlConfig;

import kotlin.jvm.internal.Intrinsics;

public final class ThirdPartyAuthUtil {
    public static final ThirdPartyAuthUtil instance = new ThirdPartyAuthUtil();

    private ThirdPartyAuthUtil() {
    }

    public final boolean isThirdPartyScheme(String url) {
        String whitelist = SharedPreferencesUtil.getSchemeWhitelist();
        Iterable<UrlConfig.ThirdPartyAuth> authList =
                (Iterable<UrlConfig.ThirdPartyAuth>) GsonUtil.jsonToList(whitelist, UrlConfig.ThirdPartyAuth[].class);
        boolean result = false;
        if (authList != null) {
            for (UrlConfig.ThirdPartyAuth it : authList) {
                // A prefix test, so any URL starting with an entry's authScheme passes; a null url
                // or null list gives false.
                if (url != null && url.startsWith(it.authScheme)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public final String getSecretByChannelId(String channelId) {
        String whitelist = SharedPreferencesUtil.getSchemeWhitelist();
        Iterable<UrlConfig.ThirdPartyAuth> authList =
                (Iterable<UrlConfig.ThirdPartyAuth>) GsonUtil.jsonToList(whitelist, UrlConfig.ThirdPartyAuth[].class);
        String result = "";
        if (authList != null) {
            for (UrlConfig.ThirdPartyAuth it : authList) {
                // Intrinsics.areEqual is a null-aware equals; the first match wins and "" is
                // returned when none matches.
                if (Intrinsics.areEqual(channelId, it.appId)) {
                    result = it.secret;
                    break;
                }
            }
        }

        return result;
    }
}
