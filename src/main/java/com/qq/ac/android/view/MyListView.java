/*
 * A ListView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so it lays out every
 * item at full height instead of a scrolling window.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )  
    {  
        super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( 
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST ) );  
    }  
}
