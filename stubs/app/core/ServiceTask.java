// Stand-in for the SDK's background task service.
package app.core;

public interface ServiceTask {
    void execute(Runnable task, String name);
}
