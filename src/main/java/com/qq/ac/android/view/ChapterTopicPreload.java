package com.qq.ac.android.view;

import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewGroup;

import com.qq.ac.android.community.TopicIndentationCardView;

import java.util.LinkedList;

/**
 * Keeps a pool of chapter-topic card views for the reader: start() builds a few while the main
 * thread is idle, obtainCardView() hands one out (building one when the pool is empty) and
 * recycleCardView() puts a card back once it has left its list.
 */
public class ChapterTopicPreload {
    private static final int PRELOAD_COUNT = 3;
    private final Activity activity;
    private final LinkedList<TopicIndentationCardView> pool = new LinkedList<>();

    public ChapterTopicPreload(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (activity.isFinishing() || pool.size() >= PRELOAD_COUNT) {
                    return false;
                }
                pool.add(new TopicIndentationCardView(activity));
                return pool.size() < PRELOAD_COUNT;
            }
        });
    }

    public void startPreload() {
        start();
    }

    public TopicIndentationCardView obtainCardView() {
        TopicIndentationCardView view = pool.poll();
        return view != null ? view : new TopicIndentationCardView(activity);
    }

    public TopicIndentationCardView getChapterTopicItem() {
        return obtainCardView();
    }

    public void recycleCardView(TopicIndentationCardView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (!pool.contains(view)) {
            pool.add(view);
        }
    }

    public void recycle(TopicIndentationCardView view) {
        recycleCardView(view);
    }
}
