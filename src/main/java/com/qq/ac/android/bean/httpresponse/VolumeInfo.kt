/*
 * Holds one volume's purchase data, parsed from JSON with snake_case keys mapped by Gson
 * annotations, and derives a purchase state from it. payState chooses a path by login status:
 * logged-in users go through getLoginPayState and then getCanBuyState, and logged-out users go
 * through getUnLoginPayState. Every path starts from BUY_UNKNOWN and returns it unchanged when the
 * flag it checks is null or unmatched.
 */
package com.qq.ac.android.bean.httpresponse

import com.google.gson.annotations.SerializedName
import com.qq.ac.android.library.manager.login.LoginManager

data class VolumeInfo(@SerializedName("volume_id")
                      var volumeId: String?,
                      @SerializedName("volume_seq")
                      var volumeSeq: Int,
                      var title: String?,
                      @SerializedName("volume_cover")
                      var volumeCover: String?,
                      @SerializedName("chapter_seq_start")
                      var chapterSeqStart: Int,
                      @SerializedName("chapter_seq_end")
                      var chapterSeqEnd: Int,
                      @SerializedName("can_buy")
                      var canBuy: Int?,
                      @SerializedName("has_charged_chapter")
                      var hasChargedChapter: Int?,
                      var bought: Int? //已购
) {

    /**
     * This is recomputed on each read, because login and VIP status are asked of LoginManager each
     * time rather than stored.
     */
    val payState: Int
        get() {
            var payState = BUY_UNKNOWN
            payState = if (LoginManager.isLoggedIn()) {
                getLoginPayState(payState)
            } else {
                getUnLoginPayState(payState)
            }
            return payState
        }

    private fun getLoginPayState(payState: Int): Int {
        var payState = payState
        if (canBuy == null) {
            return payState
        }
        // A canBuy of 1 gives BUY_NOT and 2 defers to the bought check. Any other value leaves the
        // incoming state.
        if (canBuy == CAN_BUY_NOT) {
            payState = BUY_NOT
        } else if (canBuy == CAN_BUY) {
            payState = getCanBuyState(payState)
        }
        return payState
    }

    private fun getCanBuyState(payState: Int): Int {
        var payState = payState
        // A bought value of 2 means all is owned, and 1 or null falls to the VIP check. For
        // example, null with a VIP user gives BUY_WITH_VCLUB (4). Other values keep the incoming
        // state.
        if (bought == HAS_BOUGHT) {
            payState = BUY_ALL
        } else if (bought == HAS_NOT_BOUGHT || bought == null) {
            payState = if (LoginManager.isVipUser()) {
                BUY_WITH_VCLUB
            } else {
                BUY_WITH_NORMAL
            }
        }
        return payState
    }

    private fun getUnLoginPayState(payState: Int): Int {
        // Without login, only hasChargedChapter == 2 gives BUY_WITH_NORMAL (3). Any other value,
        // null included, returns the state passed in.
        return if (hasChargedChapter == null || hasChargedChapter != HAS_CHARGED_CHAPTER) {
            payState
        } else BUY_WITH_NORMAL
    }

    companion object {
        private val CAN_BUY_NOT = 1
        private var HAS_CHARGED_CHAPTER = 2
        private val CAN_BUY = 2

        private val HAS_BOUGHT = 2
        private val HAS_NOT_BOUGHT = 1

        /**
         * These are the public result codes that payState can return.
         */
        val BUY_UNKNOWN = -1 //未知
        val BUY_NOT = 1 //不可购买
        val BUY_ALL = 2 //已全部购买
        val BUY_WITH_NORMAL = 3 //普通购买
        val BUY_WITH_VCLUB = 4 //会员优惠
    }

}
