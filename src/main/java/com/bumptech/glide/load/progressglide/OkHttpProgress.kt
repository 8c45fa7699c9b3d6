package com.bumptech.glide.load.progressglide

import android.os.Handler
import java.lang.ref.WeakReference

/**
 * Tag of a progress-reporting request: the handler that receives its progress messages.
 */
class OkHttpProgress(private val handler: WeakReference<Handler>?) {
    fun progressHandler(): WeakReference<Handler>? = handler
}
