package com.qq.ac.gdt;

public final class  BuildConfig {
}
