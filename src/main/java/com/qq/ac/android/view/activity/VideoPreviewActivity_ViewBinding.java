/*
 * Binds VideoPreviewActivity's view fields in the ButterKnife manner. The constructor looks up
 * each view by id under the given root, casts it and stores it in the activity's field, and
 * unbind() clears those fields again. A binding is used once; after unbind() it holds no target.
 */
package com.qq.ac.android.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.view.themeview.ThemeIcon;

public final class VideoPreviewActivity_ViewBinding implements Unbinder {
    private VideoPreviewActivity target;

    @UiThread
    public VideoPreviewActivity_ViewBinding(VideoPreviewActivity videoPreviewActivity, View view) {
        // The target is kept only so that unbind() can clear the same activity's fields.
        this.target = videoPreviewActivity;
        // Ids and types here must stay in step with the fields and layout of VideoPreviewActivity.
        videoPreviewActivity.videoContainer = Utils.findRequiredViewAsType(view, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
        // findRequiredViewAsType throws when a view is missing or of another type, naming the
        // field from the description string, so a layout mismatch fails at bind time.
        videoPreviewActivity.actionbarBack = Utils.findRequiredViewAsType(view, R.id.actionbarBack, "field 'actionbarBack'", LinearLayout.class);
        videoPreviewActivity.actionbarBtn = Utils.findRequiredViewAsType(view, R.id.actionbarBtn, "field 'actionbarBtn'", LinearLayout.class);
        videoPreviewActivity.actionbarIcon = Utils.findRequiredViewAsType(view, R.id.actionbarIcon, "field 'actionbarIcon'", ThemeIcon.class);
        videoPreviewActivity.actionbarText = Utils.findRequiredViewAsType(view, R.id.actionbarText, "field 'actionbarText'", TextView.class);
        videoPreviewActivity.videoView = Utils.findRequiredViewAsType(view, R.id.videoView, "field 'videoView'", VideoView.class);
        videoPreviewActivity.playIcon = Utils.findRequiredViewAsType(view, R.id.playIcon, "field 'playIcon'", ImageView.class);
        videoPreviewActivity.curTime = Utils.findRequiredViewAsType(view, R.id.curTime, "field 'curTime'", TextView.class);
        videoPreviewActivity.totalTime = Utils.findRequiredViewAsType(view, R.id.totalTime, "field 'totalTime'", TextView.class);
        videoPreviewActivity.seekBar = Utils.findRequiredViewAsType(view, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPreviewActivity target = this.target;
        // A second unbind() throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoContainer = null;
        target.actionbarBack = null;
        target.actionbarBtn = null;
        target.actionbarIcon = null;
        target.actionbarText = null;
        target.videoView = null;
        target.playIcon = null;
        target.curTime = null;
        target.totalTime = null;
        target.seekBar = null;
    }
}
