/*
 * Holds the views for one picture item in a RecyclerView: the root, a rounded picture view and a
 * themed type icon, each looked up once by id when the holder is built.
 */
package com.qq.ac.android.community;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.themeview.ThemeImageView;

import kotlin.jvm.internal.Intrinsics;

public final class InvitationPicViewHolder extends RecyclerView.ViewHolder {
    public final View root;
    public RoundImageView picView;
    public ThemeImageView typeView;

    public final RoundImageView getPicView() {
        return picView;
    }

    public final ThemeImageView getTypeView() {
        return typeView;
    }

    public InvitationPicViewHolder(View root) {
        super(root);
        Intrinsics.checkNotNullParameter(root, "root");
        this.root = root;
        // findViewById returns null when the inflated layout has no view with that id, so either
        // getter can yield null.
        picView = root.findViewById(R.id.pic);
        typeView = root.findViewById(R.id.type);
    }
}
