/*
 * Holds one process-wide list of Picture objects and a map of observers, and tells those observers
 * about each change made through the list. The static initializer wraps an ImageInfoList in a
 * synchronized list, creates an empty observer map keyed by hash code, and binds a Handler to the
 * main looper. Each mutating method of ImageInfoList first checks the calling thread. Off the main
 * thread it posts a Runnable that calls the same method again on the main thread. On the main
 * thread it changes the backing ArrayList and then calls the matching Observable method on each
 * non-null registered observer. setPictures swaps the whole list and sends onListReplaced instead.
 */
package com.qq.ac.android.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.ac.android.bean.Picture;
import com.qq.ac.android.library.manager.memory.CrashReportManager;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;

public final class ReadingImageInfo {
    /**
     * Single instance, used by ImageInfoList to reach isOffMainThread, the handler and the
     * observer map; the private constructor keeps it the only one.
     */
    public static final ReadingImageInfo instance = new ReadingImageInfo();
    /**
     * Shared picture list. It starts as a synchronized wrapper around an ImageInfoList, so calls
     * through the wrapper reach the overrides below under the wrapper's lock.
     */
    public static List<? extends Picture> pictures;
    /**
     * Observers keyed by the hashCode of the object passed at registration. A second registration
     * with an equal hash code replaces the earlier observer under that key.
     */
    public static HashMap<Integer, Observable> observers;
    /**
     * Bound to the main looper in the static block, so every Runnable posted to it runs on the
     * main thread, in the order it was posted.
     */
    public static final Handler handler;

    private ReadingImageInfo() {
    }

    /**
     * Returns the static main-thread handler. The argument does not affect the result.
     */
    public static final Handler getHandler(ReadingImageInfo info) {
        return handler;
    }

    /**
     * Returns the static observer map that ImageInfoList walks after each change. The argument
     * does not affect the result.
     */
    public static final HashMap<Integer, Observable> getObservers(ReadingImageInfo info) {
        return observers;
    }

