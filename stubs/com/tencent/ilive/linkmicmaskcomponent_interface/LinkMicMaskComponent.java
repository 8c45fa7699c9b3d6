package com.tencent.ilive.linkmicmaskcomponent_interface;

// Stand-in for the live SDK's interface LinkMicMaskComponent (not in the first commit).
public interface LinkMicMaskComponent {
    public class MaskData {
        public java.lang.Object/*?*/ isShowText;
        public java.lang.Object/*?*/ uin;
        public java.lang.Object/*?*/ w1;
        public java.lang.Object/*?*/ h1;
        public java.lang.Object/*?*/ x;
        public java.lang.Object/*?*/ y;
    }
    void setVideoView(android.widget.FrameLayout frameLayout);
    void removeAllMask();
    void showMask(int i, int i2, java.util.List<com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponent.MaskData> list);
}
