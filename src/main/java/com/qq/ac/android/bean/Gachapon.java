package com.qq.ac.android.bean;

/**
 * 阅读页扭蛋入口：Lottie 动画包的下载地址与 md5，点击后按 JumpType 跳转
 */
public class Gachapon extends JumpType {
    public String download;
    public String md5;
    /**
     * 当前阅读的漫画，跳转时带上
     */
    public Comic comic;
}
