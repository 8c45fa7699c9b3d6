// Stand-in for the player SDK's seek-gesture overlay: a frame that shows the sprite thumbnail of the seek position.
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TCVideoProgressLayout extends FrameLayout {
    private final ImageView mThumb;
    private boolean mProgressVisible = true;

    public TCVideoProgressLayout(Context context) {
        super(context);
        mThumb = new ImageView(context);
        addView(mThumb);
        setVisibility(GONE);
    }

    public void setThumbnail(Bitmap bitmap) { mThumb.setImageBitmap(bitmap); }

    public void setProgressVisibility(boolean visible) { mProgressVisible = visible; }
}
