/*
 * Loads one native express ad for the between-chapter slot through the ad SDK and keeps the
 * resulting view in static state, together with the chapter it was requested for. loadAd hands
 * back the cached view when the chapter matches; otherwise it starts a request whose ADListener
 * remembers the requested chapter. When onADLoaded fires, the listener destroys the previous view,
 * stores the first new view and its chapter, renders it and passes it to the static IGDTComicLast.
 * Exposure, close and click events go to that same static callback, which loadAd replaces and
 * clearAd drops along with the view.
 */
package com.qq.ac.android.library.manager;

import android.content.Context;

import com.qq.ac.android.library.manager.login.LoginManager;
import com.qq.ac.android.library.manager.memory.CrashReportManager;
import com.qq.ac.android.utils.LogUtil;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.cfg.VideoOption;
import com.qq.e.tg.nativ.ADSize;
import com.qq.e.tg.nativ.NativeExpressAD;
import com.qq.e.tg.nativ.NativeExpressADView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GDTComicChapterManager {

    /**
     * GDTComicChapterManager 用来管理章间广告
     */
    final public static GDTComicChapterManager INSTANCE = new GDTComicChapterManager();
    /**
     * TAG 章间广告
     */
    public static String TAG = "GDTComicChapterManager";
    /**
     * adView 广告对象
     */
    public static NativeExpressADView adView;
    /**
     * listener 章间广告的回调
     */
    public static IGDTComicLast listener;
    /**
     * chapterId 已加载广告对应的章节
     */
    public static String chapterId = "";


    /**
     * The private constructor leaves INSTANCE as the only instance; all state lives in static
     * fields, and the static accessors below ignore their manager argument.
     */
    private GDTComicChapterManager() {
    }


    /**
     * loadAd 请求广告
     */
    public final void loadAd(Context context, String comic_id, String chapter_id, String APPID, String ADID, IGDTComicLast iGDTComicLast) {
        // The callback is replaced by whichever caller asked last, so a result from an earlier
        // request still in flight is delivered to the newest caller.
        if (GDTComicChapterManager.listener != iGDTComicLast) {
            GDTComicChapterManager.listener = iGDTComicLast;
        }
        // A cache hit needs both a stored view and the same chapter id, and it calls onAdReady at
        // once, inside loadAd, without a new request. After clearAd the view is null, so the next
        // call always requests again even though chapterId is kept.
        if (adView != null && chapterId.equals(chapter_id)) {
            iGDTComicLast.onAdReady(adView);
        } else {
            LoadAdParams loadAdParams = new LoadAdParams();
            Map<String, Object> passThroughInfo = new HashMap<>();
            // Integer.parseInt throws NumberFormatException when comic_id is not a decimal int,
            // for example an empty string, and then no request is made.
            passThroughInfo.put("puin", Integer.parseInt(comic_id));
            passThroughInfo.put("atid", Integer.parseInt(comic_id));
            LoginManager manager = LoginManager.INSTANCE;
            // QQ login is checked first, so it wins when both report true; with neither, no open
            // id or login type is set.
            if (manager.isQqLogin()) {
                loadAdParams.setLoginOpenid(manager.getOpenId());
                loadAdParams.setLoginType(LoginType.QQ);
            } else if (manager.isWxLogin()) {
                loadAdParams.setLoginOpenid(manager.getOpenId());
                loadAdParams.setLoginType(LoginType.WeiXin);
            }
            loadAdParams.setLoginAppId("YOUR_WECHAT_APP_ID");
            loadAdParams.setPassThroughInfo(passThroughInfo);
            // The ADListener carries chapter_id, so the view is stored under the chapter that was
            // requested even if another loadAd has run since.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(-1, -2), APPID, ADID, new ADListener(chapter_id));
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
            nativeExpressAD.loadAD(1, loadAdParams);
        }
    }

    /**
     * clearAd 销毁广告
     */
    public final void clearAd() {
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
        listener = null;
    }


    /**
     * ADListener 广点通章间广告回调类
     */
    public static final class ADListener implements NativeExpressAD.NativeExpressADListener {

        /**
         * This instance field shadows the outer static chapterId; onADLoaded copies it into the
         * static one.
         */
        public String chapterId;

        public ADListener(String chapter_id) {
            this.chapterId = chapter_id;
        }

        @Override
        public void onNoAD(AdError error) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onNoAD:" + (error != null ? error.getErrorCode() : null) + "  " + (error != null ? error.getErrorMsg() : null));
            CrashReportManager.INSTANCE.reportException(new Exception("章间广告请求错误 " + (error != null ? error.getErrorMsg() : null) + " error=" + (error != null ? error.getErrorCode() : null)), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onRenderSuccess");
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onADExposure");
            // Events are forwarded only while a callback is set; after clearAd they are logged and
            // dropped.
            IGDTComicLast iGDTComicLast = getListener(INSTANCE);
            if (iGDTComicLast != null) {
                iGDTComicLast.onADExposure();
            }
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onADClosed");
            IGDTComicLast iGDTComicLast = getListener(INSTANCE);
            if (iGDTComicLast != null) {
                iGDTComicLast.onADClosed();
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onADOpenOverlay");
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onADLoaded");
            // An empty list is reported and the old view is kept. A null list passes this check,
            // so the old view is destroyed, the stored view becomes null and no callback fires.
            if (list != null && list.size() == 0) {
                CrashReportManager.INSTANCE.reportException(new Exception("章间广告为空:p0?.size=0"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                return;
            }
            // Destroying the old view first means a view handed out earlier through onAdReady can
            // no longer be used; callers have to switch to the new one from this callback.
            if (getAdView(INSTANCE) != null) {
                NativeExpressADView oldAdView = getAdView(INSTANCE);
                if (oldAdView != null) {
                    oldAdView.destroy();
                }
            }
            setChapterId(INSTANCE, chapterId);
            setAdView(INSTANCE, list != null ? list.get(0) : null);
            if (getAdView(INSTANCE) != null) {
                NativeExpressADView newAdView = getAdView(INSTANCE);
                if (newAdView != null) {
                    // render is started before onAdReady is called; its outcome arrives in
                    // onRenderSuccess or onRenderFail, and both only log.
                    newAdView.render();
                }
                IGDTComicLast iGDTComicLast = getListener(INSTANCE);
                if (iGDTComicLast != null) {
                    iGDTComicLast.onAdReady(getAdView(INSTANCE));
                }
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onRenderFail");
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onADClicked");
            IGDTComicLast iGDTComicLast = getListener(INSTANCE);
            if (iGDTComicLast != null) {
                iGDTComicLast.onADClicked();
            }
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView view) {
            LogUtil.debugWithTag(getTAG(INSTANCE), "onADCloseOverlay");
        }
    }

    /**
     * IGDTComicLast 章间广告的回调接口类
     */
    public interface IGDTComicLast {
        void onAdReady(NativeExpressADView adView);

        void onADExposure();

        void onADClosed();

        void onADClicked();
    }


    public static final IGDTComicLast getListener(GDTComicChapterManager manager) {
        return listener;
    }

    public static final NativeExpressADView getAdView(GDTComicChapterManager manager) {
        return adView;
    }

    public static final String getTAG(GDTComicChapterManager manager) {
        return TAG;
    }

    public static final void setChapterId(GDTComicChapterManager manager, String chapterId) {
        GDTComicChapterManager.chapterId = chapterId;
    }

    public static final void setAdView(GDTComicChapterManager manager, NativeExpressADView nativeExpressADView) {
        GDTComicChapterManager.adView = nativeExpressADView;
    }
}
