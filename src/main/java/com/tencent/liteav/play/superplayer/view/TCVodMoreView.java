/*
 * Builds three labelled switches in a vertical list, all in code, and sends each change to the
 * Callback if one is set. Hardware acceleration starts on; the others start off.
 */
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * Full-screen "more" panel: mirror, hardware acceleration and full-screen danmu switches. The
 * danmu switch is only offered for on-demand video (play type 1).
 */
public class TCVodMoreView extends LinearLayout {
    private Callback mCallback;
    private final Switch mSwitchMirror;
    private final Switch mSwitchHW;
    private final Switch mSwitchFullDanmu;

    public interface Callback {
        void onMirrorChange(boolean mirror);

        void onHWAcceleration(boolean isHW);

        void onFullDanmu(boolean fullDanmu);
    }

    public TCVodMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSwitchMirror = addSwitch(context, "镜像");
        mSwitchHW = addSwitch(context, "硬件加速");
        // Checked before any listener is attached, so the starting state sends no callback.
        mSwitchHW.setChecked(true);
        mSwitchFullDanmu = addSwitch(context, "全屏弹幕");
        mSwitchMirror.setOnCheckedChangeListener((v, checked) -> {
            if (mCallback != null) mCallback.onMirrorChange(checked);
        });
        mSwitchHW.setOnCheckedChangeListener((v, checked) -> {
            if (mCallback != null) mCallback.onHWAcceleration(checked);
        });
        // Changes reach the callback only when one is set; changes made before setCallback are
        // lost.
        mSwitchFullDanmu.setOnCheckedChangeListener((v, checked) -> {
            if (mCallback != null) mCallback.onFullDanmu(checked);
        });
    }

    private Switch addSwitch(Context context, String text) {
        Switch s = new Switch(context);
        s.setText(text);
        addView(s, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return s;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * onShow only makes the panel visible.
     */
    public void onShow() {
        setVisibility(VISIBLE);
    }

    public void updatePlayType(int type) {
        // Any type other than 1 removes the danmu switch from the layout.
        mSwitchFullDanmu.setVisibility(type == 1 ? VISIBLE : GONE);
    }
}
