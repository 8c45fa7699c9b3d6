/*
 * Collects real-time live metrics in two ways. getCoreData sends a tRPC request for the adapter's
 * room and program, and a push registered in onCreate on command 213 delivers updates unasked.
 * Both paths end in onGetLiveInfo, which converts the IliveInfo items into CoreDataServiceItem
 * objects and passes a non-empty list to the single listener. setAdapter must come before onCreate
 * or getCoreData, since both read mAdapter. Errors and parse failures are only logged; the
 * listener never hears of them.
 */
package com.tencent.ilivesdk.coredataservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceAdapter;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem;
import com.tencent.ilivesdk.coredataserviceinterface.OnGetCoreDataListener;
import com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.DataItem;
import com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.GetRealTimeMetricsReq;
import com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.GetRealTimeMetricsRsp;
import com.tencent.trpcprotocol.ilive.iliveMetricsSvr.iliveMetricsSvr.IliveInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CoreDataService implements CoreDataServiceInterface {

    private static final String TAG = "CoreDataService";

    private CoreDataServiceAdapter mAdapter;
    private OnGetCoreDataListener mOnGetCoreDataListener;

    /**
     * Builds the request from the room id and, when present, the program id as UTF-8 bytes, then
     * sends it by service name. The reply carries the IliveInfo under its metrics field.
     */
    private void getCoreDataFirst(long roomId, String programId) {
        mAdapter.getLogger().i(TAG, "getCoreDataFirst roomId = " + roomId + " programId = " + programId);

        GetRealTimeMetricsReq.Builder reqBuilder = GetRealTimeMetricsReq
                .newBuilder()
                .setRoomID(roomId);

        // TextUtils.isEmpty is true for both null and "", so either leaves the program id unset.
        if (!TextUtils.isEmpty(programId)) {
            reqBuilder.setProgramID(ByteString.copyFrom(programId.getBytes(StandardCharsets.UTF_8)));
        }

        GetRealTimeMetricsReq req = reqBuilder.build();

        mAdapter.getChannel().sendWithTRpc("ilive-ilive_metrics_svr-ilive_metrics_svr-GetRealTimeMetrics",  req.toByteArray(), new ChannelCallback() {

            @Override
            public void onError(boolean isTimeout, int errorCode, String errMsg) {
                mAdapter.getLogger().e(TAG, "getCoreDataFirst isTimeout = " + isTimeout + " code = " +errorCode+ " msg = " + errMsg);
            }

            @Override
            public void onRecv(byte[] data) {
                try {
                    // Catching Throwable also covers anything thrown by the listener inside
                    // onGetLiveInfo, which is logged like a parse failure.
                    GetRealTimeMetricsRsp rsp = GetRealTimeMetricsRsp.parseFrom(data);
                    onGetLiveInfo(rsp.getMetrics());
                } catch (Throwable e) {
                    e.printStackTrace();
                    mAdapter.getLogger().e(TAG, "parse GetRealTimeMetricsRsp error: " + e.getMessage());
                }
            }
        });
    }


    /**
     * Registers on the adapter's push receiver. Unlike the pulled reply, the push payload is a
     * bare IliveInfo with no wrapper.
     */
    private void initPushCoreDataListener() {
        // 0xD5: core data push
        mAdapter.getPushReceiver().init(213, new PushCallback() {
            @Override
            public void onRecv(int cmd, byte[] data, MsgExtInfo msgExtInfo) {
                try {
                    IliveInfo rsp = IliveInfo.parseFrom(data);
                    onGetLiveInfo(rsp);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    mAdapter.getLogger().e(TAG, "onRecv 0xD5 err");
                }
            }
        });
    }


    /**
     * A reply or push with no metrics items is dropped after logging, so the listener is called
     * only with at least one item.
     */
    private void onGetLiveInfo(IliveInfo info) {
        ArrayList<CoreDataServiceItem> dataList = transToCoreDataList(info);

        if (dataList.size() == 0) {
            mAdapter.getLogger().i(TAG, "onGetLiveInfo dataList == null || dataList.size() == 0");
            return;
        }

        if (mOnGetCoreDataListener != null) {
            mOnGetCoreDataListener.onGetCoreDataList(dataList);
        }

    }


    /**
     * Copies type, name, value and visibility from each DataItem in the order received and logs
     * every item.
     */
    private ArrayList<CoreDataServiceItem> transToCoreDataList(IliveInfo info) {
        ArrayList<CoreDataServiceItem> dataList = new ArrayList<>();

        List<DataItem> rspDataList = info.getMetricsDataList();

        for (DataItem item : rspDataList) {
            CoreDataServiceItem i = new CoreDataServiceItem();
            i.itemType = item.getTypeValue();
            i.itemName = item.getName();
            i.itemValue = item.getValue();
            i.isShow = item.getIsShow();

            mAdapter.getLogger().i(TAG, "get Item " + i.toString());

            dataList.add(i);
        }
        return dataList;
    }


    @Override
    public void getCoreData() {
        // Room and program id are read from the adapter at call time, so the latest values are
        // used on each request.
        getCoreDataFirst(mAdapter.getRoomId(), mAdapter.getProgramId());
    }

    @Override
    public void onCreate(Context context) {
        // Only registers the push; no initial fetch happens until getCoreData is called.
        initPushCoreDataListener();
    }

    @Override
    public void setAdapter(CoreDataServiceAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setOnGetCoreDataListener(OnGetCoreDataListener listener) {
        mOnGetCoreDataListener = listener;
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onDestroy() {

    }
}
