// Stand-in for the SDK's service locator: tasks run on one background thread; there is no server, so sent records are dropped.
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ServiceTask TASKS = (task, name) -> EXECUTOR.execute(task);
    private static final RequestSender SENDER = (cmd, batch, options, flags, callback) -> { };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> cls) {
        if (cls == ServiceTask.class) return (T) TASKS;
        if (cls == RequestSender.class) return (T) SENDER;
        return null;
    }
}
