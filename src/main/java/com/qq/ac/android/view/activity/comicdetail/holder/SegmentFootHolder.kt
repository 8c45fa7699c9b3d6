/*
 * Footer of the chapter segment list, showing a collapse arrow on a white background rounded at
 * the bottom corners. The background is built once in the constructor. Each bind redraws the
 * arrow, turned 180 degrees when isHeader is true and left upright otherwise.
 */
package com.qq.ac.android.view.activity.comicdetail.holder

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView

import com.qq.ac.android.R
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.view.activity.comicdetail.adapter.ChapterFoot
import com.qq.ac.android.view.activity.comicdetail.adapter.ChapterSegmentAdapter
import com.qq.ac.android.view.expand.recyclerview.FootHolder

class SegmentFootHolder(val view: View, adapter: ChapterSegmentAdapter) :
  FootHolder<ChapterFoot>(view) {

  /**
   * The !! throws during construction if the layout has no collapse view.
   */
  val collapseIcon = view.findViewById<ImageView>(R.id.collapse)!!

  init {
    val radius = ScreenUtils.dpToPx(8f).toFloat()
    collapseIcon.background =
      GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // GradientDrawable takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the top corners stay square.
        cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        setColor(view.resources.getColor(R.color.white))
      }
  }

  override fun bindData(
    data: ChapterFoot?,
    isHeader: Boolean,
    position: Int,
    isDecode: Boolean,
    isFirst: Boolean,
  ) {
    val context = view.context
    // The cast requires the arrow resource to be a bitmap image.
    val bitmap =
      (context.resources.getDrawable(R.drawable.segment_arrow_down) as BitmapDrawable).bitmap

    val matrix = Matrix()

    if (isHeader) {
      matrix.setRotate(180f)
    } else {
      matrix.setRotate(0f)
    }
    // Each bind builds a new rotated bitmap from the resource's bitmap, with filtering on.
    val newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    val drawable = BitmapDrawable(newBmp)
    collapseIcon.setImageDrawable(drawable)
  }
}
