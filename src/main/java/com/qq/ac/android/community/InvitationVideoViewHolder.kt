/*
 * Holds a RecyclerView row whose root must itself be a CardVideoView, and exposes it read-only;
 * any other root makes the cast throw.
 */
package com.qq.ac.android.community

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.view.CardVideoView

class InvitationVideoViewHolder(root: View): RecyclerView.ViewHolder(root) {
    private val rootView: View = root
    var videoView: CardVideoView = root as CardVideoView
        private set
}
