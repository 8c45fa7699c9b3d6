/*
 * Holds a blur hash string and its size, and acts as a Glide Key. Only the UTF-8 bytes of data
 * feed the disk cache digest, so width and height do not change the key.
 */
package com.bumptech.glide.load.resource.blurhash

import androidx.annotation.Nullable
import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * blurHash数据持有者
 */
data class BlurHashData(
    val data: String,
    val width: Int,
    val height: Int
) : Key {
    @Nullable
    @Volatile
    private var cachedBytes: ByteArray? = null

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The bytes are encoded once and reused; two threads may both encode, but they store the
        // same bytes.
        if (cachedBytes == null) {
            cachedBytes = data.toByteArray(Charsets.UTF_8)
        }
        cachedBytes?.run {
            messageDigest.update(this)
        }
    }
}
