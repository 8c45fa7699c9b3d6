package com.qq.ac.android.library.common.hybride.base;

/**
 * Which side calls the hybrid bridge: an H5 page or a Weex page.
 */
public enum EHybridType {
    WEB,
    WEEX
}
