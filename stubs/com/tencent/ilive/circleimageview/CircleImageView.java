package com.tencent.ilive.circleimageview;

// Stand-in for the live SDK's interface CircleImageView (not in the first commit).
public interface CircleImageView {
    void setOnClickListener(android.view.View.OnClickListener onClickListener);
    void setBorderWidth(int i);
    void setImageResource(int i);
}
