/*
 * Dialog that holds a Gift in a public field; click listeners read it through the static getter.
 */
package com.qq.ac.android.view.fragment.dialog;

import com.qq.ac.android.bean.Gift;

public class GiftSuccessDialog extends BaseDialog {
    public Gift gift;

    public static Gift getGift(GiftSuccessDialog dialog) {
        return dialog.gift;
    }

    protected GiftSuccessDialog() {
        super(null);
    }

}
