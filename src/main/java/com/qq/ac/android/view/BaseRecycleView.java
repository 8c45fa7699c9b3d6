/*
 * RecyclerView base that frees cached item views when the app-wide memory manager reports certain
 * memory levels. Every constructor registers the same memoryCycle with the MemoryManager
 * singleton. An idle scroll state wakes that manager's monitor, and clearRecycledViews empties
 * both the view pool and the recycler's internal caches.
 */
package com.qq.ac.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.qq.ac.android.library.manager.memory.MemoryCycle;
import com.qq.ac.android.library.manager.memory.MemoryManager;
import com.qq.ac.android.report.report.ReportRecyclerView;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ReflectUtil;

import java.lang.reflect.Method;

public class BaseRecycleView extends ReportRecyclerView {

    public MemoryCycle memoryCycle = new MemoryCycle() {
        @Override
        public void onMemoryLevel(float memory) {
            // Uses exact equality, so only the levels 2000 and 3000 trigger a clear; any other
            // value is ignored.
            if (memory == 2000.0F
                    || memory == 3000.0F) {
                clearRecycledViews();
            }
        }
    };

    public BaseRecycleView(Context context) {
        super(context);
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
    }


    public BaseRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
    }

    public BaseRecycleView(Context context,
                           @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MemoryManager.getInstance().addMemoryCycle(memoryCycle);
    }

    public void clearRecycledViews() {
        try {
            //1、清除RecycledViewPool的缓存
            getRecycledViewPool().clear();
            //2、使用反射清除Recycler中的缓存。
            Object mRecycler = ReflectUtil.getTypedFieldValue(this, "mRecycler", this.getClass());
            if (mRecycler != null) {
                Method clearMethod = ReflectUtil.getMethod(mRecycler.getClass(), "clear");
                clearMethod.setAccessible(true);
                ReflectUtil.invokeNoArgs(clearMethod, mRecycler);
                Method clearScrapMethod = ReflectUtil.getMethod(mRecycler.getClass(), "clearScrap");
                clearScrapMethod.setAccessible(true);
                ReflectUtil.invokeNoArgs(clearScrapMethod, mRecycler);

                LogUtil.debugWithTag("MemoryMonitor", "RefreshRecyclerview call mRecycler clear");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDetachedFromWindow() {
        try {
            // Errors thrown while detaching are printed instead of being passed on.
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state wakes the monitor, so memory is checked once scrolling stops, not
        // during drags or flings.
        if (state == SCROLL_STATE_IDLE) {
            MemoryManager.getInstance().wakeMonitor();
        }
    }
}
