package com.youzan.mobile.zanim;

/**
 * Names the IM client in the log.
 */
public final class ZanIM {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public String getTAG() {
            return "ZanIM";
        }
    }
}
