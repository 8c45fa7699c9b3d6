package com.qq.ac.android.live.followprompt

/**
 * What the bottom prompt invites the viewer to do: follow the anchor, or join the fan club.
 */
enum class PromptType {
    FOLLOW, JOIN_FAN_CLUB
}
