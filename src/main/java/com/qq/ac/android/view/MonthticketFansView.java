/*
 * Shows one fan's row in a monthly-ticket ranking. The constructor inflates the row layout and
 * keeps its child views in public fields. setMsg then fills those views with the rank number, a
 * colour and avatar frame chosen by rank, the avatar image, the nickname and a vote-count line.
 * Tapping the avatar or the nickname opens that user's card and then notifies the listener set
 * through setFansListener, if any. Every child view is null-checked before use.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qq.ac.android.R;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;

public final class MonthticketFansView extends RelativeLayout {
    /**
     * May stay null; clicks still open the user card but nothing else is notified.
     */
    public OnMonthTicketFansClickListener fansListener;
    public TextView rankNum;
    public RoundImageView headImage;
    public ImageView headBgImage;
    public TextView nickName;
    public TextView msgText;

    /**
     * Called only after the user card has been opened from the avatar or nickname.
     */
    public interface OnMonthTicketFansClickListener {
        void onFansClicked();
    }

    public final void setFansListener(OnMonthTicketFansClickListener listener) {
        this.fansListener = listener;
    }

    /**
     * Ranks 1 to 3 set both the rank text colour and the avatar frame. Any other rank clears the
     * frame and leaves the rank text colour unchanged. The click handlers capture userId, so each
     * call replaces the earlier listeners with ones bound to the new user.
     */
    public final void setMsg(Long userId, int rank, String headUrl, String nick, int ticketCount, String extInfo) {
        TextView textView = rankNum;
        if (textView != null) {
            textView.setText(String.valueOf(rank));
        }
        // For example, rank 2 gives blue rank text and the blue frame, while rank 4 takes the
        // default branch and only clears the frame.
        switch (rank) {
            case 1:
                TextView textView2 = rankNum;
                if (textView2 != null) {
                    textView2.setTextColor(ContextCompat.getColor(getContext(), R.color.product_color_default));
                }
                ImageView imageView = headBgImage;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.rank_fans_head_bg_red);
                    break;
                }
                break;
            case 2:
                TextView textView3 = rankNum;
                if (textView3 != null) {
                    textView3.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_blue));
                }
                ImageView imageView2 = headBgImage;
                if (imageView2 != null) {
                    imageView2.setImageResource(R.drawable.rank_fans_head_bg_blue);
                    break;
                }
                break;
            case 3:
                TextView textView4 = rankNum;
                if (textView4 != null) {
                    textView4.setTextColor(ContextCompat.getColor(getContext(), R.color.support_color_yellow_default));
                }
                ImageView imageView3 = headBgImage;
                if (imageView3 != null) {
                    imageView3.setImageResource(R.drawable.rank_fans_head_bg_yellow);
                    break;
                }
                break;
            default:
                ImageView imageView4 = headBgImage;
                if (imageView4 != null) {
                    // Resource id 0 clears any frame drawable left from an earlier top-three rank.
                    imageView4.setImageResource(0);
                    break;
                }
                break;
        }
        ImageLoaderHelper.getDefault().loadBitmapNoPlaceholder(getContext(), headUrl, headImage);
        TextView textView5 = nickName;
        if (textView5 != null) {
            textView5.setText(nick);
        }
        TextView textView6 = msgText;
        if (textView6 != null) {
            // A count of 5 yields the text "投出了5票".
            textView6.setText("投出了" + ticketCount + "票");
        }
        RoundImageView roundImageView = headImage;
        if (roundImageView != null) {
            // A null userId opens the card with an empty id string. The external listener runs
            // after the card is opened.
            roundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The id is converted to its decimal string, so 123L is passed as "123".
                    UIHelper.openUserCardDefault(MonthticketFansView.this.getContext(), false, userId != null ? String.valueOf(userId.longValue()) : "");
                    MonthticketFansView.OnMonthTicketFansClickListener fansListener = MonthticketFansView.this.fansListener;
                    if (fansListener != null) {
                        fansListener.onFansClicked();
                    }
                }
            });
        }
        TextView textView7 = nickName;
        if (textView7 != null) {
            // Mirrors the avatar handler so both tap targets behave the same way.
            textView7.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    UIHelper.openUserCardDefault(MonthticketFansView.this.getContext(), false, userId != null ? String.valueOf(userId.longValue()) : "");
                    MonthticketFansView.OnMonthTicketFansClickListener fansListener = MonthticketFansView.this.fansListener;
                    if (fansListener != null) {
                        fansListener.onFansClicked();
                    }
                }
            });
        }
    }

    public MonthticketFansView(Context context) {
        super(context);
        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // calls below can locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_month_ticket_fans, this);
        this.rankNum = (TextView) findViewById(R.id.rank_num);
        this.headImage = (RoundImageView) findViewById(R.id.head);
        this.headBgImage = (ImageView) findViewById(R.id.head_bg);
        this.nickName = (TextView) findViewById(R.id.nick_name);
        this.msgText = (TextView) findViewById(R.id.msg);
    }
}
