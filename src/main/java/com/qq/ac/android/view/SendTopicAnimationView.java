/*
 * A PAG animation view preloaded with the send-topic asset from the app's assets, rewound to the
 * start and given a repeat count of 1. Both constructors apply the same setup, so instances made
 * in code or from XML behave alike.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;

import com.selvenor.common.pag.PAGAnimationView;

public final class SendTopicAnimationView extends PAGAnimationView {
    public SendTopicAnimationView(Context context) {
        super(context);

        Context viewContext = this.getContext();
        AssetManager assets = viewContext.getAssets();
        this.setFile(assets, "pag/send/send_topic.pag");

        this.setProgress(0.0D);
        this.setRepeatCount(1);
    }

    public SendTopicAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context viewContext = this.getContext();
        AssetManager assets = viewContext.getAssets();
        this.setFile(assets, "pag/send/send_topic.pag");

        this.setProgress(0.0);
        this.setRepeatCount(1);
    }
}
