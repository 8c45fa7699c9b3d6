package com.qq.ac.baselibrary;

public final class  BuildConfig {
}
