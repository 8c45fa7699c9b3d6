/*
 * Creates views during layout inflation by reflection and hooks every created view's draw pass to
 * record the bitmaps it shows. onCreateView first tries the tag name as a full class name, then
 * prefixes android.widget. When both fail it returns null, which leaves creation to the inflater.
 * Each draw calls traceBitmap, which reports an ImageView's drawable bitmap (type 0) or another
 * view's background bitmap (type 1) to BitmapTracerHelper. Each bitmap is reported once, tracked
 * by its hashCode in ids. getAllocationSize picks the byte count by API level.
 */
package com.garranor.tracer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.RequiresApi

class HookInflaterFactory : LayoutInflater.Factory2 {

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onCreateView(
        parent: View?,
        name: String?,
        context: Context?,
        attrs: AttributeSet?
    ): View? {
        Log.d("BitmapTracer", "name==$name")
        var view: View? = null
        try {
            // A null name becomes an empty string, which Class.forName rejects, so control moves
            // to the android.widget fallback.
            val viewClass = Class.forName(name ?: "")
            val constructor = viewClass.getConstructor(Context::class.java, AttributeSet::class.java)
            view = constructor.newInstance(context, attrs) as? View
        } catch (e: Exception) {
            try {
                // Short tags such as TextView resolve here; names from other packages fail
                // silently and leave view null.
                val viewClass = Class.forName("android.widget.$name")
                val constructor =
                    viewClass.getConstructor(Context::class.java, AttributeSet::class.java)
                view = constructor.newInstance(context, attrs) as? View
            } catch (e: Exception) {
            }
        }
        // A null view prints as "null", so this check is just a debug log and never throws.
        if (view.toString().contains("id/bg")) {
            Log.d("BitmapTracer ndh---","name=$name")
        }
        // Tracing runs on every draw rather than once, so a drawable or background set after
        // inflation is still caught.
        view?.viewTreeObserver?.addOnDrawListener(object : ViewTreeObserver.OnDrawListener {
            override fun onDraw() {
                if (view.toString().contains("id/bg")) {
                    Log.d("BitmapTracer ndh---", "check=$view")
                }
                traceBitmap(view)
            }
        })
        return view
    }

    /**
     * This overload always returns null and never constructs views.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return null
    }

    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    private fun traceBitmap(view: View?) {
        if (view is ImageView) {
            if (view.drawable is BitmapDrawable) {
                val bitmapDrawable = view.drawable as BitmapDrawable
                if (bitmapDrawable.bitmap != null) {
                    val bitmap = bitmapDrawable.bitmap
                    // A bitmap is skipped when its hashCode is already in ids, so distinct bitmaps
                    // with equal hash codes are recorded once.
                    if (!BitmapTracerHelper.ids.contains(bitmap.hashCode())) {
                        // Arguments are the bitmap, the host context's class name, its byte size,
                        // the bitmap's pixel size, the view's size, and 0 for the image branch.
                        val info = BitmapTrace(bitmap, view.context.javaClass.simpleName
                            , getAllocationSize(bitmap)
                            , Pair(bitmap.width, bitmap.height)
                            , Pair(view.width, view.height), 0)
                        BitmapTracerHelper.instance.addData(info)
                        BitmapTracerHelper.ids.add(bitmap.hashCode())
                        Log.d("BitmapTracer view--->","$view,bitmap=$bitmap")
                    }
                }
            }
        } else {
            // Background bitmaps are traced unless the view is flagged with a non-false value
            if (view?.getTag(R.id.view_bg_flag) == null || view.getTag(R.id.view_bg_flag) as? Boolean == false) {
                if (view!!.background is BitmapDrawable) {
                    if ((view.background as BitmapDrawable).bitmap != null) {
                        val bitmap = (view.background as BitmapDrawable).bitmap
                        if (!BitmapTracerHelper.ids.contains(bitmap.hashCode())) {
                            // Same record as the image branch, but with 1 marking a background
                            // bitmap.
                            val info = BitmapTrace(
                                bitmap,
                                view.context.javaClass.simpleName
                                , getAllocationSize(bitmap)
                                , Pair(bitmap.width, bitmap.height)
                                , Pair(view.width, view.height), 1
                            )
                            BitmapTracerHelper.instance.addData(info)
                            BitmapTracerHelper.ids.add(bitmap.hashCode())
                            Log.d("BitmapTracer bg--->","$view,bitmap=$bitmap")
                        }
                    }
                }
            }
        }
        // Debug logging only; any failed cast to BitmapDrawable is swallowed.
        if (view.toString().contains("id/bg")){
            try {
                Log.d("BitmapTracer ndh---","bitmap=${(view?.background as BitmapDrawable).bitmap}")
            }catch (e:Exception){}
        }
    }

    companion object {
        /**
         * API 19+ uses allocationByteCount, which can exceed byteCount for a reused bitmap. API
         * 12–18 uses byteCount. Older versions use rowBytes times height, e.g. a 100×50 ARGB_8888
         * bitmap has 400 row bytes, giving 20000.
         */
        fun getAllocationSize(bitmap: Bitmap): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bitmap.allocationByteCount
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    bitmap.byteCount
                } else {
                    bitmap.rowBytes * bitmap.height
                }
            }
        }
    }
}
