/*
 * Shows a vote dialog whose artwork depends on a day count, then passes the content view to a
 * listener to wire up. The constructor stores title, listener, type and days and calls initView.
 * initView inflates the layout, picks one image, sets the title, calls listener.onViewCreated with
 * type and shows the content.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.core.callback.ViewDialogListener;

public class VoteDialog extends BaseDialog {
    public ViewDialogListener listener;

    public int type = 0;
    /**
     * Defaults to 3, but the constructor always overwrites it.
     */
    public int days = 3;
    public String title = "";

    public TextView titleView = null;

    public VoteDialog(Activity activity, String title, ViewDialogListener listener, int type, int days) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        this.title = title;
        this.days = days;

        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_vote, null);
        initDialog();
        ImageView voteIv1 = (ImageView) contentView.findViewById(R.id.vote_iv1);
        ImageView voteIv2 = (ImageView) contentView.findViewById(R.id.vote_iv2);
        ImageView voteIv3 = (ImageView) contentView.findViewById(R.id.vote_iv3);
        ImageView voteIv4 = (ImageView) contentView.findViewById(R.id.vote_iv4);
        ImageView voteIv5 = (ImageView) contentView.findViewById(R.id.vote_iv5);

        // At most one of the five images is made visible: 3 shows vote_iv1, 7 vote_iv2, 15
        // vote_iv3, 30 vote_iv4 and 180 vote_iv5, and the other four are set GONE. Any other
        // value, such as 10, touches none of them, so all five keep the visibility set in the
        // layout.
        if (days == 3) {
            voteIv1.setVisibility(View.VISIBLE);
            voteIv2.setVisibility(View.GONE);
            voteIv3.setVisibility(View.GONE);
            voteIv4.setVisibility(View.GONE);
            voteIv5.setVisibility(View.GONE);
        } else if (days == 7) {
            voteIv1.setVisibility(View.GONE);
            voteIv2.setVisibility(View.VISIBLE);
            voteIv3.setVisibility(View.GONE);
            voteIv4.setVisibility(View.GONE);
            voteIv5.setVisibility(View.GONE);
        } else if (days == 15) {
            voteIv1.setVisibility(View.GONE);
            voteIv2.setVisibility(View.GONE);
            voteIv3.setVisibility(View.VISIBLE);
            voteIv4.setVisibility(View.GONE);
            voteIv5.setVisibility(View.GONE);
        } else if (days == 30) {
            voteIv1.setVisibility(View.GONE);
            voteIv2.setVisibility(View.GONE);
            voteIv3.setVisibility(View.GONE);
            voteIv4.setVisibility(View.VISIBLE);
            voteIv5.setVisibility(View.GONE);
        } else if (days == 180) {
            voteIv1.setVisibility(View.GONE);
            voteIv2.setVisibility(View.GONE);
            voteIv3.setVisibility(View.GONE);
            voteIv4.setVisibility(View.GONE);
            voteIv5.setVisibility(View.VISIBLE);
        }

        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        titleView.setText(title);
        // Called after the title is set, so the listener sees a filled view; type is passed back
        // unchanged.
        if (listener != null) {
            listener.onViewCreated(type, contentView, this);
        }
        showContent(effectType);
    }
}
