/*
 * Tries to show a bubble when the home list's last visible item belongs to the module with index
 * 4, and rearms itself when another module becomes last. On each scroll-state change it takes the
 * first and last visible positions from a LinearLayoutManager, finds their views, and acts only
 * when both are HomeItemBaseView. The static flag in BubbleManagerKt stops repeated state changes
 * from triggering another show until the list has moved on.
 */
package com.qq.ac.android.view.bubble;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.bubble.homebubble.HomeBubbleManager;
import com.qq.ac.android.view.bubble.livebubble.LiveBubble;
import com.qq.ac.android.view.uistandard.custom.HomeItemBaseView;

public final class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A null or non-linear layout manager fails the instanceof check, and the change is then
        // ignored.
        if(layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            View lastVisibleView = layoutManager.findViewByPosition(lastVisibleItemPosition);
            // An empty list gives RecyclerView.NO_POSITION, for which findViewByPosition returns
            // null; in that case, or for any non-home view, nothing happens and the flag keeps its
            // value.
            if(firstVisibleView instanceof HomeItemBaseView && lastVisibleView instanceof HomeItemBaseView) {
                int firstModuleIndex = ((HomeItemBaseView) firstVisibleView).getModuleIndex();
                int lastModuleIndex = ((HomeItemBaseView) lastVisibleView).getModuleIndex();
                LogUtil.debugWithTag("WaitBubbleManager", "onScrollStateChanged firstVisibleView.moduleIndex = " + firstModuleIndex + " lastVisibleView.moduleIndex = " + lastModuleIndex);
                // Only the last visible module decides; firstModuleIndex is only logged.
                if(lastModuleIndex == 4) {
                    if(!BubbleManagerKt.getHaveShowBubble()) {
                        LogUtil.debugWithTag("WaitBubbleManager", "onScrollStateChanged showWaitBubble");
                        // The home bubble has priority, and the live bubble is tried only when
                        // tryShowBubble returns false.
                        if(!HomeBubbleManager.INSTANCE.tryShowBubble()) {
                            LiveBubble.INSTANCE.showLiveBubble();
                        }
                        // Set even if neither bubble appeared, so later state changes with module
                        // 4 still last do nothing.
                        BubbleManagerKt.setHaveShowBubble(true);
                    }
                } else {
                    LogUtil.debugWithTag("WaitBubbleManager", "onScrollStateChanged set haveShowBubble = false");
                    // Rearms the bubble for the next time module 4 becomes the last visible item.
                    BubbleManagerKt.setHaveShowBubble(false);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
