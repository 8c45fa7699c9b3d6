package com.qq.ac.lib;

public final class BuildConfig {
}
