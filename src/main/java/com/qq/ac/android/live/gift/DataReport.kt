package com.qq.ac.android.live.gift

import com.tencent.falco.base.libapi.datareport.DataReportInterface

/**
 * Reports of the gift panel, sent through the live SDK's data report once the panel has set it.
 */
object DataReport {
    private var provider: DataReportInterface? = null

    fun setReportProvider(reportInterface: DataReportInterface) {
        provider = reportInterface
    }

    fun reportPV() = send("view", "礼物面板曝光")

    fun reportChargeClick() = send("charge", "充值点击")

    /**
     * A finished combo: the count, then key and value pairs (zt_str1, value, ...).
     */
    @JvmStatic
    fun report(comboCount: Int, vararg keyValues: Any?) {
        val task = provider?.newTask()?.setPage("room_page")?.setModule("gift_panel")?.setActType("send")
            ?.setActTypeDesc("连击送礼")?.addKeyValue("zt_int1", comboCount.toString()) ?: return
        var i = 0
        while (i + 1 < keyValues.size) {
            task.addKeyValue(keyValues[i].toString(), keyValues[i + 1].toString())
            i += 2
        }
        task.send()
    }

    private fun send(actType: String, desc: String) {
        provider?.newTask()?.setPage("room_page")?.setModule("gift_panel")?.setActType(actType)?.setActTypeDesc(desc)?.send()
    }
}
