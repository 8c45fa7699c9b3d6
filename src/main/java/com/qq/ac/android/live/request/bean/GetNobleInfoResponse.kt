/*
 * Holds noble-level progress decoded with Gson: snake_case JSON keys map onto camelCase
 * properties, while text and the untyped action object pass through unchanged.
 */
package com.qq.ac.android.live.request.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetNobleInfoResponse(
    var level: Int? = 0,
    @SerializedName("level_name")
    var levelName: String? = "",
    @SerializedName("level_exp")
    var levelExp: Int? = 0,
    @SerializedName("next_level_exp")
    var nextLevelExp: Int? = 0,
    @SerializedName("pre_level_name")
    var preLevelName: String? = "",
    @SerializedName("next_level_name")
    var nextLevelName: String? = "",
    @SerializedName("user_exp")
    var userExp: Int? = 0,
    @SerializedName("full_level_state")
    var fullLevelState: Int? = 0,
    @SerializedName("level_state")
    var levelState: Int? = 0,
    var text: String? = "",
    var action: JsonObject?
) : Serializable {

    /**
     * True only when levelState is exactly 2; null or any other code gives false.
     */
    fun isEffective(): Boolean {
        return levelState == 2
    }

    /**
     * Same rule for fullLevelState: only the code 2 counts as full level.
     */
    fun isFullLevel(): Boolean {
        return fullLevelState == 2
    }
}
