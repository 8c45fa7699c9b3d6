/*
 * Holds the result of a balance query: the main balance plus a second "trans" balance carried
 * inside the response's list of attached messages. Companion.parse copies GetBalanceRsp.balance,
 * then scans every TransMsg. For each message whose msgType equals balanceMsgType, it decodes
 * msgData as UTF-8 text and parses it as a long into transBalance. A message that fails to decode
 * or parse is logged and skipped, so transBalance stays 0 when no usable message exists.
 */
package com.qq.ac.android.live.balance.bean;

import com.tencent.ilivesdk.balanceservice_interface.QueryTBalanceRsp;
import com.tencent.protobuf.getBalanceSvr.nano.GetBalanceRsp;
import com.tencent.protobuf.getBalanceSvr.nano.TransMsg;

import java.nio.charset.Charset;

import kotlin.text.Charsets;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 余额查询结果内容
 * QueryBalance返回结果对象
 */

public final class QueryBalanceInfo extends QueryTBalanceRsp{
    public long balance;
    public long transBalance;

    public static final Companion companion = new Companion(null);
    /**
     * Message type that marks a TransMsg whose data is the trans balance as decimal text; it is
     * set to 1005 in the static initializer.
     */
    public static final int balanceMsgType;

    public static final int getBalanceMsgType() {
        return balanceMsgType;
    }

    public final long getBalance() {
        return this.balance;
    }

    public final long getTransBalance() {
        return this.transBalance;
    }

    public final void setBalance(long balance) {
        this.balance = balance;
    }

    public final void setTransBalance(long transBalance) {
        this.transBalance = transBalance;
    }

    public static final class Companion {
        public final int getMsgType() {
            return QueryBalanceInfo.getBalanceMsgType();
        }

        public final QueryBalanceInfo parse(GetBalanceRsp rsp) {
            Intrinsics.checkNotNullParameter(rsp, "rsp");
            QueryBalanceInfo info = new QueryBalanceInfo();
            info.setBalance(rsp.balance);
            TransMsg[] multiTransMsg = rsp.multiTransMsg;
            Intrinsics.checkNotNullExpressionValue(multiTransMsg, "rsp.multiTransMsg");

            // Every matching message overwrites transBalance, so the last parsable one wins; data
            // "1500" followed by "abc" leaves 1500.
            for (TransMsg msg : multiTransMsg) {
                try {
                    if (msg.msgType == QueryBalanceInfo.companion.getMsgType()) {
                        byte[] msgData = msg.msgData;
                        Intrinsics.checkNotNullExpressionValue(msgData, "it.msgData");
                        Charset charset = Charsets.UTF_8;
                        String text = new String(msgData, charset);
                        info.setTransBalance(Long.parseLong(text));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return info;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        balanceMsgType = 1005;
    }
}
