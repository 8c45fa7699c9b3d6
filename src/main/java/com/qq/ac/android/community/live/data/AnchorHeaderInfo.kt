/*
 * Immutable list item holding header title, description and tips, plus three AnchorInfo entries
 * for first, second and third rank.
 */
package com.qq.ac.android.community.live.data

import com.qq.ac.android.jectpack.recyclerview.ListItem

data class AnchorHeaderInfo(
    val title: String,
    val description: String,
    val tips: String,
    val firstRankInfo: AnchorInfo,
    val secondRankInfo: AnchorInfo,
    val thirdRankInfo: AnchorInfo
) : ListItem()
