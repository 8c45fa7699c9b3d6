/*
 * Maps a TransitionImpl's type to a new GlTransition configured for that type. The two color fades
 * differ only in the RGBA color they set, the four slides only in their direction vector, and the
 * four wipes only in a numeric direction code. Any type not listed produces null; VideoEngine
 * checks for null, logs a warning and draws the frame without a transition. The returned object
 * has not had init called, so the caller must call init on the GL thread before drawing with it.
 */
package com.qiniu.pili.droid.shortvideo.media.render.engine;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.graphics.transition.CircleCropTransition;
import com.qiniu.pili.droid.shortvideo.graphics.transition.ColorFadeTransition;
import com.qiniu.pili.droid.shortvideo.graphics.transition.FadeTransition;
import com.qiniu.pili.droid.shortvideo.graphics.transition.GlTransition;
import com.qiniu.pili.droid.shortvideo.graphics.transition.SlideTransition;
import com.qiniu.pili.droid.shortvideo.graphics.transition.WipeTransition;
import com.qiniu.pili.droid.shortvideo.media.track.clip.TransitionImpl;

public class TransitionFactory {
    public static GlTransition createTransition(
            TransitionImpl transition,
            Context context
    ) {
        // Switching on an enum dereferences it, so a null transition.type throws
        // NullPointerException here.
        switch(transition.type) {
            case FADE:
                return new FadeTransition(context);
            case CIRCLE_CROP:
                return new CircleCropTransition(context);
            case FADE_COLOR_BLACK:
                ColorFadeTransition colorFadeTransition = new ColorFadeTransition(context);
                // The color is RGBA in the 0 to 1 range, here opaque black.
                colorFadeTransition.setColor(new float[]{0.0f, 0.0f, 0.0f, 1f});
                return colorFadeTransition;
            case FADE_COLOR_WHITE:
                ColorFadeTransition whiteFadeTransition = new ColorFadeTransition(context);
                // Opaque white, using the same RGBA layout as the black fade.
                whiteFadeTransition.setColor(new float[]{1.0f, 1.0f, 1.0f, 1f});
                return whiteFadeTransition;
            case SLIDE_IN_FROM_LEFT: {
                SlideTransition slideTransition = new SlideTransition(context);
                // Direction is an (x, y) pair; each opposite pair of cases uses the same axis with
                // the sign flipped, and SlideTransition decides how a sign maps to the screen.
                slideTransition.setDirection(-1.0f, 0.0f);
                return slideTransition;
            }
            case SLIDE_IN_FROM_RIGHT: {
                SlideTransition slideTransition = new SlideTransition(context);
                slideTransition.setDirection(1.0f, 0.0f);
                return slideTransition;
            }
            case SLIDE_IN_FROM_TOP: {
                SlideTransition slideTransition = new SlideTransition(context);
                slideTransition.setDirection(0.0f, 1.0f);
                return slideTransition;
            }
            case SLIDE_IN_FROM_BOTTOM: {
                SlideTransition slideTransition = new SlideTransition(context);
                slideTransition.setDirection(0.0f, -1.0f);
                return slideTransition;
            }
            case WIPE_FROM_LEFT: {
                WipeTransition wipeTransition = new WipeTransition(context);
                // The wipe cases pass codes 1 to 4 for left, right, top and bottom; WipeTransition
                // interprets them.
                wipeTransition.setWipeDirection(1);
                return wipeTransition;
            }
            case WIPE_FROM_RIGHT: {
                WipeTransition wipeTransition = new WipeTransition(context);
                wipeTransition.setWipeDirection(2);
                return wipeTransition;
            }
            case WIPE_FROM_TOP: {
                WipeTransition wipeTransition = new WipeTransition(context);
                wipeTransition.setWipeDirection(3);
                return wipeTransition;
            }
            case WIPE_FROM_BOTTOM: {
                WipeTransition wipeTransition = new WipeTransition(context);
                wipeTransition.setWipeDirection(4);
                return wipeTransition;
            }
        }
        // Types that no case handles end here and return null.
        return null;
    }
}
