package com.tencent.ilive.linkmicmaskcomponent_interface;

// Stand-in for the live SDK's interface LinkMicMaskComponent (not in the first commit).
public interface LinkMicMaskComponent {
    public class MaskData {
        public boolean isShowText;
        public long uin;
        public float w1;
        public float h1;
        public float x;
        public float y;
    }
    /**
     * FrameLayout arguments reach this empty default, not setVideoView(View), unless overridden.
     */
    default void setVideoView(android.widget.FrameLayout frameLayout) {}
    void removeAllMask();
    void showMask(int i, int i2, java.util.List<com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponent.MaskData> list);
    void removeMask(long uin);
    boolean containMask(long uid);
    void init(com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponentAdapter adapter);
    void setVideoView(android.view.View videoView);
}
