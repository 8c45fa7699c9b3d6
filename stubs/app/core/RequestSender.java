// Stand-in for the SDK's request channel to its server.
package app.core;

import kcsdkint.EventBatch;
import kcsdkint.RequestOptions2;

public interface RequestSender {
    void send(int cmd, EventBatch batch, RequestOptions2 options, int flags, Object callback);
}
