/*
 * Shows and hides the soft keyboard through the InputMethodManager, detects whether it is open
 * from the window's visible frame, and clears input-method fields by reflection. Showing first
 * makes the view focusable and focused, then asks for the keyboard. Hiding goes by window token;
 * the Activity variants fall back to the decor view when nothing holds focus. Most public names
 * past the first few only forward to one of these.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Soft keyboard show/hide, and clearing the input method's references to a finished activity.
 */
public class KeyboardUtils {
    /**
     * The manager is fetched from the view's or caller's context at each call; nothing is cached.
     */
    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // A view that is not focusable cannot take focus, and showSoftInput acts on the focused
        // view, so focusability is set before requestFocus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            // Only the window token is used, so any view attached to the window works; a detached
            // view gives a null token.
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view the decor view still carries the window token, so the
            // keyboard is hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    /** The keyboard counts as shown when it covers more than 1/4 of the window's root view. */
    public static boolean isSoftInputVisible(Window window) {
        View root = window.getDecorView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // Example: root height 2000, visible bottom 1200, so 800 > 500 and it counts as shown; a
        // bottom of 1900 leaves 100, so it does not.
        return root.getHeight() - r.bottom > root.getHeight() / 4;
    }

    /** Clears the input method manager's views that still point into the activity. */
    public static void fixSoftInputLeaks(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = imm(context);
        // Each field is looked up and read in its own try, so a field absent on some Android
        // version only skips that name.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Contexts are compared by identity, so views belonging to other activities are
                // left in place.
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * fixInputMethodLeak, release and onActivityDestroy all just call fixSoftInputLeaks.
     */
    public static void fixInputMethodLeak(Context context) {
        fixSoftInputLeaks(context);
    }

    public static void release(Context context) {
        fixSoftInputLeaks(context);
    }

    public static void onActivityDestroy(Context context) {
        fixSoftInputLeaks(context);
    }
}
