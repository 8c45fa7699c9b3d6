/*
 * A plain Serializable holder with two public string fields and no logic.
 */
package com.qq.ac.android.bean;

import java.io.Serializable;

/**
 * 要播放的一集动画：视频 vid（或本地路径）与集数
 */
public class Animation implements Serializable {
    public String vid;
    public String seqNo;
}
