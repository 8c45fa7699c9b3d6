package com.qq.ac.glide.utils;

import android.graphics.Bitmap;

/**
 * SharpP解码相关监听接口
 */
public interface SharpPDecoderListener {

  /**
   * 计算获得的缩放比例
   *
   * @param inputWidth 宽度
   * @param inputHeight 高度
   */
  ImageScale computeScale(int inputWidth, int inputHeight);


  /**
   * 接收Bitmap解码
   *
   * @param width 缩放后宽度
   * @param height 缩放后高度
   * @param bitmapConfig 配置
   */
  Bitmap decode(int width, int height, Bitmap.Config bitmapConfig);
}
