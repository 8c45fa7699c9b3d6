/*
 * ViewHolder for a native ad row whose item view is itself the NativeUnifiedAdView, kept typed in
 * adView so binders need no cast.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.reader.comic.ui.widget.NativeUnifiedAdView;

public final class ComicGDTADNativeHolder extends RecyclerView.ViewHolder {

    public final NativeUnifiedAdView adView;

    public ComicGDTADNativeHolder(NativeUnifiedAdView itemView) {
        super(itemView);
        this.adView = itemView;
    }

    public final NativeUnifiedAdView getAdView() {
        return this.adView;
    }
}
