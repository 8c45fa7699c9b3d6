/*
 * Queries the user's balance over the SDK's CS channel and reports it through a callback.
 * queryTBalance sends an empty GetBalanceReq with command 1537 and subcommand 1 on a task from the
 * adapter's channel, then hands the reply bytes to parseBalanceRsp. That method decodes a
 * GetBalanceRsp and turns a zero result into QueryBalanceInfo. init must supply the adapter first;
 * without it no request is sent.
 */
package com.qq.ac.android.live.balance;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.qq.ac.android.live.balance.bean.QueryBalanceInfo;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceAdapter;
import com.tencent.ilivesdk.balanceservice_interface.BalanceServiceInterface;
import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceReq;
import com.tencent.protobuf.getBalanceSvr.nano.GetBalanceReq;
import com.tencent.protobuf.getBalanceSvr.nano.GetBalanceRsp;

import java.io.IOException;

/**
 * @Description:    余额服务
 */
public final class BalanceService implements BalanceServiceInterface {

    /**
     * Set by init; both the channel used for sending and the logger used for parse errors come
     * from it.
     */
    private BalanceServiceAdapter adapter;

    @Override
    public void init(BalanceServiceAdapter balanceServiceAdapter) {
        this.adapter = balanceServiceAdapter;
    }

    @Override
    public void queryTBalance(QueryTBalanceReq req, final BalanceServiceInterface.QueryTBalanceCallback callback) {
        // No fields are set on the request here, so it is sent with its default values.
        GetBalanceReq request = new GetBalanceReq();
        ChannelInterface channel = adapter != null ? adapter.getChannel() : null;
        CsTask csTask = channel != null ? channel.createCsTask() : null;
        ChannelCallback cb = new ChannelCallback() {
            @Override
            public void onError(boolean timeout, int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onRecv(byte[] bytes) {
                parseBalanceRsp(bytes,callback);
            }
        };
        // A null at any step of building the task means nothing is sent and the callback is never
        // invoked.
        if (csTask != null) {
            CsTask cst = csTask.cmd( 1537, 1);
            if (cst != null) {
                CsTask csTask2 = cst.callback(cb);
                if (csTask2 != null) {
                    csTask2.send(MessageNano.toByteArray(request));
                }
            }
        }

    }

    private void parseBalanceRsp(
            byte[] bytes,
            BalanceServiceInterface.QueryTBalanceCallback callback) {
        try {
            GetBalanceRsp rsp = GetBalanceRsp.parseFrom(bytes);
            int result = rsp.result;
            // Any nonzero result counts as a failure and is passed on with the response's errMsg.
            if (result != 0) {
                if (callback != null) {
                    callback.onFail(result, rsp.errMsg);
                }
            } else {
                QueryBalanceInfo.Companion parser = QueryBalanceInfo.companion;
                QueryBalanceInfo info = parser.parse(rsp);
                if (callback != null) {
                    callback.onGetBalance(info);
                }
            }
        } catch (IOException e) {
            // Decoding errors are logged when a logger is available and reported as code -1.
            LogInterface logger = adapter != null
                    ? adapter.getLogger()
                    : null;
            if (logger != null) {
                logger.printStackTrace(e);
            }
            if (callback != null) {
                callback.onFail(-1, e.getMessage());
            }
        }


    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {

    }
}
