package com.qq.ac.crashreport;

public final class  BuildConfig {
}
