/*
 * Shows an emotion picker in a popup window whose height is the given keyboard height. The
 * constructor inflates the picker layout, binds it to the given EditText, and keeps references to
 * its two tabs.
 */
package com.qq.ac.android.community.emotion;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qq.ac.android.R;
import com.qq.ac.android.community.emotion.data.ContentSize;
import com.qq.ac.android.community.emotion.widget.EmotionView;
import com.qq.ac.android.view.ColorTextTab;

public class EmotionEditor extends PopupWindow {

    public EmotionView emotionView;
    public ColorTextTab qqTab;
    public ColorTextTab penguinGirlTab;

    public EmotionEditor(Context context, EditText editText, int keyboardHeight) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        emotionView = (EmotionView) inflater.inflate(R.layout.layout_emotion_editor, null);
        setContentView(emotionView);
        emotionView.bindEditText(editText);
        qqTab = emotionView.getEmotionQQ();
        penguinGirlTab = emotionView.getEmotionPenguinGirl();
        // -1 is MATCH_PARENT, so the popup spans the full width.
        setWidth(-1);
        setHeight(keyboardHeight);
        // A non-focusable popup does not take input focus, so focus stays with the window
        // underneath, where the EditText lives.
        setFocusable(false);
        setOutsideTouchable(false);
        // Color 0 is fully transparent. A background drawable is set explicitly so the popup draws
        // none of its own.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setContentSize(ContentSize contentSize) {
        emotionView.setContentSize(contentSize);
    }
}
