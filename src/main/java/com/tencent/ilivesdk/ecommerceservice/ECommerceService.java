/*
 * Tracks goods for a live program. Two request methods query command 1540, sub 9 for the icon and
 * top item and sub 6 for the selected count, and answer through a per-call callback. A push
 * receiver on command 155, created in onCreate, turns add, delete and recommend messages into
 * calls on every registered GoodsPushListener. init must supply the adapter before onCreate or any
 * request. The int getSelectedGoodsNum returns only what setSelectedGoodsNum stored. The two
 * transfer overloads map nano protobuf messages into beans.
 */
package com.tencent.ilivesdk.ecommerceservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceAdapter;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;
import com.tencent.ilivesdk.ecommerceservice_interface.model.ShopGoodsInfoBean;
import com.tencent.protobuf.iliveEbuyAssociate.nano.GoodOnsale;
import com.tencent.protobuf.iliveEbuyAssociate.nano.Icon;
import com.tencent.protobuf.iliveEbuyAssociate.nano.LpMsg;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ShopGoodsInfo;
import com.tencent.protobuf.iliveEbuyAssociate.nano.TotalReq;
import com.tencent.protobuf.iliveEbuyAssociate.nano.TotalRsp;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerReq;
import com.tencent.protobuf.iliveEbuyAssociate.nano.ViewerRsp;

import java.util.ArrayList;
import java.util.List;

public class ECommerceService implements ECommerceServiceInterface {

    public static final String TAG = "ECommerceService";

    public static final int CMD_COMMODITY_CHANGE = 155;
    /**
     * Values of LpMsg.opt that choose the branch in parseAndHandleCommodityChangeMessage.
     */
    public static final int OPT_ADD = 1;
    public static final int OPT_DEL = 2;
    public static final int OPT_RECOMMEND = 3;
    private PushReceiver mPushReceiver;
    private ECommerceServiceAdapter mECommerceServiceAdapter;
    /**
     * Listeners are added and removed by callers and emptied by clearEventOutput and onDestroy.
     * Every push branch iterates this list.
     */
    private List<GoodsPushListener> mGoodsPushListenerList = new ArrayList<>();
    /**
     * Count held for callers through the setter and the int getter; neither the count request nor
     * any push writes it.
     */
    private int goodsNum = 0;
    /**
     * Only command 155 is handled; any other command id falls through the switch and is ignored.
     */
    private PushCallback mCommodityChangeCallback = new PushCallback() {

        @Override
        public void onRecv(int i, byte[] bytes, MsgExtInfo msgExtInfo) {
            switch (i) {
                case CMD_COMMODITY_CHANGE:
                    parseAndHandleCommodityChangeMessage(bytes);
                    break;
            }
        }

    };

