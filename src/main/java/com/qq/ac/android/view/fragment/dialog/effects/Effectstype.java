package com.qq.ac.android.view.fragment.dialog.effects;

/**
 * The show animations a dialog can pick; getAnimator() makes a fresh effect each time.
 */
public enum Effectstype {
    _SLIDETOP(BaseEffects.SlideTop.class),
    _SLIDE_BOTTOM(BaseEffects.SlideBottom.class),
    _CENTER_OUT(BaseEffects.CenterOut.class);

    private final Class<? extends BaseEffects> effectsClazz;

    Effectstype(Class<? extends BaseEffects> clazz) {
        effectsClazz = clazz;
    }

    public BaseEffects getAnimator() {
        try {
            return effectsClazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
