/*
 * Keeps a lookup from integer pay codes to PayType entries and answers small questions about a
 * code or a server timestamp. Timestamps here are Unix seconds, compared and formatted against the
 * device clock and default calendar.
 */
package com.qq.ac.android.reader.comic.pay

import android.app.Application
import com.qq.ac.android.ComicApplication
import com.qq.ac.android.R
import java.util.Calendar

object ComicReaderPayUtil {
    /**
     * Built once on first use from every PayType value; if two entries share a payCode, the later
     * one in declaration order wins.
     */
    private val payTypeMap: HashMap<Int, PayType> by lazy {
        HashMap<Int, PayType>().apply {
            PayType.values().forEach {
                put(it.payCode, it)
            }
        }
    }

    @JvmStatic
    fun hasPayType(payType: Int?): Boolean {
        if (payType == null) return false
        return getPayType(payType) != null
    }

    @JvmStatic
    fun isPayIntercept(payType: Int): Boolean {
        // A code missing from the map yields null, which is never equal, so this returns false.
        return getPayType(payType)?.url == "Pay/payIntercept"
    }

    @JvmStatic
    fun isFutureTime(time: Long): Boolean {
        return time > 0 && time > (System.currentTimeMillis() / 1000)
    }

    @JvmStatic
    fun formatTransTime(time: Long): String {
        val calendar = Calendar.getInstance()
        // Seconds are scaled to milliseconds, e.g. 1700000000 becomes 1700000000000.
        calendar.timeInMillis = time * 1000
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val application: Application = ComicApplication.getInstance()
        return application.resources.getString(R.string.v_club_trans_time, year, month, day)
    }

    fun getPayType(payType: Int): PayType? {
        return payTypeMap[payType]
    }
}
