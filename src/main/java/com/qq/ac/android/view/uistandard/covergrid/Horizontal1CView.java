/*
 * Displays a horizontal cover card: a rounded cover image, a type label, a title and three message
 * lines, all looked up from one inflated layout. setWidth sizes the cover at a 3:4 width-to-height
 * ratio, and the chosen size can be read back through the cover getters. setMsg loads the picture
 * and fills or hides each text line, and setNovelType fills or hides the type label. The null
 * checks on every child let the view tolerate a layout that lacks some of them.
 */
package com.qq.ac.android.view.uistandard.covergrid;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.TypeIcon;

/**
 * Horizontal 1c cover view: a cover image with a type icon, a title and three message lines.
 * layout: view_horizontal_1c_layout.xml
 */
public final class Horizontal1CView extends LinearLayout {
    public RoundImageView cover;
    public TypeIcon typeMsg;
    public TextView title;
    public TextView msg1;
    public TextView msg2;
    public TextView msg3;
    /**
     * width and height are set only by setWidth and stay 0 until it is called.
     */
    public int width;
    public int height;

    /**
     * Both constructors run the same inflate, look-up and rounding steps. A missing cover view
     * skips the rounding calls.
     */
    public Horizontal1CView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_1c_layout, this);
        cover = findViewById(R.id.cover_img);
        if(cover != null){
            cover.setCorner(5);
        }
        typeMsg = findViewById(R.id.type_msg);
        title = findViewById(R.id.cover_title);
        msg1 = findViewById(R.id.msg1);
        msg2 = findViewById(R.id.msg2);
        msg3 = findViewById(R.id.msg3);
        if(cover != null){
            cover.setBorderRadiusInDP(6);
        }
    }

    public Horizontal1CView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_horizontal_1c_layout, this);
        cover = findViewById(R.id.cover_img);
        if(cover != null){
            cover.setCorner(5);
        }
        typeMsg = findViewById(R.id.type_msg);
        title = findViewById(R.id.cover_title);
        msg1 = findViewById(R.id.msg1);
        msg2 = findViewById(R.id.msg2);
        msg3 = findViewById(R.id.msg3);
        if(cover != null){
            cover.setBorderRadiusInDP(6);
        }
    }

    public final int getCoverWidth() {
        return width;
    }

    public final int getCoverHeight() {
        return height;
    }

    public final RoundImageView getCover() {
        return cover;
    }

    /**
     * Like the other setters here, this only replaces the field. The new view is not added to the
     * layout, but setWidth and setMsg then work on it.
     */
    public final void setCover(RoundImageView cover) {
        this.cover = cover;
    }

    public final TypeIcon getTypeMsg() {
        return typeMsg;
    }

    public final void setTypeMsg(TypeIcon typeMsg) {
        this.typeMsg = typeMsg;
    }

    public final TextView getTitle() {
        return title;
    }

    public final void setTitle(TextView title) {
        this.title = title;
    }

    public final TextView getMsg1() {
        return msg1;
    }

    public final void setMsg1(TextView msg1) {
        this.msg1 = msg1;
    }

    public final TextView getMsg2() {
        return msg2;
    }

    public final void setMsg2(TextView msg2) {
        this.msg2 = msg2;
    }

    public final TextView getMsg3() {
        return msg3;
    }

    public final void setMsg3(TextView msg3) {
        this.msg3 = msg3;
    }

    /**
     * Height is width × 4 / 3 in integer arithmetic, so 300 gives 400 and 100 gives 133. The new
     * RelativeLayout params carry no rules or margins and replace the cover's previous params.
     */
    public final void setWidth(int coverWidth) {
        this.width = coverWidth;
        this.height = coverWidth * 4 / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if(this.cover != null){
            this.cover.setLayoutParams(params);
        }
    }

    /**
     * The picture URL is passed to the loader even when empty. Each text line is hidden when its
     * string is empty, so a reused card shows no stale text from an earlier item.
     */
    public final void setMsg(String picUrl, String title, String msg1, String msg2, String msg3) {
        ImageLoaderHelper.getDefault().loadImageDefault(getContext(), picUrl, cover);

        if(TextUtils.isEmpty(title)){
            if(this.title != null){
                this.title.setVisibility(View.GONE);
            }
        }else{
            if(this.title != null){
                this.title.setVisibility(View.VISIBLE);
            }
            if (this.title != null) {
                this.title.setText(title);
            }
        }
        if(TextUtils.isEmpty(msg1)){
            if(this.msg1 != null){
                this.msg1.setVisibility(View.GONE);
            }
        }else{
            if(this.msg1 != null){
                this.msg1.setVisibility(View.VISIBLE);
            }
            if (this.msg1 != null) {
                this.msg1.setText(msg1);
            }
        }
        if(TextUtils.isEmpty(msg2)){
            if(this.msg2 != null){
                this.msg2.setVisibility(View.GONE);
            }
        }else{
            if(this.msg2 != null){
                this.msg2.setVisibility(View.VISIBLE);
            }
            if (this.msg2 != null) {
                this.msg2.setText(msg2);
            }
        }
        if(TextUtils.isEmpty(msg3)){
            if(this.msg3 != null){
                this.msg3.setVisibility(View.GONE);
            }
        }else{
            if(this.msg3 != null){
                this.msg3.setVisibility(View.VISIBLE);
            }
            if (this.msg3 != null) {
                this.msg3.setText(msg3);
            }
        }
    }

    /**
     * A non-empty type is shown with the green label style. An empty type hides the label.
     */
    public final void setNovelType(String type) {
        if(TextUtils.isEmpty(type)){
            if(this.typeMsg != null){
                this.typeMsg.setVisibility(View.GONE);
            }
        }else{
            if(this.typeMsg != null){
                this.typeMsg.setVisibility(View.VISIBLE);
            }
            if (this.typeMsg != null) {
                this.typeMsg.setTextStr(type);
            }
            if (this.typeMsg != null) {
                this.typeMsg.setType("type_green");
            }
        }
    }
}
