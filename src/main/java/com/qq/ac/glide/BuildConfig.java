package com.qq.ac.glide;

public final class  BuildConfig {
}
