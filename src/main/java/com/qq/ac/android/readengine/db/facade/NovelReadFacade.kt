/*
 * Stores per-novel reading progress as NovelReadPO rows in ObjectBox, looked up by novel id. On
 * write, a NovelRead's map is serialized to JSON text; on read, it is parsed back into a
 * HashMap<String, Int>. upsertNovelRead finds an existing row through findByNovelId, then either
 * replaces its text or builds a new row before putting it. getReadValuesByNovelId chains that same
 * lookup with parseReadValues.
 */
package com.qq.ac.android.readengine.db.facade

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qq.ac.android.library.db.objectbox.ObjectBox
import com.qq.ac.android.library.db.objectbox.entity.NovelReadPO
import com.qq.ac.android.library.db.objectbox.entity.NovelReadPO_
import com.qq.ac.android.readengine.bean.NovelRead
import com.qq.ac.android.utils.LogUtil
import io.objectbox.Box

object NovelReadFacade {

    val gson = Gson()

    /**
     * Fetched from the shared BoxStore on each access rather than cached in a field.
     */
    val box: Box<NovelReadPO> get() = ObjectBox.boxStore.boxFor(NovelReadPO::class.java)

    fun saveNovelRead(info: NovelRead) {
        val po = upsertNovelRead(info) ?: return
        box.put(po)
    }

    fun upsertNovelRead(read: NovelRead): NovelReadPO? {
        if (TextUtils.isEmpty(read.novelId)) {
            return null
        }
        var po = findByNovelId(read.novelId.orEmpty())
        var s: String? = null
        read.novelRead?.apply {
            // A null or empty map leaves the text null, so an existing row's readText is cleared
            // rather than set to an empty JSON object.
            if (!this.isEmpty()) {
                s = gson.toJson(read.novelRead)
            }
        }
        if (po != null) {
            po.readText = s
        } else {
            // An id of 0 makes ObjectBox assign a new id when the row is put.
            po = NovelReadPO(0, read.novelId!!, s)
        }
        box.put(po)
        return po
    }

    fun parseReadValues(po: NovelReadPO?): HashMap<String, Int>? {
        var readValues:HashMap<String, Int>? = null
        val s = po?.readText
        if (TextUtils.isEmpty(s)) {
            return null
        }
        try {
            readValues = gson.fromJson<Any>(s, object : TypeToken<HashMap<String, Int>>() {}.type) as HashMap<String, Int>
        } catch (e:Exception) {
            LogUtil.errorWithTag("NovelReadFacade", e.message.orEmpty())
        }
        return readValues
    }

    fun getReadValuesByNovelId(novel_id: String): HashMap<String, Int>? {
        val findByNovelId = findByNovelId(novel_id)
        return parseReadValues(findByNovelId)
    }

    fun findByNovelId(novelId: String): NovelReadPO? {
        val query = box.query().apply {
            equal(NovelReadPO_.novelId, novelId)
        }.build()
        try {
            return query.findFirst()
        } finally {
            query.close()
        }
    }

}
