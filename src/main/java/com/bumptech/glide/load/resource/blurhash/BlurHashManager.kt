package com.bumptech.glide.load.resource.blurhash

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import java.util.concurrent.ConcurrentHashMap

/**
 * BlurHash placeholders, a debug switch (SharedPreferencesUtil.isDebugBlurHash). The hashes are
 * kept per image url; no response of this build carries one, so no url has a placeholder and
 * nothing is registered with Glide.
 */
class BlurHashManager {
    companion object {
        private val hashes = ConcurrentHashMap<String, BlurHashData>()

        /** Whether a blur hash is known for this url. */
        fun hasBlurHash(url: String?): Boolean = url != null && hashes.containsKey(url)

        /** Adds the BlurHash components to Glide; with no hash known there are none to add. */
        fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        }
    }
}
