/*
 * A tab view that inflates the face tab layout into itself and keeps references to its container,
 * text, icon and line views for callers to style.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

/**
 * @des 脸 tab
 */
public class ColorTextTab extends RelativeLayout {

    public RelativeLayout faceLayout;
    public TextView faceText;
    public ImageView faceIcon;
    public View faceLine;

    public ColorTextTab(Context context) {
        super(context);
        // Attaching to this view puts the layout's views inside it, so the lookups below find
        // them; the other two constructors repeat the same steps, so a change to the layout ids
        // must be made in all three.
        LayoutInflater.from(context).inflate(R.layout.face_tab_layout, this, true);
        faceLayout = findViewById(R.id.face_layout);
        faceText = findViewById(R.id.face_tv);
        faceIcon =  findViewById(R.id.face_iv);
        faceLine = findViewById(R.id.face_line);
    }

    public ColorTextTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.face_tab_layout, this, true);
        faceLayout = findViewById(R.id.face_layout);
        faceText = findViewById(R.id.face_tv);
        faceIcon =  findViewById(R.id.face_iv);
        faceLine = findViewById(R.id.face_line);
    }

    public ColorTextTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.face_tab_layout, this, true);
        faceLayout = findViewById(R.id.face_layout);
        faceText = findViewById(R.id.face_tv);
        faceIcon =  findViewById(R.id.face_iv);
        faceLine = findViewById(R.id.face_line);
    }
}
