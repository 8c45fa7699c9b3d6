/*
 * Builds Midas payment requests for the logged-in user and launches them, covering coin top-ups,
 * fixed-amount offers, goods purchases, subscriptions and auto-renew subscriptions, or opens an H5
 * subscription page instead. Each launch method fills the request's session fields by login type
 * and returns without doing anything when the user is logged in with neither QQ nor WeChat. It
 * then sets the rest of the request, applies the static env and logEnabled settings, and starts
 * the SDK flow. Results go to the caller's callback. Failures and login prompts are sent to
 * PayMonitor through sendReport, and successes to BeaconUtil.
 */
package com.qq.ac.android.midas;

import android.app.Activity;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.MidasPayResponse;
import com.qq.ac.android.core.appconfig.CheckUserStatus;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.manager.DeviceManager;
import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.monitor.cms.PayMonitor;
import com.qq.ac.android.library.monitor.cms.PayReport;
import com.qq.ac.android.midas.request.MidasRequestModelKt;
import com.qq.ac.android.report.beacon.BeaconUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.StringUtil;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MidasModel {
    /**
     * Shared by every instance and read on each launch, so changing it affects all later payments;
     * the value "test" also adds the sandbox flag in openSubscribeH5.
     */
    public static String env = "release";

    /**
     * Passed to APMidasPayAPI.setLogEnable on every launch.
     */
    public static boolean logEnabled = false;

    public MidasModel(Activity activity) {

    }

    /**
     * Combines the faked uin with the current time in whole seconds, so a uin of 42 at 1000
     * seconds gives "42_1000". Two calls within the same second return the same token.
     */
    public static String buildToken() {
        return LoginManager.INSTANCE.getFakedUin() + "_" + System.currentTimeMillis() / 1000;
    }

    // Platform string passed to Midas: login type, channel, version, user state, source page and token.
    public static String buildPf(String from, String token) {
        // Dashes in the source are turned into underscores so that the last "-" segment is always
        // source plus token. For example, a QQ login on channel "c1", version "1.0" and user type
        // two, with from "comic-detail" and token "42_1000", gives
        // "huyu_m_qq-c1-android-1.0_new-comic_detail~42_1000". The success callbacks take that
        // last segment as the source.
        return "huyu_m" + (LoginManager.INSTANCE.isQqLogin() ? "_qq-" : "_wx-") + DeviceManager.getInstance().getChannel() + "-android-" + DeviceManager.getInstance().getVersionName() + (CheckUserStatus.isUserTypeTwo() ? "_new" : "_old") + "-" + from.replace("-", "_") + "~" + token;
    }

    public static String getEnv() {
        return env;
    }

    /**
     * Packs the arguments under the map keys that launchGamePay reads. No "report" key is set, so
     * the reported value is null.
     */
    public void startGamePay(Activity activity, IPayCallback callback, String saveValue, String canChange, String pf, String from) {
        Map<String, String> map = new HashMap();
        map.put("dq", saveValue);
        map.put("canChange", canChange);
        map.put("h5Pf", pf);
        map.put("form", from);
        launchGamePay(activity, callback, map);
    }

    /**
     * Coin top-up. The map keys read are "dq" (amount), "canChange", "h5Pf", "form" and "report".
     * The pf sent to Midas is always rebuilt by buildPf, with a fresh token that is later passed
     * to reportPayAction on success.
     */
    public void launchGamePay(Activity activity, final IPayCallback callback, Map<String, String> map) {
        final String saveValue = map.get("dq");
        final String canChange = map.get("canChange");
        String pf = map.get("h5Pf");
        final String report = map.get("report");
        String fromPage = map.get("form");
        final APMidasGameRequest request = new APMidasGameRequest();
        // Mirrors the offer id the branches below put on the request, so the failure reports carry
        // the same id; it is empty when neither login applies.
        final String offerId = LoginManager.INSTANCE.isQqLogin() ?
                "YOUR_QQ_OFFER_ID" :
                (LoginManager.INSTANCE.isWxLogin() ? "YOUR_WX_OFFER_ID" : "");
        LoginManager loginManager;
        if (LoginManager.INSTANCE.isQqLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(String.valueOf(loginManager.getFakedUin()));
            request.setSessionId("openid");
            request.setSessionType("kp_accesstoken");
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setOfferId("YOUR_QQ_OFFER_ID");
        } else if (LoginManager.INSTANCE.isWxLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setSessionId("hy_gameid");
            request.setSessionType("wc_actoken");
            request.setOfferId("YOUR_WX_OFFER_ID");
        } else {
            return;
        }
        // Zone, pfKey and account type are the same fixed values in every launch method of this
        // class.
        request.setZoneId("1");
        // Only the exact string "false" locks the amount; any other non-null string lets the user
        // change it.
        if (canChange.equals("false")) {
            request.setIsCanChange(false);
        } else {
            request.setIsCanChange(true);
        }
        request.setSaveValue(saveValue);
        final String token = buildToken();
        // An empty "h5Pf" falls back to the "form" page name as the pf source. Otherwise the given
        // pf string itself becomes the source segment inside the new pf.
        if (StringUtil.isEmpty(pf)) {
            pf = buildPf(fromPage, token);
        } else {
            pf = buildPf(pf, token);
        }
        // Final copy, so the anonymous callback can report the pf that was actually sent.
        final String platformPf = pf;
        request.setPf(pf);
        request.setPfKey("pfKey");
        request.setAcctType("common");
        request.setResId(R.drawable.voucher_weiman);
        // Init, env and log settings are applied before launchPay so that the SDK starts this flow
        // with the current settings.
        APMidasPayAPI.init(activity, request);
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(logEnabled);
        APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayNeedLogin() {
                callback.onPayCancel();
                MidasModel.this.sendReport("charge not login", "-99", "", offerId, saveValue, platformPf);
            }

            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                // onPaySuccess is called for every result, failures included; the result code and
                // message travel inside MidasPayResponse, so callers must check the code
                // themselves.
                callback.onPaySuccess(new MidasPayResponse().build(response.resultCode, response.resultMsg));
                if (response.resultCode == 0) {
                    // With the example pf from buildPf, this yields "comic_detail~42_1000", the
                    // source plus token, as the value reported to BeaconUtil.
                    String[] strs = request.getPf().split("-");
                    String from = strs[strs.length - 1];
                    BeaconUtil.INSTANCE.reportRecharge(request.getOfferId(), from, saveValue, report);
                    MidasRequestModelKt.reportPayAction(token, "coin");
                    LogUtil.info("MidasModel", "MidasPayCallBack token = " + token + " pf = " + request.getPf());
                } else {
                    MidasModel.this.sendReport("charge fail:" + response.resultMsg,
                            String.valueOf(response.resultCode), "", offerId, saveValue, platformPf);
                }
            }
        });
    }

    /**
     * Offer purchase with a fixed amount taken from "count". The pf from the map is sent as is,
     * without buildPf, and the offer id comes from the map instead of the login type.
     */
    public void launchOfferPay(final Activity activity, Map<String, String> map, final IPayCallback callback) {
        final String offerId = map.get("offerId");
        final String count = map.get("count");
        final String pf = map.get("pf");
        final String report = map.get("report");
        final APMidasGameRequest request = new APMidasGameRequest();
        LoginManager loginManager;
        if (LoginManager.INSTANCE.isQqLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(String.valueOf(loginManager.getFakedUin()));
            request.setSessionId("openid");
            request.setSessionType("kp_accesstoken");
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
        } else if (LoginManager.INSTANCE.isWxLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setSessionId("hy_gameid");
            request.setSessionType("wc_actoken");
        } else {
            return;
        }
        request.setOfferId(offerId);
        request.setZoneId("1");
        request.setIsCanChange(false);
        request.setSaveValue(count);
        request.setPf(pf);
        request.setPfKey("pfKey");
        request.setAcctType("common");
        request.setResId(R.drawable.voucher_weiman);
        APMidasPayAPI.init(activity, request);
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(logEnabled);
        APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayNeedLogin() {
                callback.onPayCancel();
                MidasModel.this.sendReport("charge not login", "-99", "", offerId, count, pf);
            }

            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                // As in launchGamePay, every result is forwarded through onPaySuccess, and the
                // callback has to tell success from failure by the code.
                callback.onPaySuccess(new MidasPayResponse().build(response.resultCode, response.resultMsg));
                if (response.resultCode == 0) {
                    // The source is whatever follows the last dash of the caller's pf; a pf with
                    // no dash is reported whole.
                    String[] strs = request.getPf().split("-");
                    String from = strs[strs.length - 1];
                    BeaconUtil.INSTANCE.reportRecharge(request.getOfferId(), from, count, report);
                } else {
                    MidasModel.this.sendReport("charge fail:" + response.resultMsg,
                            String.valueOf(response.resultCode), "", offerId, count, pf);
                }
            }
        });
    }

    /**
     * Goods purchase priced by the server through tokenUrl (token type 1). The quantity is fixed
     * at one, and a successful result is forwarded to the callback with no extra report.
     */
    public void launchGoodsPay(final Activity activity, final String offerId, final String productId, String tokenUrl, final IPayCallback callback, final String pf) {
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        LoginManager loginManager;
        if (LoginManager.INSTANCE.isQqLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(String.valueOf(loginManager.getFakedUin()));
            request.setSessionId("openid");
            request.setSessionType("kp_accesstoken");
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setOfferId(offerId);
        } else if (LoginManager.INSTANCE.isWxLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setSessionId("hy_gameid");
            request.setSessionType("wc_actoken");
            request.setOfferId(offerId);
        } else {
            return;
        }
        request.setZoneId("1");
        request.setPf(pf);
        request.setPfKey("pfKey");
        request.setMallType(0);
        request.setTokenType(1);
        request.setProdcutId(productId);
        // The save value is always "1" for goods, and the same "1" is passed as dq in the reports
        // below.
        request.setSaveValue("1");
        request.setGoodsTokenUrl(tokenUrl);
        request.setIsCanChange(false);
        request.setResId(R.drawable.comic_logo);
        APMidasPayAPI.init(activity, request);
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(logEnabled);
        APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                callback.onPaySuccess(new MidasPayResponse().build(response.resultCode, response.resultMsg));
                if (response.resultCode != 0) {
                    // The product id is passed as the report's bill number, so failed goods
                    // payments can be traced per product.
                    MidasModel.this.sendReport("niubi fail:" + response.resultMsg,
                            String.valueOf(response.resultCode), productId, offerId, "1", pf);
                }
            }

            @Override
            public void MidasPayNeedLogin() {
                callback.onPayCancel();
                MidasModel.this.sendReport("niubi not login", "-99", productId, offerId, "1", pf);
            }
        });
    }

    /**
     * Subscription purchase driven by the "token", "offerId", "productId", "serviceCode", "pf" and
     * "report" map keys. Unlike the coin flows, the SDK callback is forwarded raw, and a null
     * callback only skips forwarding while reporting still runs.
     */
    public void launchVClubPay(Activity activity, Map<String, String> map, final IAPMidasPayCallBack callback) {
        APMidasSubscribeRequest request = new APMidasSubscribeRequest();
        LoginManager loginManager;
        if (LoginManager.INSTANCE.isQqLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setSessionId("openid");
            request.setSessionType("kp_accesstoken");
        } else if (LoginManager.INSTANCE.isWxLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setSessionId("hy_gameid");
            request.setSessionType("wc_actoken");
        } else {
            return;
        }
        final String token = map.get("token");
        final String offerId = map.get("offerId");
        final String productId = map.get("productId");
        String serviceCode = map.get("serviceCode");
        final String pf = map.get("pf");
        final String report = map.get("report");
        LogUtil.info("MidasModel", "getVPay token = " + token);
        request.setOfferId(offerId);
        request.setZoneId("1");
        request.setPf(pf);
        request.setPfKey("pfKey");
        request.setAcctType("common");
        request.setServiceCode(serviceCode);
        request.setProductId(productId);
        request.setSaveValue("1");
        request.setIsCanChange(false);
        // Env and logging are set before init here, while the coin and goods methods set them
        // after init. Both orders come before launchPay.
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(logEnabled);
        APMidasPayAPI.init(activity, request);
        APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayNeedLogin() {
                if (callback != null) {
                    callback.MidasPayNeedLogin();
                }
                MidasModel.this.sendReport("v_club not login", "-99", productId, offerId, "1", pf);
            }

            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                if (callback != null) {
                    callback.MidasPayCallBack(response);
                }
                // The pay action is reported with the caller's token for every result, before the
                // result code is checked.
                MidasRequestModelKt.reportPayAction(token, "vclub");
                LogUtil.info("MidasModel", "MidasPayCallBack token = " + token + " pf = " + request.getPf());
                if (response.resultCode != 0) {
                    MidasModel.this.sendReport("v_club fail:" + response.resultMsg,
                            String.valueOf(response.resultCode), productId, offerId, "1", pf);
                } else {
                    // On success the whole pf is passed where the coin flows pass the parsed
                    // source, with no save value.
                    BeaconUtil.INSTANCE.reportRecharge(offerId, pf, null, report);
                }
            }
        });
    }

    /**
     * Auto-renew subscription. It uses the same map keys as launchVClubPay plus "isWeChat", and
     * the reserv contract flag and payment channel are chosen from that key, not from the login
     * type.
     */
    public void launchAutoPaySubscribe(Activity activity, Map<String, String> map, final IAPMidasPayCallBack callback) {
        APMidasSubscribeRequest request = new APMidasSubscribeRequest();
        LoginManager loginManager;
        if (LoginManager.INSTANCE.isQqLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setSessionId("openid");
            request.setSessionType("kp_accesstoken");
        } else if (LoginManager.INSTANCE.isWxLogin()) {
            loginManager = LoginManager.INSTANCE;
            request.setOpenId(loginManager.getOpenId());
            request.setOpenKey(loginManager.getAccessToken());
            request.setSessionId("hy_gameid");
            request.setSessionType("wc_actoken");
        } else {
            return;
        }
        final String offerId = map.get("offerId");
        final String pf = map.get("pf");
        String serviceCode = map.get("serviceCode");
        final String productId = map.get("productId");
        final String report = map.get("report");
        // String.valueOf turns a missing key into "null", so only an explicit "true" picks WeChat;
        // anything else falls to the QQ wallet branch.
        boolean isWeChat = String.valueOf(map.get("isWeChat")).equals("true");
        request.setOfferId(offerId);
        request.setZoneId("1");
        request.setPf(pf);
        request.setPfKey("pfKey");
        request.setAcctType("common");
        request.setServiceCode(serviceCode);
        // Fixed display name shown by the SDK for the subscribed service.
        request.setServiceName("\u793a\u4f8bV\u4f1a\u5458");
        request.setProductId(productId);
        request.setSaveValue("1");
        request.setIsCanChange(false);
        request.setAutoPay(true);
        if (isWeChat) {
            request.reserv = "wx_order_contract=1";
            request.mpInfo.payChannel = "wechat";
        } else {
            request.reserv = "qq_order_contract=1";
            request.mpInfo.payChannel = "qqwallet";
        }
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(logEnabled);
        APMidasPayAPI.init(activity, request);
        APMidasPayAPI.launchPay(activity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                if (callback != null) {
                    callback.MidasPayCallBack(response);
                }
                // Unlike the other methods, there is no separator between the prefix and the
                // message, so a message "x" is reported as "v_pay_autox".
                if (response.resultCode != 0) {
                    MidasModel.this.sendReport("v_pay_auto" + response.resultMsg,
                            String.valueOf(response.resultCode), productId, offerId, "1", pf);
                } else {
                    BeaconUtil.INSTANCE.reportRecharge(offerId, pf, null, report);
                }
            }

            @Override
            public void MidasPayNeedLogin() {
                if (callback != null) {
                    callback.MidasPayNeedLogin();
                }
                MidasModel.this.sendReport("v_pay_auto not login", "-99", productId, offerId, "1", pf);
            }
        });
    }

    /**
     * Builds a pay-page URL from the login session and the map values, then opens it through
     * UIHelper.openH5Pay instead of calling the SDK. The title, offer id, pf and report are passed
     * along with the URL.
     */
    public void openSubscribeH5(final Activity activity, Map<String, String> map) {
        String openId = LoginManager.INSTANCE.getOpenId();
        String openKey = LoginManager.INSTANCE.getAccessToken();
        String sessionId, sessionType;
        String subscribeType;
        // The subscription type in the "c" parameter depends on the login: "qqsubscribe" for QQ,
        // "subscribe" for WeChat.
        if (LoginManager.INSTANCE.isQqLogin()) {
            sessionId = "openid";
            sessionType = "kp_accesstoken";
            subscribeType = "qqsubscribe";
        } else if (LoginManager.INSTANCE.isWxLogin()) {
            sessionId = "hy_gameid";
            sessionType = "wc_actoken";
            subscribeType = "subscribe";
        } else {
            return;
        }
        final String offerId = map.get("offerId");
        final String pf = map.get("pf");
        String serviceCode = map.get("serviceCode");
        String productId = map.get("productId");
        String clientType = map.get("client");
        final String title = map.get("title");
        String forever = map.get("payItem");
        final String report = map.get("report");
        String groupId = map.get("groupId");
        // Only the two return URLs are URL-encoded; every other value, the open key included, is
        // appended exactly as it is.
        String url = "https://pay.qq.com/h5/index.shtml?m=buy&continousmonth=1&cmn=1&sdkpay=1&wxAppid2=YOUR_WX_APP_ID&pre_contract=1" +
                "&c=" + subscribeType +
                "&client=" + clientType +
                "&appid=" + offerId +
                "&service=" + serviceCode +
                "&productid=" + productId +
                "&sessionid=" + sessionId +
                "&sessiontype=" + sessionType +
                "&openid=" + openId +
                "&openkey=" + openKey +
                "&pf=" + pf +
                "&ru=" + URLEncoder.encode("https://comic.example/ru/finishH5Pay") +
                "&su=" + URLEncoder.encode("https://comic.example/su/finishH5Pay") +
                "&groupid=" + groupId;
        // A "payItem" of "1" adds no month type; any other value is appended with an "m" suffix,
        // so "3" gives "&continuous_month_type=3m".
        if (!"1".equals(forever)) {
            url = url + "&continuous_month_type=" + forever + "m";
        }
        // Reads the same static env as the SDK launches, so the "test" setting also routes the H5
        // page to the sandbox.
        String env = MidasModel.getEnv();
        if ("test".equals(env)) {
            url = url + "&sandbox=1";
        }
        HashMap<String, String> mData = new HashMap();
        mData.put("title", title);
        mData.put("url", url);
        mData.put("offerId", offerId);
        mData.put("pf", pf);
        mData.put("report", report);
        UIHelper.openH5Pay(activity, mData);
    }

    /**
     * Packs one payment event into a PayReport for PayMonitor. The callers pass "-99" as the code
     * for login prompts and the SDK result code for failures. billNo is stored as the report's
     * product id, and the coin flows pass an empty string there.
     */
    public final void sendReport(String errorMsg, String code, String billNo, String offerId, String dq, String pf) {
        PayReport report = new PayReport();
        report.setErrorMsg(errorMsg);
        report.setErrorCode(code);
        report.setProductId(billNo);
        report.setOfferId(offerId);
        report.setSaveValue(dq);
        report.setPlatform(pf);
        PayMonitor.INSTANCE.reportPay(report);
    }
}
