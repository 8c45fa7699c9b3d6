// Stand-in for the SDK's batch of event records.
package kcsdkint;

import java.util.ArrayList;

public class EventBatch {
    public ArrayList<EventRecord> records = new ArrayList<>();
}
