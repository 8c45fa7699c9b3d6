/*
 * Stores key–value pairs per domain as H5CachePO rows in an ObjectBox box, and records each
 * value's runtime type as a numeric tag so that reads can rebuild Boolean, Int, JSONObject or
 * JSONArray values. Writes go through addMap or putMap into saveEntries, which uses findByKey to
 * look up each key's existing row, updates it or creates a new one, and then puts all the rows in
 * one batch. Reads query by domain, and optionally by a key set, and convert each row into a
 * HashMap through putResult. removeKeys deletes rows by domain and key set.
 */
package com.qq.ac.android.library.db.facade

import android.text.TextUtils
import com.qq.ac.android.library.db.objectbox.ObjectBox
import com.qq.ac.android.library.db.objectbox.entity.H5CachePO
import com.qq.ac.android.library.db.objectbox.entity.H5CachePO_
import com.qq.ac.android.utils.DataTypeCastUtil
import com.qq.ac.android.utils.LogUtil
import io.objectbox.Box
import org.json.JSONArray
import org.json.JSONObject

object H5CacheFacade {

    /**
     * These tags are stored in H5CachePO.type, and putResult switches on them to rebuild the
     * value; any tag it does not match falls back to a string.
     */
    @JvmField
    val TYPE_STRING = 1000//字符串
    @JvmField
    val TYPE_BOOLEAN = 2000//boolean型
    @JvmField
    val TYPE_INTEGER = 3000//integer型
    @JvmField
    val TYPE_JSON_OBJECT = 4000//JSONObject型
    @JvmField
    val TYPE_JSON_ARRAY = 5000//JSONObject数组型


    /**
     * Fetched from the shared ObjectBox store on every call, so every method here reads and writes
     * the same box.
     */
    fun getBox(): Box<H5CachePO> = ObjectBox.boxStore.boxFor(H5CachePO::class.java)

    /** 存在value类型的转换问题 */
    fun loadDomain(domain: String): Map<String, Any> {
        // Matches every row of the domain; when nothing matches, the caller gets an empty
        // read-only map rather than a HashMap.
        val po = getBox().query().run {
            equal(H5CachePO_.domain, domain)
        }.build().find()
        return if (po.isNullOrEmpty()) return emptyMap()
        else {
            HashMap<String, Any>().apply {
                po.forEach {
                    putResult(this, it)
                }
            }
        }
    }

    /** 存在value类型的转换问题 */
    fun loadKeys(keys: List<String>?, domain: String): Map<String, Any> {
        // A null or empty key list returns before any query runs.
        if (keys.isNullOrEmpty()) return emptyMap()
        val po = getBox().query().run {
            equal(H5CachePO_.domain, domain)
                .`in`(H5CachePO_.h5key, keys.toTypedArray())
        }.build().find()
        return if (po.isNullOrEmpty()) return emptyMap()
        else {
            HashMap<String, Any>().apply {
                po.forEach {
                    putResult(this, it)
                }
            }
        }
    }
    /** 存在value类型的转换问题 */
    fun putResult(map: HashMap<String, Any>, it: H5CachePO) {
        // Conversion errors, such as malformed JSON or a null value for a JSON type, are caught
        // and logged, so only that key is dropped while the other rows still load.
        try {
            when (it.type) {
                // A missing value is passed to the cast helpers as "".
                TYPE_BOOLEAN -> map[it.h5key] = DataTypeCastUtil.Companion.toBoolean(it.value ?: "")
                TYPE_INTEGER -> map[it.h5key] = DataTypeCastUtil.Companion.toInt(it.value ?: "")
                TYPE_JSON_OBJECT -> map[it.h5key] = JSONObject(it.value)
                TYPE_JSON_ARRAY -> map[it.h5key] = JSONArray(it.value)
                else -> map[it.h5key] = it.value ?: ""
            }
        } catch (e: Exception) {
            LogUtil.errorWithTag("H5CacheFacade", e.message ?: "setSelectResult Error")
        }
    }

    fun addMap(map: Map<String, Any>?, domain: String?): Boolean {
        // addMap and putMap share the same guard: a null or empty map, or an empty domain, returns
        // false without writing.
        if (map.isNullOrEmpty() || TextUtils.isEmpty(domain)) return false
        return saveEntries(map, domain!!)
    }

    fun putMap(map: Map<String, Any>?, domain: String?): Boolean {
        if (map.isNullOrEmpty() || TextUtils.isEmpty(domain)) return false
        return saveEntries(map, domain!!)
    }

    /**
     * For example, saving {"a": 1} for domain "d" either finds the ("d", "a") row and sets its
     * value to "1" and type to 3000, or builds a new row with id 0, which ObjectBox treats as new
     * and assigns an id on put.
     */
    fun saveEntries(map: Map<String, Any>, domain: String): Boolean {
        val array = ArrayList<H5CachePO>()
        map.entries.forEach { entry ->
            findByKey(entry.key, domain).run {
                // Only Int, Boolean, JSONObject and JSONArray get their own tags; anything else,
                // such as Long or Double, is tagged as a string and reads back as a String.
                val type: Int = when(entry.value){//判断一下类型并记录
                    is Int -> TYPE_INTEGER
                    is Boolean -> TYPE_BOOLEAN
                    is JSONObject -> TYPE_JSON_OBJECT
                    is JSONArray -> TYPE_JSON_ARRAY
                    else -> TYPE_STRING
                }
                // Every value is stored through toString(); for JSON values this is JSON text,
                // which putResult parses back.
                if (this == null) H5CachePO(0L, entry.key, domain, entry.value.toString(), type)
                else this.apply { this.value = entry.value.toString()
                    this.type = type}
            }.let { array.add(it) }
        }
        // All entries are written in a single put, and true is returned without checking the
        // outcome.
        getBox().put(array)
        return true
    }

    fun findByKey(h5key: String, domain: String): H5CachePO? {
        return getBox().query().run {
            // Both conditions go into one query; findFirst gives the first match or null, so at
            // most one row per (domain, key) is updated.
            equal(H5CachePO_.domain, domain)
            equal(H5CachePO_.h5key, h5key)
        }.build().findFirst()
    }

    fun removeKeys(keys: List<String>?, domain: String?): Boolean {
        // Rows are deleted directly by query, and true is returned however many rows matched.
        if (keys.isNullOrEmpty() || TextUtils.isEmpty(domain)) return false
        getBox().query().run {
            equal(H5CachePO_.domain, domain)
            `in`(H5CachePO_.h5key, keys.toTypedArray())
        }.build().remove()
        return true
    }

}
