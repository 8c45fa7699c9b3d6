package com.qq.ac.android.library.manager;

/**
 * The carrier's free-data card: with it, reading on mobile data shows the card's message instead
 * of the data warning. No carrier service answers here, so the card stays off.
 */
public class DWKManager {
    public static boolean enabled = false;

    public static void init() {
        enabled = false;
    }
}
