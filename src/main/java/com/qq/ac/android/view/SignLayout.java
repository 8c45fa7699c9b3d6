/*
 * A RelativeLayout that inflates view_sign_layout into itself from each of its three constructors,
 * so code, XML inflation and styled XML all get the same children. Each constructor then looks up
 * the close container, title container, title text and close icon. Those references are held only
 * in constructor locals, so outside code reaches the children through findViewById on this layout.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;

public class SignLayout extends RelativeLayout {

    /**
     * Used when the view is built in code. Inflation has to follow super() so there is an attached
     * parent to add the children to.
     */
    public SignLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_sign_layout, this, true);
        RelativeLayout closeLayout = (RelativeLayout) findViewById(R.id.sign_close_layout);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        TextView title = (TextView) findViewById(R.id.sign_title);
        ImageView close = (ImageView) findViewById(R.id.sign_close);
    }

    /**
     * Used by XML inflation. The attributes go to RelativeLayout before the inner layout is added.
     */
    public SignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sign_layout, this, true);
        RelativeLayout closeLayout = (RelativeLayout) findViewById(R.id.sign_close_layout);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        TextView title = (TextView) findViewById(R.id.sign_title);
        ImageView close = (ImageView) findViewById(R.id.sign_close);
    }

    /**
     * The same as the other constructors, plus a default style attribute that is passed up to
     * RelativeLayout.
     */
    public SignLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_sign_layout, this, true);
        RelativeLayout closeLayout = (RelativeLayout) findViewById(R.id.sign_close_layout);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        TextView title = (TextView) findViewById(R.id.sign_title);
        ImageView close = (ImageView) findViewById(R.id.sign_close);
    }
}
