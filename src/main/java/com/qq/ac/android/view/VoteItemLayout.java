/*
 * One editable vote option row, inflated from a layout with a delete icon and a themed edit text.
 * Each constructor inflates the layout, binds the two views and then attaches a watcher. The
 * watcher caps the entry at 13 characters by truncating and warning.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.view.themeview.ThemeEditView;

public class VoteItemLayout extends RelativeLayout {
    public ImageView deleteView;
    public ThemeEditView editText;

    public VoteItemLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.vote_item_layout, this, true);
        this.deleteView = (ImageView) findViewById(R.id.vote_del);
        this.editText = (ThemeEditView) findViewById(R.id.et_vote);
        setupEditText();
    }

    public VoteItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.vote_item_layout, this, true);
        this.deleteView = (ImageView) findViewById(R.id.vote_del);
        this.editText = (ThemeEditView) findViewById(R.id.et_vote);
        setupEditText();
    }

    public VoteItemLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.vote_item_layout, this, true);
        this.deleteView = (ImageView) findViewById(R.id.vote_del);
        this.editText = (ThemeEditView) findViewById(R.id.et_vote);
        setupEditText();
    }

    public final void setupEditText() {
        // Replaces the layout's id with the field's hash code, so several rows inflated from the
        // same layout do not all carry the same id.
        this.editText.setId(this.editText.hashCode());
        this.editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Pasting 20 characters keeps the first 13 and shows the alert. The setText call
                // fires this watcher again, but the length is then exactly 13, so the branch does
                // not repeat.
                if (editable.length() > 13) {
                    ToastHelper.showAlertWhenReady("不能超过13个字符");
                    VoteItemLayout.this.editText.setText(editable.subSequence(0, 13));
                    // Truncating resets the cursor, so it is moved back to the end of the kept
                    // text.
                    VoteItemLayout.this.editText.setSelection(13);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }
}
