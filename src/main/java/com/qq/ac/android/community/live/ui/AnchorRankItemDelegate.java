/*
 * Binds anchor rank rows, each showing a rank from the row's position, the avatar, the nickname, a
 * score labelled by rank type, a living marker and a follow button. A full bind sets every view
 * and sends row and follow taps to the OnRankItemClickListener. A payload bind aimed at this row's
 * follow button instead plays the follow animation, once the anchor is followed. bindFollowButton
 * chooses the button state from the login state, the user's own uin and RelationshipUtil's follow
 * record.
 */
package com.qq.ac.android.community.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.drakeet.multitype.ItemViewDelegate;
import com.qq.ac.android.R;
import com.qq.ac.android.community.live.data.AnchorInfo;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.utils.RelationshipUtil;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.payload.PayLoadData;

import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnchorRankItemDelegate extends ItemViewDelegate<AnchorInfo, AnchorRankItemDelegate.RankItemHolder> {
    /**
     * Receives row taps and follow taps, and is read at click time.
     */
    public AnchorRankView.OnRankItemClickListener listener;
    /**
     * Chooses the score label and the living icon, and should be TYPE_COIN or TYPE_STONE.
     */
    public int type;
    public static final int TYPE_COIN = 1;
    public static final int TYPE_STONE = 2;

    static {
        // Creates the companion once at class load; the instance is not kept.
        new AnchorRankItemDelegate.Companion(null);
    }

    public AnchorRankItemDelegate(int type, AnchorRankView.OnRankItemClickListener listener) {
        super();
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AnchorRankItemDelegate.RankItemHolder holder, AnchorInfo item) {
        // A full bind is a payload bind with no payloads, so it always ends in bindFollowButton.
        this.onBindViewHolder(holder, item, CollectionsKt.emptyList());
    }

    @Override
    public void onBindViewHolder(AnchorRankItemDelegate.RankItemHolder holder, AnchorInfo item, List<? extends Object> payloads) {
        // The shown rank is the adapter position plus two: position 0 shows 2, and position 3
        // shows 5.
        holder.getRankNum().setRank(holder.getAdapterPosition() + 2);
        ImageLoaderHelper helper = ImageLoaderHelper.getDefault();
        View itemView = holder.itemView;
        helper.loadImage(itemView.getContext(), item.getAvatar(), holder.getHeadPic());
        holder.getNickName().setText((CharSequence)item.getNickName());
        // For any other type, the icon image and the score text stay as the view last had them.
        if(this.type == TYPE_COIN) {
            ImageView livingIcon = holder.getLivingIcon();
            if(livingIcon != null) {
                livingIcon.setImageResource(R.drawable.anchor_living_icon_coin);
            }

            // The score text gets the unit word for the rank type: a score text of "120" shows as
            // "120能量" on a coin row.
            holder.getAnchorMsg().setText((CharSequence)(item.getScoreText() + "能量"));
        } else if(this.type == TYPE_STONE) {
            ImageView livingIcon = holder.getLivingIcon();
            if(livingIcon != null) {
                livingIcon.setImageResource(R.drawable.anchor_living_icon_stone);
            }

            holder.getAnchorMsg().setText((CharSequence)(item.getScoreText() + "元气"));
        }

        // Visibility is set on every bind, so a recycled row does not keep another anchor's living
        // marker.
        ImageView livingIcon;
        if(item.isLiving()) {
            livingIcon = holder.getLivingIcon();
            if(livingIcon != null) {
                livingIcon.setVisibility(View.VISIBLE);
            }
        } else {
            livingIcon = holder.getLivingIcon();
            if(livingIcon != null) {
                livingIcon.setVisibility(View.GONE);
            }
        }

        // Row taps report the item bound now, since the listener is replaced on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnchorRankItemDelegate.this.getListener().onItemClick(item);
            }
        });
        boolean isExist = false;
        // Every payload is checked. Each type-100 payload overwrites isExist, so the last one
        // decides. Payloads that are not PayLoadData keep type -1 and are skipped. For example, a
        // follow button whose hashCode is 4242 matches a type-100 payload with target ID "4242".
        if(!payloads.isEmpty()) {
            for(Object payload : payloads) {
                int payloadType = -1;
                String id;
                if(payload instanceof PayLoadData) {
                    PayLoadData data = (PayLoadData)payload;
                    payloadType = data.getType();
                    id = data.getTargetID();
                } else {
                    id = "";
                }

                // 类型100的payload以关注按钮的hashCode作为目标ID
                if(payloadType == 100) {
                    isExist = Objects.equals(String.valueOf(holder.getFollowBtn().hashCode()), id);
                }
            }
        }

        // Without a matching payload, the follow button is fully rebound; isExist is false on this
        // path.
        if(!isExist) {
            this.bindFollowButton(holder.getFollowBtn(), item, isExist);
        } else {
            // On a matching payload, the rest of the follow state stays as it is. Only an anchor
            // now recorded as followed gets the animation; an unfollowed anchor is left unchanged.
            String uin = String.valueOf(item.getUin());
            if(RelationshipUtil.isFollowed(uin)) {
                LottieAnimationView followBtn = holder.getFollowBtn();
                if(followBtn != null) {
                    // Posting defers the work to the button's message queue. The click listener is
                    // cleared first so taps do nothing, and then the follow animation plays.
                    followBtn.post(
                        () -> {
                            LottieAnimationView button = holder.getFollowBtn();
                            if(button != null) {
                                button.setOnClickListener(null);
                            }

                            button = holder.getFollowBtn();
                            if(button != null) {
                                button.playAnimation();
                            }
                        }
                    );
                }
            }
        }

    }

    @Override
    public AnchorRankItemDelegate.RankItemHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_anchor_rank_item, parent, false);
        return new AnchorRankItemDelegate.RankItemHolder(view);
    }

    /**
     * Picks one of four states. If logged out, the button is shown and clickable, with its
     * progress untouched. If logged in and the uin is the user's own, the button is hidden with no
     * listener. A followed anchor shows the finished frame (progress 1) with no listener.
     * Otherwise the button shows its start frame (progress 0), and taps go to onFollowClick with
     * this button and item.
     */
    public final void bindFollowButton(LottieAnimationView button, AnchorInfo item, boolean isPayloadUpdate) {
        if(LoginManager.INSTANCE.isLoggedIn()) {
            // The anchor's uin is compared, as a string, with the login manager's encoded uin.
            if(Objects.equals(String.valueOf(item.getUin()), LoginManager.INSTANCE.getEncodedUin())) {
                if(button != null) {
                    button.setOnClickListener(null);
                }

                if(button != null) {
                    button.setVisibility(View.GONE);
                }

            } else {
                String uin = String.valueOf(item.getUin());
                // The follow state comes from RelationshipUtil, looked up with the uin as a
                // string.
                if(RelationshipUtil.isFollowed(uin)) {
                    if(button != null) {
                        button.setOnClickListener(null);
                    }

                    if(button != null) {
                        button.setVisibility(View.VISIBLE);
                    }

                    if(button != null) {
                        button.setProgress(1.0F);
                    }

                } else {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            AnchorRankItemDelegate.this.getListener().onFollowClick(button, item);
                        }
                    });
                    if(button != null) {
                        button.setVisibility(View.VISIBLE);
                    }

                    if(button != null) {
                        button.setProgress(0.0F);
                    }

                }
            }
        } else {
            // Logged-out users still get a clickable button. The progress is not reset here, so
            // the frame a recycled view last showed stays.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AnchorRankItemDelegate.this.getListener().onFollowClick(button, item);
                }
            });
            if(button != null) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    public final AnchorRankView.OnRankItemClickListener getListener() {
        return this.listener;
    }

    /**
     * Holds the row's views, found once by id in the constructor.
     */
    public static final class RankItemHolder extends RecyclerView.ViewHolder {
        public LiveRankNumView rankNum;
        public RoundImageView headPic;
        public ImageView livingIcon;
        public TextView nickName;
        public TextView anchorMsg;
        public LottieAnimationView followBtn;

        public final LiveRankNumView getRankNum() {
            return this.rankNum;
        }

        public final RoundImageView getHeadPic() {
            return this.headPic;
        }

        public final ImageView getLivingIcon() {
            return this.livingIcon;
        }

        public final TextView getNickName() {
            return this.nickName;
        }

        public final TextView getAnchorMsg() {
            return this.anchorMsg;
        }

        public final LottieAnimationView getFollowBtn() {
            return this.followBtn;
        }

        /**
         * layout_anchor_rank_item must provide these ids with matching view types; only livingIcon
         * is null-checked at every use.
         */
        public RankItemHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.rank_num);
            this.rankNum = (LiveRankNumView)view;
            view = itemView.findViewById(R.id.head_pic);
            this.headPic = (RoundImageView)view;
            view = itemView.findViewById(R.id.living_icon);
            this.livingIcon = (ImageView)view;
            view = itemView.findViewById(R.id.nick_name);
            this.nickName = (TextView)view;
            view = itemView.findViewById(R.id.auchor_msg);
            this.anchorMsg = (TextView)view;
            view = itemView.findViewById(R.id.follow_btn);
            this.followBtn = (LottieAnimationView)view;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
