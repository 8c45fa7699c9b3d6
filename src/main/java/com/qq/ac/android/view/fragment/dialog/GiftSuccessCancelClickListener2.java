/*
 * Click listener that cancels the GiftSuccessDialog in its field; the field must be set first.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.view.View;

public class GiftSuccessCancelClickListener2 implements View.OnClickListener{
    public GiftSuccessDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
