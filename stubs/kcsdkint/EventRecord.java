// Stand-in for the SDK's reported event record.
package kcsdkint;

public class EventRecord {
    public long taskId;
    public long seqNo;
    public int callerId;
    public String callerData = "";
    public int phase;
}
