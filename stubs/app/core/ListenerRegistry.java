// Stand-in for the SDK's listener registry interface.
package app.core;

import java.util.List;

public interface ListenerRegistry {
    void removeListener(int eventType, EventListener2 listener);

    void subscribeAll(List<Integer> eventTypes, EventListener2 listener);

    void subscribe(List<Integer> eventTypes, EventListener2 listener);
}
