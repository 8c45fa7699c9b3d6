/*
 * A text view for icon-font glyphs that loads a typeface from assets and applies it again each
 * time text is set.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.StringUtil;

public class IconTextView extends AppCompatTextView {
    public Context context;
    public Typeface typeface;

    /**
     * No font is loaded here; glyphs use the default typeface until setTypeface(String) is called.
     */
    public IconTextView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's own constructor can call setText before this class's fields are set, so a
        // null typeface must be tolerated here.
        if (typeface != null) {
            this.setTypeface(typeface);
        }
        super.setText(text, type);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (isInEditMode()) {
            this.setTypeface(Typeface.MONOSPACE);
            this.setText("图");
            this.setCompoundDrawables(null,getResources().getDrawable(R.drawable.comic_logo),null,null);
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.icontxt);
            String typeface = typedArray.getString(0);
            if (StringUtil.isBlank(typeface)) {
                // A blank attribute falls back to iconfont.ttf in assets.
                typeface = "iconfont.ttf";
            }
            this.setTypeface(typeface);
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }

    /**
     * 设置字体
     *
     * @param typeface 字体文件
     */
    public void setTypeface(String typeface) {
        // createFromAsset throws if the asset is not found, and each call builds a new Typeface.
        this.typeface = Typeface.createFromAsset(context.getAssets(), typeface);
        this.setTypeface(this.typeface);
    }
}
