/*
 * Looks up the publish-edit screen's views inside a given root view and stores each one into the
 * matching field of a PublishEditFragment, in ButterKnife's generated-binding form. Constructing
 * the binding does all the work. It must therefore run after the fragment's layout is inflated and
 * before the fragment touches any of these fields.
 */
package com.qq.ac.android.community.publish.edit.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qq.ac.android.R;
import com.qq.ac.android.topic.LimitHeightNestedScrollView;
import com.qq.ac.android.view.SuperTagEditText;
import com.qq.ac.android.view.themeview.ThemeIcon;
import com.qq.ac.android.view.themeview.ThemeTextView;

public class PublishEditFragment_ViewBinding implements Unbinder {
    /**
     * Every lookup here is required. If an id is missing from the layout, or the view found is not
     * of the stated class, ButterKnife throws an IllegalStateException whose message names the
     * field from the description string. A layout change therefore fails here rather than later as
     * a null field.
     */
    @UiThread
    public PublishEditFragment_ViewBinding(PublishEditFragment publishEditFragment, View view) {
        publishEditFragment.actionbarBack = Utils.findRequiredViewAsType(view, R.id.actionbarBack, "field 'actionbarBack'", LinearLayout.class);
        publishEditFragment.actionbarTitle = Utils.findRequiredViewAsType(view, R.id.actionbarTitle, "field 'actionbarTitle'", TextView.class);
        publishEditFragment.publishBtn = Utils.findRequiredViewAsType(view, R.id.publishBtn, "field 'publishBtn'", ThemeTextView.class);
        publishEditFragment.emotionBtn = Utils.findRequiredViewAsType(view, R.id.emotionBtn, "field 'emotionBtn'", LinearLayout.class);
        publishEditFragment.emotionIcon = Utils.findRequiredViewAsType(view, R.id.emotionIcon, "field 'emotionIcon'", ThemeIcon.class);
        publishEditFragment.voteBtn = Utils.findRequiredViewAsType(view, R.id.voteBtn, "field 'voteBtn'", LinearLayout.class);
        publishEditFragment.scoreBtn = Utils.findRequiredViewAsType(view, R.id.scoreBtn, "field 'scoreBtn'", LinearLayout.class);
        publishEditFragment.wordCount = Utils.findRequiredViewAsType(view, R.id.wordCount, "field 'wordCount'", TextView.class);
        publishEditFragment.contentEditor = Utils.findRequiredViewAsType(view, R.id.contentEditor, "field 'contentEditor'", SuperTagEditText.class);
        publishEditFragment.recycleView = Utils.findRequiredViewAsType(view, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        publishEditFragment.videoContainer = Utils.findRequiredViewAsType(view, R.id.videoContainer, "field 'videoContainer'", RelativeLayout.class);
        publishEditFragment.videoCover = Utils.findRequiredViewAsType(view, R.id.videoCover, "field 'videoCover'", ImageView.class);
        publishEditFragment.deleteVideo = Utils.findRequiredViewAsType(view, R.id.deleteVideo, "field 'deleteVideo'", ImageView.class);
        publishEditFragment.videoPlayIcon = Utils.findRequiredViewAsType(view, R.id.videoPlayIcon, "field 'videoPlayIcon'", ImageView.class);
        // The field name and the layout id differ here (image_container), as they do for the
        // convention and actionbar lookups below, so renaming one does not rename the other.
        publishEditFragment.imageContainer = Utils.findRequiredViewAsType(view, R.id.image_container, "field 'imageContainer'", ViewGroup.class);
        publishEditFragment.conventionView = Utils.findRequiredViewAsType(view, R.id.convention, "field 'conventionView'", TextView.class);
        publishEditFragment.contentContainer = Utils.findRequiredViewAsType(view, R.id.contentContainer, "field 'contentContainer'", LimitHeightNestedScrollView.class);
        // These two are looked up without a class check and stored as plain View.
        publishEditFragment.actionBar = Utils.findRequiredView(view, R.id.actionbar, "field 'actionBar'");
        publishEditFragment.wordCountContainer = Utils.findRequiredView(view, R.id.wordCountContainer, "field 'wordCountContainer'");
    }

    /**
     * Leaves every field assigned by the constructor in place.
     */
    @Override
    public void unbind() {
    }
}
