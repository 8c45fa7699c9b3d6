/*
 * Displays one ranked item as a card with a title, two message lines, a rank badge and a trend
 * arrow. Both constructors inflate the same layout into this view and bind the seven child views
 * into public fields, which the getters and setters also expose. setMsg then writes the three
 * texts and picks the badge and arrow from a zero-based rank and a change keyword. setMsg uses
 * whichever views the fields hold at call time and needs all of them to be non-null.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.RoundImageView;

import kotlin.text.StringsKt;

public final class CustomHomeRankCardView extends RelativeLayout {

    /**
     * Child views found by id at construction; a setter swaps only the reference and does not add
     * the new view to this layout.
     */
    public RoundImageView coverView;
    public TextView msgView;
    public TextView titleView;
    public TextView secMsgView;
    public ImageView rankChangeImg;
    public ImageView rankNumImg;
    public TextView rankNumText;


    /**
     * Holds no members, and its private constructor keeps outside code from creating one.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public CustomHomeRankCardView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children, which the findViewById calls
        // below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_home_rank_card, this);

        titleView = findViewById(R.id.title);
        coverView = findViewById(R.id.card_cover);
        msgView = findViewById(R.id.msg);
        secMsgView = findViewById(R.id.msg_2);
        rankNumImg = findViewById(R.id.rank_num_img);
        rankNumText = findViewById(R.id.rank_num_text);
        rankChangeImg = findViewById(R.id.rank_change_img);
        // Only the cover lookup is null-checked; a 2 dp corner radius is applied once here.
        if (coverView != null) {
            coverView.setBorderRadiusInDP(2);
        }
    }

    /**
     * Same setup as the context-only constructor, with attrs passed through for XML inflation.
     */
    public CustomHomeRankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_home_rank_card, this);


        titleView = findViewById(R.id.title);
        coverView = findViewById(R.id.card_cover);
        msgView = findViewById(R.id.msg);
        secMsgView = findViewById(R.id.msg_2);
        rankNumImg = findViewById(R.id.rank_num_img);
        rankNumText = findViewById(R.id.rank_num_text);
        rankChangeImg = findViewById(R.id.rank_change_img);
        if (coverView != null) {
            coverView.setBorderRadiusInDP(2);
        }
    }

    public final RoundImageView getMCoverView() {
        return coverView;
    }

    public final TextView getMMsgView() {
        return msgView;
    }

    public final ImageView getMRankChangeImg() {
        return rankChangeImg;
    }

    public final ImageView getMRankNumImg() {
        return rankNumImg;
    }

    public final TextView getMRankNumText() {
        return rankNumText;
    }

    public final TextView getMSecMsgView() {
        return secMsgView;
    }

    public final TextView getMTitleView() {
        return titleView;
    }

    public final void setMCoverView(RoundImageView coverView) {
        this.coverView = coverView;
    }

    public final void setMMsgView(TextView msgView) {
        this.msgView = msgView;
    }

    public final void setMRankChangeImg(ImageView rankChangeImg) {
        this.rankChangeImg = rankChangeImg;
    }

    public final void setMRankNumImg(ImageView rankNumImg) {
        this.rankNumImg = rankNumImg;
    }

    public final void setMRankNumText(TextView rankNumText) {
        this.rankNumText = rankNumText;
    }

    public final void setMSecMsgView(TextView secMsgView) {
        this.secMsgView = secMsgView;
    }

    public final void setMTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * rank is zero-based, so 0 is first place; title, msg and secMsg go to their views unchanged.
     */
    public final void setMsg(String title, String msg,String secMsg,Integer rank, String change) {
        titleView.setText(title);
        msgView.setText(msg);
        secMsgView.setText(secMsg);
        // A null rank hides both the badge image and the number text.
        if(rank==null){
            rankNumImg.setVisibility(GONE);
            rankNumText.setVisibility(GONE);
        }else{
            // Ranks below 8 use an image badge. A negative rank matches none of the branches
            // below, so the image keeps whatever resource it already had.
            if(rank<8){
                //显示img
                rankNumImg.setVisibility(VISIBLE);
                rankNumText.setVisibility(GONE);
                // Each drawable is numbered rank + 1: rank 3 shows rank_no_4, and rank 7 shows
                // rank_no_8.
                if(rank==0){
                    rankNumImg.setImageResource(R.drawable.gold_medal);
                }else if(rank==1){
                    rankNumImg.setImageResource(R.drawable.silver_medal);
                }else if(rank==2){
                    rankNumImg.setImageResource(R.drawable.bronze_medal);
                }else if(rank==3){
                    rankNumImg.setImageResource(R.drawable.rank_no_4);
                }else if(rank==4){
                    rankNumImg.setImageResource(R.drawable.rank_no_5);
                }else if(rank==5){
                    rankNumImg.setImageResource(R.drawable.rank_no_6);
                }else if(rank==6){
                    rankNumImg.setImageResource(R.drawable.rank_no_7);
                }else if(rank==7){
                    rankNumImg.setImageResource(R.drawable.rank_no_8);
                }
            }else{
                // From rank 8 upward the image is hidden and the one-based number is shown as
                // text, e.g. rank 12 shows "13".
                rankNumImg.setVisibility(GONE);
                rankNumText.setVisibility(VISIBLE);
                // The "0" prefix is added to single-digit places, so rank 8 shows "09".
                rankNumText.setText((rank+1)<10 ? "0"+ (rank+1) : String.valueOf(rank+1));
            }
        }

        // A null change hides the arrow.
        if(change==null){
            rankChangeImg.setVisibility(GONE);
        }else{
            // The Kotlin equals with ignoreCase true makes the match case-insensitive, so "up" and
            // "Up" also show the up arrow.
            if(StringsKt.equals("UP",change,true)){
                rankChangeImg.setVisibility(VISIBLE);
                rankChangeImg.setImageResource(R.drawable.icon_trend_up);
            }else if(StringsKt.equals("DOWN",change,true)){
                rankChangeImg.setVisibility(VISIBLE);
                rankChangeImg.setImageResource(R.drawable.icon_trend_down);
            }else if(StringsKt.equals("EQUAL",change,true)){
                rankChangeImg.setVisibility(GONE);
            }else{
                rankChangeImg.setVisibility(GONE);
            }
        }

    }
}
