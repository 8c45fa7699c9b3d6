/*
 * Event carrying a channel, two float alphas, an int type and an int background color; all five
 * fields must match for equality and all feed the hash.
 */
package com.qq.ac.android.eventbus.event;

import kotlin.jvm.internal.Intrinsics;

public final class HomePageTopAlphaEvent {
    public String channel;
    public float msgAlpha;
    public float bgAlpha;
    public int type;
    public int bgColor;

    public HomePageTopAlphaEvent(String channel, float msgAlpha, float bgAlpha, int type, int bgColor) {
        // Only channel is null-checked; the numeric fields are primitives and cannot be null.
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.channel = channel;
        this.msgAlpha = msgAlpha;
        this.bgAlpha = bgAlpha;
        this.type = type;
        this.bgColor = bgColor;
    }

    public final float getBgAlpha() {
        return bgAlpha;
    }

    public final int getBgColor() {
        return bgColor;
    }

    public final String getChannel() {
        return channel;
    }

    public final float getMsgAlpha() {
        return msgAlpha;
    }

    public final int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof HomePageTopAlphaEvent) {
                HomePageTopAlphaEvent event = (HomePageTopAlphaEvent) o;
                // Float.compare is used instead of ==, so NaN matches NaN while 0.0f and -0.0f do
                // not.
                if (Intrinsics.areEqual(channel, event.channel) && Float.compare(msgAlpha, event.msgAlpha) == 0
                        && Float.compare(bgAlpha, event.bgAlpha) == 0 && type == event.type
                        && bgColor == event.bgColor) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String channel = this.channel;
        // floatToIntBits, which maps every NaN to one bit pattern, keeps the hash consistent with
        // Float.compare; e.g. channel null, both alphas 0f, type 1, bgColor 2 gives
        // ((((0*31+0)*31+0)*31+1)*31+2 = 33.
        return ((((channel != null ? channel.hashCode() : 0) * 31 + Float.floatToIntBits(msgAlpha)) * 31
                + Float.floatToIntBits(bgAlpha)) * 31 + type) * 31 + bgColor;
    }

    @Override
    public String toString() {
        return "HomePageTopAlphaEvent(channel=" + channel + ", msgAlpha=" + msgAlpha + ", bgAlpha=" + bgAlpha
                + ", type=" + type + ", bgColor=" + bgColor + ")";
    }
}
