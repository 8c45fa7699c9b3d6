// Stand-in for the live media engine's element registry: no roles are configured.
package com.tencent.pe;

import java.util.HashMap;
import java.util.Map;

public class MediaElementBuilder {
    private static final MediaElementBuilder INSTANCE = new MediaElementBuilder();
    private final Map<String, Object> roles = new HashMap<>();

    public static MediaElementBuilder instance() { return INSTANCE; }
    public Map<String, Object> getRolMap() { return roles; }
}
