/*
 * Click listener that opens comic detail for the gift's comicId, passing 27 as the last argument,
 * and then cancels the dialog.
 */
package com.qq.ac.android.view.fragment.dialog;

import android.view.View;

import com.qq.ac.android.library.common.UIHelper;

public class GiftSuccessOpenComicClickListener implements View.OnClickListener{
    public GiftSuccessDialog dialog;

    @Override
    public void onClick(View v) {
        UIHelper.openComicDetail(dialog.activity, GiftSuccessDialog.getGift(dialog).comicId, 27);
        dialog.cancel();
    }
}
