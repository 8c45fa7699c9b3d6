package com.tencent.ilivesdk.messagefilterservice;

import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceAdapter;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the live SDK's filter of deleted chat messages: keeps the latest lists of banned message ids and users.
public class MessageFilterService implements MessageFilterServiceInterface {
    private List<String> msgIdFilterList = Collections.emptyList();
    private List<Long> uidFilterList = Collections.emptyList();
    private long msgIdSeq, uidSeq;
    private final List<MsgFilterPolicyUpdateListener> listeners = new ArrayList<>();

    public void init(MessageFilterServiceAdapter adapter) {}

    public void setMsgIdFilterList(long seq, List<String> list) {
        msgIdSeq = seq;
        msgIdFilterList = list;
        notifyListeners();
    }

    public void setUidFilterList(long seq, List<Long> list) {
        uidSeq = seq;
        uidFilterList = list;
        notifyListeners();
    }

    @Override
    public boolean isMsgFiltered(String msgId, long uid) {
        return (msgId != null && msgIdFilterList.contains(msgId)) || uidFilterList.contains(uid);
    }

    private void notifyListeners() {
        for (MsgFilterPolicyUpdateListener l : listeners) l.onNewPolicyUpdate();
    }

    @Override
    public void addMessageFilterPushListener(MsgFilterPolicyUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onDestroy() {}

    @Override
    public void clearEventOutput() {
        listeners.clear();
    }

    @Override
    public void onCreate(android.content.Context context) {}
}