    /**
     * Replaces the shared list outright and sends onListReplaced, not per-item callbacks. If the
     * new list is not an ImageInfoList, its later changes go to the plain list's own methods and
     * trigger no callbacks here.
     */
    public void setPictures(List<? extends Picture> pictures) {
        ReadingImageInfo.pictures = pictures;
        // The map is set in the static block, so this early return applies only if something later
        // assigns null to observers.
        if (observers == null) {
            return;
        }
        Iterator iterator = observers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Observable observer = (Observable) entry.getValue();
            if (observer != null) {
                observer.onListReplaced();
            }
        }

    }

    /**
     * Compares the current thread with the main looper's thread. ImageInfoList uses this to choose
     * between posting to the handler and changing the list directly.
     */
    public final boolean isOffMainThread() {
        Thread currentThread = Thread.currentThread();
        Looper mainLooper = Looper.getMainLooper();
        return currentThread != mainLooper.getThread();
    }

    /**
     * Stores the observer under obj.hashCode(). When the map already holds any entry before the
     * put, a report is sent first.
     */
    public void registerObserver(Object obj, ReadingImageInfo.Observable observer) {
        String date;
        // Report a stack trace when an observer is already registered.
        if (observers.size() > 0) {
            Properties properties = new Properties();
            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
            properties.put("time", date);
            properties.put("exist", observers.containsKey(obj.hashCode()));
            properties.put("trace", Log.getStackTraceString((Throwable)(new Exception())));

            CrashReportManager crashReportManager = CrashReportManager.INSTANCE;
            // The report carries the fixed message ReadingImageInfo_add and the stack trace of a
            // Throwable created here, which records who registered.
            Exception exception = new Exception("ReadingImageInfo_add");
            String stackTrace = android.util.Log.getStackTraceString((Throwable)(new Throwable()));
            crashReportManager.reportException(exception, stackTrace);
        }

        observers.put(obj.hashCode(), observer);
    }

    /**
     * Removes the entry under obj.hashCode(). Only the key is used, so any other object with the
     * same hash code removes the same observer.
     */
    public void unregisterObserver(Object obj) {
        String text;
        // Report a stack trace when more than one observer is registered.
        if (observers.size() > 1) {
            Properties properties = new Properties();
            text = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
            properties.put("time", text);
            properties.put("size", observers.size());
            properties.put("trace", android.util.Log.getStackTraceString((Throwable)(new Exception())));
            CrashReportManager crashReportManager = CrashReportManager.INSTANCE;
            // Sent with the fixed message ReadingImageInfo_clear and the current stack trace,
            // matching the report in registerObserver.
            Exception exception = new Exception("ReadingImageInfo_clear");
            text = android.util.Log.getStackTraceString((Throwable)(new Throwable()));
            crashReportManager.reportException(exception, text);
        }

        observers.remove(obj.hashCode());
    }

    /**
     * Returns whatever list is stored in pictures, cast unchecked to List<Picture>.
     */
    public List<Picture> getPictures() {
        return (List<Picture>) pictures;
    }

    static {
        // Starts the shared list as an ImageInfoList inside Collections.synchronizedList, which
        // holds the wrapper's lock for each call before it delegates to the overrides.
        List<Picture> list = Collections.synchronizedList((List<Picture>)(new ReadingImageInfo.ImageInfoList()));
        pictures = list;
        observers = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Callbacks fired on the main thread after a change to an ImageInfoList, or after setPictures.
     * Each mutator calls one of these, and it gets the index or range the caller passed in.
     */
    public interface Observable {
        void onListReplaced();

        void onInserted(int index);

        void onAdded();

        void onAddedAll();

        void onRemoved();

        void onRemovedAt(int index);

        void onRemovedAll();

        void onRangeRemoved(int fromIndex, int toIndex);

        void onCleared();
    }

    /**
     * List whose changes made off the main thread are replayed on the main thread;
     * registered observers are notified after every change.
     */
    public static class ImageInfoList extends ArrayList<Picture> {
        @Override
        public final int indexOf(Object o) {
            // Sends Picture arguments to the typed overload and returns -1 for any other type,
            // including null, without searching.
            return o instanceof Picture ? this.indexOf((Picture)o) : -1;
        }

        /**
         * Plain ArrayList search by equals, with no thread check and no callback.
         */
        public int indexOf(Picture picture) {
            return super.indexOf(picture);
        }

        @Override
        public final boolean remove(Object o) {
            // Routes a Picture through remove(Picture), so removal by object also gets the thread
            // hop and the onRemoved callback. For any other type, including null, it returns false
            // without searching.
            return o instanceof Picture ? this.remove((Picture)o) : false;
        }

        @Override
        public final boolean contains(Object o) {
            // Returns false for non-Picture arguments and null. Pictures go to the typed overload.
            return o instanceof Picture ? this.contains((Picture)o) : false;
        }

        public boolean contains(Picture picture) {
            return super.contains(picture);
        }

        @Override
        public final int lastIndexOf(Object o) {
            // Same rule as indexOf: -1 for non-Picture arguments, otherwise the search from the
            // end.
            return o instanceof Picture ? this.lastIndexOf((Picture)o) : -1;
        }

        public int lastIndexOf(Picture picture) {
            return super.lastIndexOf(picture);
        }

        @Override
        public final int size() {
            // Goes through getSize, which reads ArrayList's own count. Reads never hop threads, so
            // from a worker they do not see changes still waiting on the handler.
            return this.getSize();
        }

        public int getSize() {
            return super.size();
        }

        @Override
        public void add(final int index, final Picture element) {
            // Off the main thread the insert is deferred. The index is the one the caller passed,
            // applied to the list as it stands when the Runnable runs, so earlier changes still
            // queued may shift what it points to.
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        // Calls back through this list, so the call takes the main-thread branch
                        // and fires onInserted there.
                        List<Picture> list = (List<Picture>)ReadingImageInfo.ImageInfoList.this;
                        list.add(index, element);
                    }
                });
                mainHandler.post(r);
            } else {
                // On the main thread the insert happens at once. ArrayList throws
                // IndexOutOfBoundsException for an index outside 0..size, and then no callback is
                // sent.
                super.add(index, element);
                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            // Each observer gets the insert position. For example, add(2, p) into
                            // a list of five leaves p at index 2 and sends onInserted(2).
                            observer.onInserted(index);
                        }
                    }
                }
            }

        }

        @Override
        public boolean add(final Picture o) {
            // From a worker this returns true at once, before the picture is in the list; the real
            // add runs later on the main thread.
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        ReadingImageInfo.ImageInfoList.this.add(o);
                    }
                });
                mainHandler.post(r);
                return true;
            } else {
                boolean added;
                // The try block lets observers hear onAdded even when super.add throws. The same
                // Throwable is then rethrown, so the caller still sees the failure.
                try {
                    added = super.add(o);
                } catch (Throwable e) {
                    HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                    if (observers != null) {
                        Iterator iterator = observers.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            Observable observer = (Observable)entry.getValue();
                            if (observer != null) {
                                observer.onAdded();
                            }
                        }
                    }

                    throw e;
                }

                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            // A successful append sends onAdded with no index. Observers that need
                            // the position can read size() - 1 on the main thread.
                            observer.onAdded();
                        }
                    }
                }

                return added;
            }
        }

        @Override
        public boolean addAll(final Collection<? extends Picture> c) {
            // As with add, a worker caller gets true before anything is appended, even if c turns
            // out to be empty.
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        // The collection is kept by reference until the Runnable runs, so changes
                        // to c in the meantime affect what is added.
                        ReadingImageInfo.ImageInfoList.this.addAll(c);
                    }
                });
                mainHandler.post(r);
                return true;
            } else {
                boolean added;
                try {
                    // ArrayList.addAll returns false for an empty collection. Observers still get
                    // onAddedAll, because the callbacks below run whenever no exception escapes.
                    added = super.addAll(c);
                } catch (Throwable e) {
                    HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                    if (observers != null) {
                        Iterator iterator = observers.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            Observable observer = (Observable)entry.getValue();
                            if (observer != null) {
                                observer.onAddedAll();
                            }
                        }
                    }

                    throw e;
                }

                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            observer.onAddedAll();
                        }
                    }
                }

                return added;
            }
        }

        @Override
        public boolean addAll(final int index, final Collection<? extends Picture> c) {
            // Inserting a batch at an index follows the same thread rule. Observers get the same
            // onAddedAll as an append, with no index.
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        ReadingImageInfo.ImageInfoList.this.addAll(index, c);
                    }
                });
                mainHandler.post(r);
                return true;
            } else {
                boolean added;
                try {
                    // Throws IndexOutOfBoundsException when index is outside 0..size. Observers
                    // are told onAddedAll before the exception is rethrown.
                    added = super.addAll(index, c);
                } catch (Throwable e) {
                    HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                    if (observers != null) {
                        Iterator iterator = observers.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            Observable observer = (Observable)entry.getValue();
                            if (observer != null) {
                                observer.onAddedAll();
                            }
                        }
                    }

                    throw e;
                }

                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            observer.onAddedAll();
                        }
                    }
                }

                return added;
            }
        }

        @Override
        public void clear() {
            // A clear from a worker is only queued. Adds posted earlier still run first, since the
            // handler runs posts in order.
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        ReadingImageInfo.ImageInfoList.this.clear();
                    }
                });
                mainHandler.post(r);
            } else {
                // The backing array is emptied before onCleared goes out, so observers read an
                // empty list, with size 0, from their callback.
                super.clear();
                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            observer.onCleared();
                        }
                    }
                }
            }

        }

        @Override
        public boolean removeAll(final Collection<? extends Object> c) {
            // Returns true to worker callers without knowing whether anything matches.
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        ReadingImageInfo.ImageInfoList.this.removeAll(c);
                    }
                });
                mainHandler.post(r);
                return true;
            } else {
                boolean removed;
                try {
                    // ArrayList.removeAll returns false when nothing matched. onRemovedAll is
                    // still sent either way once the call returns.
                    removed = super.removeAll(c);
                } catch (Throwable e) {
                    HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                    if (observers != null) {
                        Iterator iterator = observers.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            Observable observer = (Observable)entry.getValue();
                            if (observer != null) {
                                observer.onRemovedAll();
                            }
                        }
                    }

                    throw e;
                }

                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            observer.onRemovedAll();
                        }
                    }
                }

                return removed;
            }
        }

        /**
         * Serves remove(int). From a worker it posts the removal and returns a new, empty Picture,
         * not the element that will be removed.
         */
        public Picture removeAt(final int index) {
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        // remove(int) leads back into removeAt, which now runs on the main thread
                        // and takes the direct branch.
                        ReadingImageInfo.ImageInfoList.this.remove(index);
                    }
                });
                mainHandler.post(r);
                return new Picture();
            } else {
                Object removed;
                try {
                    // Throws IndexOutOfBoundsException for an index outside 0..size-1. Observers
                    // still get onRemovedAt with that index before the rethrow.
                    removed = super.remove(index);
                } catch (Throwable e) {
                    HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                    if (observers != null) {
                        Iterator iterator = observers.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            Observable observer = (Observable)entry.getValue();
                            if (observer != null) {
                                observer.onRemovedAt(index);
                            }
                        }
                    }

                    throw e;
                }

                Picture it = (Picture)removed;
                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            // Sent after the shift. For example, removing index 1 from [a, b, c]
                            // leaves [a, c] and sends onRemovedAt(1).
                            observer.onRemovedAt(index);
                        }
                    }
                }

                return it;
            }
        }

        /**
         * Removes the first element equal to o. From a worker it returns true at once, even if o
         * is not present.
         */
        public boolean remove(final Picture o) {
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        ReadingImageInfo.ImageInfoList.this.remove(o);
                    }
                });
                mainHandler.post(r);
                return true;
            } else {
                boolean removed;
                try {
                    // ArrayList returns false when o is absent, yet onRemoved is still sent below,
                    // so observers cannot tell a miss from a hit.
                    removed = super.remove(o);
                } catch (Throwable e) {
                    HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                    if (observers != null) {
                        Iterator iterator = observers.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            Observable observer = (Observable)entry.getValue();
                            if (observer != null) {
                                observer.onRemoved();
                            }
                        }
                    }

                    throw e;
                }

                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            observer.onRemoved();
                        }
                    }
                }

                return removed;
            }
        }

        @Override
        public final Picture remove(int index) {
            // Overrides ArrayList.remove(int) so positional removal goes through removeAt's thread
            // check and callbacks.
            return (Picture)this.removeAt(index);
        }

        @Override
        public void removeRange(final int fromIndex, final int toIndex) {
            if (ReadingImageInfo.instance.isOffMainThread()) {
                Handler mainHandler = ReadingImageInfo.getHandler(ReadingImageInfo.instance);
                Runnable r = (Runnable)(new Runnable() {
                    public final void run() {
                        ReadingImageInfo.ImageInfoList.this.removeRange(fromIndex, toIndex);
                    }
                });
                mainHandler.post(r);
            } else {
                // For example, removeRange(1, 3) on [a, b, c, d] removes b and c, leaving [a, d].
                // Observers then get onRangeRemoved(1, 3) with the bounds as given.
                super.removeRange(fromIndex, toIndex);
                HashMap observers = ReadingImageInfo.getObservers(ReadingImageInfo.instance);
                if (observers != null) {
                    Iterator iterator = observers.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        Observable observer = (Observable)entry.getValue();
                        if (observer != null) {
                            observer.onRangeRemoved(fromIndex, toIndex);
                        }
                    }
                }
            }

        }

        @Override
        public boolean removeIf(Predicate<? super Picture> filter) {
            // Calls ArrayList.removeIf directly, with no main-thread check and no Observable
            // callback.
            return super.removeIf(filter);
        }
    }
}
