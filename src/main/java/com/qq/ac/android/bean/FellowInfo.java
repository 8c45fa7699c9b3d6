package com.qq.ac.android.bean;

public class FellowInfo {
}
