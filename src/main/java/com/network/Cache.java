package com.network;

import java.util.Collections;
import java.util.Map;

/**
 * Only the header map of an entry is modelled. It starts as an empty map, never null.
 */
public interface Cache {

    /**
     * A cache entry.
     */
    public static class Entry {

        /**
         * The HTTP response headers.
         */
        public Map<String, String> headers = Collections.emptyMap();
    }

}
