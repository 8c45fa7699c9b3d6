package com.tencent.ilive.base.event;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the live SDK's event bus between the modules of a page: observers per event class.
public class ModuleEvent {
    private final Map<Class<?>, List<Observer<?>>> observers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public synchronized <T> void observe(Class<T> clazz, Observer<T> observer) {
        List<Observer<?>> list = observers.get(clazz);
        if (list == null) {
            observers.put(clazz, list = new ArrayList<>());
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized <T> void removeObserver(Class<T> clazz, Observer<T> observer) {
        List<Observer<?>> list = observers.get(clazz);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void post(final Object event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                syncPost(event);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void syncPost(Object event) {
        List<Observer<?>> list;
        synchronized (this) {
            List<Observer<?>> registered = observers.get(event.getClass());
            list = registered == null ? new ArrayList<Observer<?>>() : new ArrayList<>(registered);
        }
        for (Observer<?> o : list) {
            ((Observer<Object>) o).onChanged(event);
        }
    }
}
