/*
 * An immutable pair of width and height, fixed in the constructor.
 */
package com.qq.ac.glide.utils;

/**
 * 解码后的目标宽高
 */
public class ImageScale {
  public final int width;
  public final int height;

  public ImageScale(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
