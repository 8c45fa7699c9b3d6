/*
 * Shows at most one video card in a RecyclerView: there is one item when msg is non-empty and none
 * otherwise. The caller configures it through chained setters (setMsg, setVideoInfo, setPlayIndex,
 * setAutoPlayGroup) before binding. On bind, the card is sized, given its message and a click
 * handler that reports the position, and then, if a play index and vid are set, registered as an
 * AutoPlayBean with AutoPlayManager under the group and index. The video view's hash is recorded
 * at that point so stopPlay can ask the manager to clear only the entry that matches this group,
 * index and player.
 */
package com.qq.ac.android.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.AutoPlayBean;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.view.CardVideoView;

import kotlin.jvm.internal.Intrinsics;

public final class CardVideoAdapter extends RecyclerView.Adapter<InvitationVideoViewHolder> {

    public final Context context;
    public final OnItemClickListener clickListener;

    /**
     * A value of -1 means no autoplay slot, so onBindViewHolder skips registration.
     */
    public int playIndex;
    public String businessId;
    public String vid;
    public String msg;
    public Integer width;
    public Integer height;
    public Float ratio;

    public int autoPlayGroup;
    /**
     * Hash of the video view last registered, passed to clearBeanIfMatched so stopPlay can be
     * matched against that player; it stays -1 until a bind registers a bean.
     */
    public int playerHash;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final OnItemClickListener getClickListener() {
        return clickListener;
    }

    public CardVideoAdapter(Context context,
                            OnItemClickListener clickListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.clickListener = clickListener;
        // These defaults keep autoplay off until setPlayIndex is called. If setVideoInfo is never
        // called, width and height of 0 are what setSize receives.
        this.playIndex = -1;
        this.width = 0;
        this.height = 0;
        this.autoPlayGroup = -1;
        this.playerHash = -1;
    }

    @Override
    public void onBindViewHolder(InvitationVideoViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The card is bound before the autoplay guard, so the text and click handler appear even
        // when there is no video to play.
        bindVideoView(holder, msg, position);

        // Both a play index and a non-empty vid are needed. For example, playIndex 3 with a null
        // vid binds the card but registers nothing.
        if (playIndex == -1 || TextUtils.isEmpty(vid)) {
            return;
        }

        AutoPlayBean bean = new AutoPlayBean();
        AutoPlayBean.Player player = new AutoPlayBean.Player();

        player.playerFrame = holder.getVideoView();
        // Recorded here so a later stopPlay targets this exact view.
        playerHash = player.playerFrame.hashCode();
        player.reportBusinessId = businessId;
        player.reportBusinessType = "topic";
        player.vid = vid;
        player.scene = 2;
        bean.player = player;
        bean.pos = position;
        bean.state = 1;

        AutoPlayManager.Companion.getInstance().putBean(autoPlayGroup, playIndex, bean);
    }

    @Override
    public int getItemCount() {
        // A null or empty msg gives 0 items and anything else gives exactly 1, so the bound
        // position is always 0.
        return TextUtils.isEmpty(msg) ? 0 : 1;
    }

    @Override
    public InvitationVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View root = LayoutInflater.from(context).inflate(R.layout.layout_topic_video, parent, false);
        Intrinsics.checkNotNullExpressionValue(root, "root");
        return new InvitationVideoViewHolder(root);
    }

    /**
     * Uses the group, index and hash from the last registration, so it only clears what this
     * adapter put in.
     */
    public final void stopPlay() {
        AutoPlayManager.Companion.getInstance().clearBeanIfMatched(autoPlayGroup, playIndex, playerHash);
    }

    public final CardVideoAdapter setAutoPlayGroup(int pAutoPlayGroup) {
        autoPlayGroup = pAutoPlayGroup;
        return this;
    }

    public final CardVideoAdapter setPlayIndex(int pIndex) {
        playIndex = pIndex;
        return this;
    }

    public final CardVideoAdapter setMsg(String pMsg) {
        msg = pMsg;
        return this;
    }

    /**
     * The parameter order is ratio, height, width, which differs from the field order; swapping
     * the two Integer arguments would still compile.
     */
    public final CardVideoAdapter setVideoInfo(String pBusinessId,
                                               String pVid,
                                               Float pRatio,
                                               Integer pHeight,
                                               Integer pWidth) {
        businessId = pBusinessId;
        vid = pVid;
        height = pHeight;
        width = pWidth;
        ratio = pRatio;
        return this;
    }

    /**
     * Both steps read the video view separately and skip silently when the holder or view is null.
     * The click listener captures position and forwards it to clickListener only if one was
     * supplied.
     */
    public final void bindVideoView(InvitationVideoViewHolder holder, final String msg, final int position) {
        if (holder != null) {
            CardVideoView videoView = holder.getVideoView();
            if (videoView != null) {
                videoView.setSize(width, height);
            }
        }
        if (holder != null) {
            CardVideoView videoView2 = holder.getVideoView();
            if (videoView2 != null) {
                videoView2.setMsg(ratio, msg, new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        OnItemClickListener clickListener = getClickListener();
                        if (clickListener != null) {
                            clickListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }
}
