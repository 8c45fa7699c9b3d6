/*
 * Draws a titled on/off switch whose knob is a Lottie animation, with Checkable implemented around
 * a single checked flag. Taps on the animation view call toggle, which goes through setChecked,
 * notifies the listener and then redraws through updateState. An enabled switch shows an animation
 * that is loaded from assets once and cached in onComposition or offComposition; a disabled switch
 * shows static drawables. setInitState sets the flag without notifying the listener.
 */
package com.qq.ac.android.reader.comic.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.qq.ac.android.R;
import com.qq.ac.android.library.LottieUtil;
import com.qq.ac.android.utils.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ComicReaderSwitch extends ConstraintLayout implements Checkable {

    /**
     * Asset paths for the two Lottie animations. Each JSON file is paired with the image folder
     * that is set on switchView just before that composition is applied.
     */
    private static final String KEY_ON = "lottie/btn_kai/btn_kai.json";
    private static final String FOLDER_ON = "lottie/btn_kai/images/";
    private static final String KEY_OFF = "lottie/btn_guan/btn_guan.json";
    private static final String FOLDER_OFF = "lottie/btn_guan/images/";
    public final TextView titleView;
    public final LottieAnimationView switchView;
    /**
     * Null until the first asynchronous load of that asset succeeds; later redraws reuse the
     * cached composition instead of loading it again.
     */
    public LottieComposition onComposition;
    public LottieComposition offComposition;
    public OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Read by isChecked and updateState; setChecked and setInitState write it.
     */
    public boolean checked;

    static {
        new Companion(null);
    }

    public ComicReaderSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_comic_reader_switch, this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.switchView = (LottieAnimationView) findViewById(R.id.switch_view);
        // Index 0 is the first attribute of the ComicReaderSwitch styleable and becomes the title;
        // the TypedArray is recycled right after the read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ComicReaderSwitch);
        this.titleView.setText(attributes.getString(0));
        attributes.recycle();
        // Only the animation view toggles; the title gets no listener here.
        this.switchView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                toggle();
            }
        });
    }

    public ComicReaderSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ComicReaderSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ComicReaderSwitch(Context context) {
        this(context, null, 0, 6, null);
    }


    public final void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public final OnCheckedChangeListener getOnCheckedChangeListener() {
        return this.onCheckedChangeListener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning on an unchanged value means the listener fires only on a real change; for
        // example, calling setChecked(true) twice notifies once.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        OnCheckedChangeListener listener = this.onCheckedChangeListener;
        // The listener runs before updateState, so it sees the new flag while the old image is
        // still shown.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        updateState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.titleView.setAlpha(1.0f);
            this.switchView.setImageAlpha(255);
            this.switchView.setClickable(true);
            return;
        }
        this.titleView.setAlpha(0.4f);
        this.switchView.setImageAlpha(255 * 4 / 10);
        this.switchView.setClickable(false);
    }

    /**
     * Stores the flag without calling the listener. When the switch is enabled, this sets the
     * image folder on switchView, loads or reuses the matching cached composition, and hands it to
     * LottieUtil.toLottieStart, returning early from each branch. Only a disabled switch falls
     * through to updateState and its static drawables.
     */
    public final void setInitState(boolean checked) {
        this.checked = checked;
        if (isEnabled()) {
            if (checked) {
                this.switchView.setImageAssetsFolder(FOLDER_OFF);
                if (this.offComposition == null) {
                    LottieCompositionFactory.fromAsset(getContext(), KEY_OFF).addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public final void onResult(LottieComposition result) {
                            // A null result is ignored, which leaves switchView without this
                            // composition and the cache empty, so a later call loads the asset
                            // again.
                            if (result != null) {
                                offComposition = result;
                                LottieUtil.toLottieStart(switchView, offComposition);
                            }
                        }
                    });
                    return;
                } else {
                    LottieUtil.toLottieStart(this.switchView, this.offComposition);
                    return;
                }
            }
            this.switchView.setImageAssetsFolder(FOLDER_ON);
            if (this.onComposition == null) {
                LottieCompositionFactory.fromAsset(getContext(), KEY_ON).addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public final void onResult(LottieComposition result) {
                        if (result != null) {
                            onComposition = result;
                            LottieUtil.toLottieStart(switchView, onComposition);
                        }
                    }
                });
                return;
            } else {
                LottieUtil.toLottieStart(this.switchView, this.onComposition);
                return;
            }
        }
        updateState();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    /**
     * An enabled switch gets the cached or freshly loaded composition for the current flag; a
     * disabled one gets btn_kai when checked and btn_guan when not.
     */
    public final void updateState() {
        LogUtil.infoWithTag("ComicReaderSwitch", "updateState: " + isChecked() + " isEnabled=" + isEnabled());
        if (isEnabled()) {
            if (isChecked()) {
                showCheckedState();
            } else {
                showUncheckedState();
            }
        } else if (isChecked()) {
            this.switchView.setImageResource(R.drawable.btn_kai);
        } else {
            this.switchView.setImageResource(R.drawable.btn_guan);
        }
    }

    public final void showCheckedState() {
        this.switchView.setImageAssetsFolder(FOLDER_ON);
        // The asset loads asynchronously, so the image appears only once the listener runs; the
        // result is cached for the next redraw.
        if (this.onComposition == null) {
            LottieCompositionFactory.fromAsset(getContext(), KEY_ON).addListener(new LottieListener<LottieComposition>() {
                @Override
                public final void onResult(LottieComposition result) {
                    if (result != null) {
                        onComposition = result;
                        LottieUtil.addComposition(switchView, onComposition);
                    }
                }
            });
        } else {
            LottieUtil.addComposition(this.switchView, this.onComposition);
        }
    }

    public final void showUncheckedState() {
        this.switchView.setImageAssetsFolder(FOLDER_OFF);
        if (this.offComposition == null) {
            LottieCompositionFactory.fromAsset(getContext(), KEY_OFF).addListener(new LottieListener<LottieComposition>() {
                @Override
                public final void onResult(LottieComposition result) {
                    if (result != null) {
                        offComposition = result;
                        LottieUtil.addComposition(switchView, offComposition);
                    }
                }
            });
        } else {
            LottieUtil.addComposition(this.switchView, this.offComposition);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Called from setChecked after the flag changes, with the switch and its new value;
     * setInitState never calls it.
     */
    public interface OnCheckedChangeListener {

        void onCheckedChanged(ComicReaderSwitch comicReaderSwitch, boolean isChecked);
    }
}
