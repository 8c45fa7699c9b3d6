/*
 * The three splash stages, one constant per stage.
 */
package com.qq.ac.android.splash.data

/**
 * 开屏所处阶段：首屏、次屏或广告开屏
 */
enum class SplashLoadState {
    PRIMARY,
    SECONDARY,
    GDT
}
