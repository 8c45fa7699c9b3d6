/*
 * A GridView that always measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so it grows to
 * fit every row instead of being held to its parent's height.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{

    public MyGridView(Context context) {
        super(context);
    }
    
    @Override  
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )  
    {  
        // The shift keeps the size inside MeasureSpec's 30-bit size field, whose top two bits hold
        // the mode.
        super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST ) );  
    }  

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