    /**
     * Parses the push as an LpMsg and dispatches on its opt field. An unknown opt does nothing.
     */
    private void parseAndHandleCommodityChangeMessage(byte[] bytes) {
        if (mGoodsPushListenerList == null) {
            return;
        }
        try {
            LpMsg lpMsg = LpMsg.parseFrom(bytes);
            switch (lpMsg.opt) {
                // An add push only carries the new total, which every listener receives.
                case OPT_ADD:
                    if (mGoodsPushListenerList != null) {
                        for (GoodsPushListener listener : mGoodsPushListenerList) {
                            listener.onPushGoodsNumber(lpMsg.total);
                        }
                    }
                    break;
                case OPT_DEL:
                    // If the first deleted entry has type 1, each listener first receives a bean
                    // with type 0 to clear the recommendation. Every listener then receives the
                    // new total.
                    if (lpMsg.infos.length != 0 && lpMsg.infos[0] != null
                            && lpMsg.infos[0].type == 1) {
                        GoodOnsaleBean bean = new GoodOnsaleBean();
                        bean.type = 0;//推荐商品置空
                        for (GoodsPushListener listener : mGoodsPushListenerList) {
                            listener.onPushGoodsRecommend(bean);
                        }
                    }
                    for (GoodsPushListener listener : mGoodsPushListenerList) {
                        listener.onPushGoodsNumber(lpMsg.total);
                    }
                    break;
                case OPT_RECOMMEND:
                    // For each listener, scans the infos and stops at the first entry of type 1.
                    // Otherwise the bean from the last non-null entry is kept. Example: infos
                    // [type 0 A, type 1 B, type 0 C] gives B, and [type 0 A, type 0 C] gives C. If
                    // every entry is null, null is passed. A new bean is built for each listener.
                    for (GoodsPushListener listener : mGoodsPushListenerList) {
                        GoodOnsaleBean bean = null;
                        // Empty infos exit the whole method at the first listener, so no listener
                        // is told anything.
                        if (lpMsg.infos.length == 0) {
                            return;
                        }
                        for (GoodOnsale goodOnsale : lpMsg.infos) {
                            if (goodOnsale != null) {
                                bean = transfer(goodOnsale);
                                if (bean.type == 1) {
                                    break;
                                }
                            }
                        }
                        listener.onPushGoodsRecommend(bean);
                    }
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null input and keeps a null shopGood as null, so callers may receive beans
     * with no goods detail.
     */
    private GoodOnsaleBean transfer(GoodOnsale goodOnsale) {
        if (goodOnsale == null) {
            return null;
        }
        GoodOnsaleBean bean = new GoodOnsaleBean();
        bean.sequence = goodOnsale.sequence;
        bean.type = goodOnsale.type;
        bean.shopGood = goodOnsale.shopGood == null ? null : transfer(goodOnsale.shopGood);
        return bean;
    }

    @Override
    public void addGoodsPushListener(GoodsPushListener listener) {
        mGoodsPushListenerList.add(listener);
    }

    @Override
    public void clearEventOutput() {
        mGoodsPushListenerList.clear();
    }

    @Override
    public void getCurrentGoodInfo(final ECommerceServiceCallBack eCommerceServiceCallBack, boolean isAudience) {
        ViewerReq req = new ViewerReq();
        req.associatedId = mECommerceServiceAdapter.getProgramId();
        if (req.associatedId == null) {
            req.associatedId = "";
        }
        req.identity = isAudience ? 0 : 1;
        req.clientType = mECommerceServiceAdapter.getClientType();
        mECommerceServiceAdapter.getChannel().send(1540, 9,
                MessageNano.toByteArray(req), new ChannelCallback() {
                    @Override
                    public void onError(boolean isTimeOut, int errorCode, String errMsg) {
                        if (eCommerceServiceCallBack != null) {
                            eCommerceServiceCallBack.onError(isTimeOut, errorCode, errMsg);
                        }
                        mECommerceServiceAdapter.getLogger().e(TAG, "getSelectedGoodsNum isTimeOut = %b, errorCode = %d, errMsg = %s", isTimeOut, errorCode, errMsg);
                    }

                    @Override
                    public void onRecv(byte[] data) {
                        // Code 0 with an icon delivers the icon total, the jump url and the
                        // converted top item, which is null when top is absent. Code 0 without an
                        // icon is only logged, so the callback hears nothing. A non-zero code
                        // reaches onError with isTimeout false, and a parse failure reaches
                        // onError with code -1.
                        try {
                            ViewerRsp rsp = ViewerRsp.parseFrom(data);
                            if (rsp.code == 0) {
                                if (eCommerceServiceCallBack != null && rsp.icon != null) {
                                    mECommerceServiceAdapter.getLogger().i(TAG, "getCurrnetGoodsInfo-> tatal=" + rsp.icon.total + ", jumpUrl=" + rsp.icon.jumpUrl);
                                    Icon icon = rsp.icon;
                                    eCommerceServiceCallBack.onGetCurrentGoodInfo(icon.total, icon.jumpUrl, transfer(rsp.top));
                                } else {
                                    mECommerceServiceAdapter.getLogger().e(TAG, "getSelectedGoodsNum-> rsp.icon is null");
                                }
                            } else {
                                if (eCommerceServiceCallBack != null) {
                                    eCommerceServiceCallBack.onError(false, rsp.code, rsp.msg);
                                }
                                mECommerceServiceAdapter.getLogger().e(TAG, "getSelectedGoodsNum errorCode = %d, errMsg = %s", rsp.code, rsp.msg);
                            }
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            if (eCommerceServiceCallBack != null) {
                                eCommerceServiceCallBack.onError(false, -1, e.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void getSelectedGoodsNum(final ECommerceServiceCallBack eCommerceServiceCallBack) {
        // Asks the server for the selected goods count through sub-command 6; the reply goes only
        // to the callback.
        TotalReq totalReq = new TotalReq();
        totalReq.associatedId = mECommerceServiceAdapter.getProgramId();
        // As in getCurrentGoodInfo, a missing program id is sent as an empty string.
        if (totalReq.associatedId == null) {
            totalReq.associatedId = "";
        }
        totalReq.clientType = mECommerceServiceAdapter.getClientType();

        mECommerceServiceAdapter.getChannel().send(1540, 6,
                MessageNano.toByteArray(totalReq), new ChannelCallback() {
                    @Override
                    public void onError(boolean isTimeOut, int errorCode, String errMsg) {
                        if (eCommerceServiceCallBack != null) {
                            eCommerceServiceCallBack.onError(isTimeOut, errorCode, errMsg);
                        }
                        mECommerceServiceAdapter.getLogger().e(TAG, "getSelectedGoodsNum isTimeOut = %b, errorCode = %d, errMsg = %s", isTimeOut, errorCode, errMsg);
                    }

                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            TotalRsp rsp = TotalRsp.parseFrom(data);
                            // Code 0 passes rsp.total to the callback without storing it in
                            // goodsNum. Any other code reaches onError with the server's message.
                            if (rsp.code == 0) {
                                if (eCommerceServiceCallBack != null) {
                                    eCommerceServiceCallBack.onGetSelectedGoodsNum(rsp.total);
                                }
                            } else {
                                if (eCommerceServiceCallBack != null) {
                                    eCommerceServiceCallBack.onError(false, rsp.code, rsp.msg);
                                }
                                mECommerceServiceAdapter.getLogger().e(TAG, "getSelectedGoodsNum errorCode = %d, errMsg = %s", rsp.code, rsp.msg);
                            }
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            // A reply that fails to parse reaches onError with code -1 and the
                            // parser's message.
                            if (eCommerceServiceCallBack != null) {
                                eCommerceServiceCallBack.onError(false, -1, e.getMessage());
                            }
                        }
                    }
                });

    }

    @Override
    public int getSelectedGoodsNum() {
        return goodsNum;
    }

    @Override
    public void init(ECommerceServiceAdapter eCommerceServiceAdapter) {
        this.mECommerceServiceAdapter = eCommerceServiceAdapter;
    }

    @Override
    public void onCreate(Context context) {
        // Keeps the receiver so onDestroy can unregister it; onDestroy relies on this having run.
        mPushReceiver = mECommerceServiceAdapter.createPushReceiver().init(CMD_COMMODITY_CHANGE, mCommodityChangeCallback);
    }

    @Override
    public void onDestroy() {
        mPushReceiver.unInit();
        // Also drops every listener, as clearEventOutput does.
        mGoodsPushListenerList.clear();
    }

    @Override
    public void removeGoodsPushListener(GoodsPushListener listener) {
        mGoodsPushListenerList.remove(listener);
    }

    @Override
    public void setSelectedGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * Copies every field one to one. The input must be non-null; the GoodOnsale overload checks
     * that before calling.
     */
    private ShopGoodsInfoBean transfer(ShopGoodsInfo shopGoodsInfo) {
        ShopGoodsInfoBean bean = new ShopGoodsInfoBean();
        bean.id = shopGoodsInfo.id;
        bean.appid = shopGoodsInfo.appid;
        bean.state = shopGoodsInfo.state;
        bean.image = shopGoodsInfo.image;
        bean.price = shopGoodsInfo.price;
        bean.commissionShare = shopGoodsInfo.commissionShare;
        bean.quantity = shopGoodsInfo.quantity;
        bean.isOnsale = shopGoodsInfo.isOnsale;
        bean.updateTime = shopGoodsInfo.updateTime;
        bean.auditState = shopGoodsInfo.auditState;
        bean.url = shopGoodsInfo.url;
        bean.sales = shopGoodsInfo.sales;
        bean.name = shopGoodsInfo.name;
        bean.goodsCreateTime = shopGoodsInfo.goodsCreateTime;
        bean.commission = shopGoodsInfo.commission;
        bean.discountPrice = shopGoodsInfo.discountPrice;
        bean.jumpUrl = shopGoodsInfo.jumpUrl;
        bean.shopGoodsId = shopGoodsInfo.shopGoodsId;
        bean.createTime = shopGoodsInfo.createTime;
        bean.exist = shopGoodsInfo.exist;

        return bean;
    }
}
