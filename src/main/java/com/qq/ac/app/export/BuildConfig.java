package com.qq.ac.app.export;

public final class BuildConfig {
}
