/*
 * RecyclerView holder whose item view is a single TextView, kept in a final field and exposed
 * through a getter.
 */
package com.qq.ac.android.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LastWeekMtInfoHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public LastWeekMtInfoHolder(TextView text) {
        super(text);
        this.textView = text;
    }

    public final TextView getTextView() {
        return textView;
    }


}
