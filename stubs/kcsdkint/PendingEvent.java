// Stand-in for the SDK's queued event.
package kcsdkint;

public class PendingEvent {
    public long taskId;
    public long seqNo;
    public CallerInfo callerInfo;
}
