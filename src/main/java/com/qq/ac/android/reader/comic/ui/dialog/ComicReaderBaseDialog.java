/*
 * Base for reader overlays shown as fragments inside a container. showIn replaces the container's
 * content with this fragment and commits at once, dismiss removes it from its parent manager, and
 * the shown flag records which of the two ran last. A click on the root view dismisses the
 * overlay. Enter and exit animations come from the subclass's createAnimation.
 */
package com.qq.ac.android.reader.comic.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qq.ac.android.reader.comic.ui.fragment.ComicReaderVMFragment;

import java.util.HashMap;

/**
 * 漫画阅读页dialog基类
 *
 */
public abstract class ComicReaderBaseDialog extends ComicReaderVMFragment {

    /**
     * Set only after showIn's commit completes, and cleared at the start of dismiss before any
     * removal.
     */
    public boolean shown;

    public HashMap viewCache;

    @Override
    public void afterViewInit() {
    }

    public final boolean isShown() {
        return shown;
    }

    public final void dismiss() {
        shown = false;
        // Removal is skipped when the fragment is not attached, so a second dismiss only clears
        // the flag.
        if (isAdded()) {
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitNow();
        }
    }

    public void showIn(FragmentManager fragmentManager, @IdRes int id) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(id, this);
        // commitNow runs the transaction synchronously, so the fragment is in place before shown
        // becomes true.
        ft.commitNow();
        shown = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View rootView = getView();
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // transit and nextAnim are ignored; a null from createAnimation means no custom animation.
        return createAnimation(enter);
    }

    public abstract Animation createAnimation(boolean enter);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

}
