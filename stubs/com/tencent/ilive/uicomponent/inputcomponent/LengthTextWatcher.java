package com.tencent.ilive.uicomponent.inputcomponent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Stand-in for the live SDK's watcher that keeps an edit box's text within a length.
public class LengthTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLength;

    public LengthTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
    }
}
