package com.qq.ac.http.dns;

public final class  BuildConfig {
}
