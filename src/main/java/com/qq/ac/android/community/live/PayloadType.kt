package com.qq.ac.android.community.live

/**
 * Partial-update payload of the live home list: MTA re-sends the exposure report of visible rows.
 */
enum class PayloadType {
    MTA
}
