// Stand-in for the ad SDK's video options.
package com.qq.e.tg.cfg;

public class VideoOption {
    public final int autoPlayPolicy;
    public final boolean autoPlayMuted;

    private VideoOption(Builder b) { autoPlayPolicy = b.policy; autoPlayMuted = b.muted; }

    public static class Builder {
        private int policy;
        private boolean muted = true;
        public Builder setAutoPlayPolicy(int v) { policy = v; return this; }
        public Builder setAutoPlayMuted(boolean v) { muted = v; return this; }
        public VideoOption build() { return new VideoOption(this); }
    }
}
