/*
 * initView inflates message_type_base into this view and keeps its icon, picture, title, content
 * and time views. bindData then fills them from the row's SubViewData. Title, content and time are
 * hidden when their text is empty. The picture is hidden and not loaded when there is no picture
 * URL. A tap hands the presenter a ViewBindData of the row's data and position. viewType is stored
 * by setViewType but not read in this class.
 */
package com.qq.ac.android.view.uistandard.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.dynamicview.bean.DynamicViewData;
import com.qq.ac.android.view.dynamicview.bean.SubViewData;

/**
 * Message styles 1 to 4: icon, title, content, time and an optional picture; a part the message
 * does not carry is hidden.
 */
public final class MessageViewBase extends MessageCommonView {
    public ImageView iconImage;
    public ImageView picImage;
    public TextView titleText;
    public TextView contentText;
    public TextView timeText;
    public int viewType;

    public MessageViewBase(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_type_base, this);
        iconImage = (ImageView) findViewById(R.id.msg_icon);
        picImage = (ImageView) findViewById(R.id.msg_content_pic);
        titleText = (TextView) findViewById(R.id.msg_title);
        contentText = (TextView) findViewById(R.id.msg_content);
        timeText = (TextView) findViewById(R.id.msg_time);
        // The bottom line view is handed to MessageCommonView through setMsgLine.
        setMsgLine(findViewById(R.id.bottom_line));
    }

    @Override
    public void bindData(DynamicViewData data, Integer position) {
        // With null data every field becomes null: the texts and picture are hidden, and the icon
        // loader receives null.
        SubViewData msgData = data == null ? null : data.getView();
        ImageLoaderHelper.getDefault().loadImage(getContext(), msgData == null ? null : msgData.getIcon(), iconImage);
        String pic = msgData == null ? null : msgData.getPic();
        // Visibility is set on every bind, so a recycled row that showed a picture hides it for a
        // message without one.
        picImage.setVisibility(TextUtils.isEmpty(pic) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(pic)) {
            ImageLoaderHelper.getDefault().loadImage(getContext(), pic, picImage);
        }
        setText(titleText, msgData == null ? null : msgData.getTitle());
        setText(contentText, msgData == null ? null : msgData.getDescription());
        setText(timeText, msgData == null ? null : msgData.getTip());
        if (data != null) {
            // Only non-null data gets a click listener, which wraps data and position for the
            // presenter.
            setOnClickListener(new MsgViewBaseClickLister(getMPresenter(), new ViewBindData(data, position)));
        }
    }

    private void setText(TextView view, String text) {
        // The text is set even when hidden, so a recycled row does not keep the previous message's
        // text.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        view.setText(text);
    }
}
