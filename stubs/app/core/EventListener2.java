// Stand-in for the SDK's event listener interface.
package app.core;

import kcsdkint.CallerInfo;

public interface EventListener2 {
    void onEvent(int eventType, long taskId, long seqNo, CallerInfo callerInfo);
}
