/*
 * Holds the traced bitmaps in static lists and tells one listener when entries are added or all
 * are cleared. Changes and listener calls happen on the main thread: when a caller is on another
 * thread, its change is posted to a lazily created main-looper handler, so it lands later and in
 * posting order. The readers filter by isUsable, with getUsableData sorting largest first and
 * getUsableCount only counting.
 */
package com.garranor.tracer;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BitmapTracerHelper {
    public static Handler handler;
    public static IChange listener;
    public static final BitmapTracerHelper instance = new BitmapTracerHelper();
    /**
     * Changed only on the main thread, by addData and clearData.
     */
    public static ArrayList<BitmapTrace> traces = new ArrayList<>();
    /**
     * Only exposed through getIds; nothing here adds to it.
     */
    public static ArrayList<Integer> ids = new ArrayList<>();

    // Adds on the main thread; calls from other threads are posted to it
    @MainThread
    public final void addData(final BitmapTrace d) {
        if (this.isMainThread()) {
            traces.add(d);
            IChange current = listener;
            if (current != null) {
                current.onDataAdded();
            }
        } else {
            // Created on the first off-thread call and reused afterwards; it is bound to the main
            // looper, so posted work runs there.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            Handler mainHandler = handler;
            if (mainHandler != null) {
                // The add and the notification run together later, so a getDataSize call made
                // right after this returns may not count this entry yet.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        traces.add(d);
                        IChange current = listener;
                        if (current != null) {
                            current.onDataAdded();
                        }

                    }
                });
            }
        }

    }

    public final boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        // Compares threads rather than loopers, so it also works on threads that have no looper.
        return Thread.currentThread() == mainThread;
    }

    @MainThread
    public final void clearData() {
        if (this.isMainThread()) {
            traces.clear();
            IChange current = listener;
            if (current != null) {
                current.onDataCleared();
            }
        } else {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            Handler mainHandler = handler;
            if (mainHandler != null) {
                mainHandler.post(() -> {
                    traces.clear();
                    IChange current = listener;
                    if (current != null) {
                        current.onDataCleared();
                    }
                });
            }
        }

    }

    public final int getDataSize() {
        return traces.size();
    }

    public final ArrayList<Integer> getIds() {
        return ids;
    }

    public final List<BitmapTrace> getUsableData() {
        // Filters a copy, so later changes to traces do not affect this pass. The comparator
        // orders by ascending byte count and the list is then reversed, so the largest comes first.
        Iterable<BitmapTrace> snapshot = new ArrayList<>(traces);
        Collection<BitmapTrace> usable = new ArrayList<>();
        for (BitmapTrace trace : snapshot) {
            if (trace.isUsable()) {
                usable.add(trace);
            }
        }

        // Example: byte counts 100, 300, 200 sort to 100, 200, 300 and reverse to 300, 200, 100;
        // entries with equal counts end up in reverse insertion order, because the sort keeps
        // their order and the reversal flips it.
        return CollectionsKt.reversed(CollectionsKt.sortedWith(usable, new Comparator<BitmapTrace>() {
            @Override
            public int compare(BitmapTrace first, BitmapTrace second) {
                return Integer.compare(first.getByteCount(), second.getByteCount());
            }
        }));
    }

    public final int getUsableCount() {
        int count = 0;
        if (!traces.isEmpty()) {
            for (BitmapTrace trace : traces) {
                if (trace.isUsable()) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * A single slot: a new listener replaces the old one, and null stops all notifications.
     */
    public final void setListener(IChange l) {
        listener = l;
    }

    private BitmapTracerHelper() {
    }

    public interface IChange {
        void onDataCleared();

        void onDataAdded();
    }
}
