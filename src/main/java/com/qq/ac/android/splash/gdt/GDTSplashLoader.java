/*
 * Shows and preloads splash ads through the com.qq.e.tg splash SDK, using one shared instance.
 * showSplash builds a TGSplashAD bound to the layout's skip view, gives it load parameters, a logo
 * view and a preload view, and then fetches and shows the ad in the splash container.
 * preloadSplash starts a TGSplashPreloader at most once for each hot-start flag in the process,
 * tracked in the static preloadStates map. Both paths get their parameters from
 * GDTUtils.createHotStartParams, so the login info and the hot-start flag are built the same way
 * for preloading and for showing.
 */
package com.qq.ac.android.splash.gdt;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.ac.android.R;
import com.qq.ac.android.aclog.ACLogs;
import com.qq.ac.android.databinding.LayoutSplashBinding;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.splash.SplashADPreloadListener;
import com.qq.e.tg.splash.SplashOrder;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListener;
import com.qq.e.tg.splash.TGSplashPreloader;

import java.util.HashMap;

final public class GDTSplashLoader {
    final static public GDTSplashLoader instance = new GDTSplashLoader();
    /***
     * 保存当前预加载的isHotStart的状态
     */
    final static public HashMap<Boolean, Boolean> preloadStates = new HashMap<>();

    private GDTSplashLoader() {
    }

    /**
     * Builds the bottom view that showSplash passes into TGSplashAD: full width, with a height
     * that follows the image's aspect ratio through adjustViewBounds.
     */
    public final View createBottomView(Context c) {
        ImageView view = new ImageView(c);
        view.setImageDrawable(c.getResources().getDrawable(R.drawable.splash_bottom));
        view.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }

    public final SplashOrder showSplash(Context context, LayoutSplashBinding layoutSplashBinding, boolean isHotStart, TGSplashAdListener splashADListener) {
        // The skip view from the layout binding goes to the SDK together with the caller's
        // listener and a new bottom view from createBottomView.
        TGSplashAD tgSplashAD = new TGSplashAD(context, layoutSplashBinding.skip, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", splashADListener, 0, createBottomView(context));
        // The SplashOrder is built with the same app id and returned to the caller. Nothing in
        // this method links it to tgSplashAD.
        SplashOrder splashOrder = new SplashOrder(context, "YOUR_GDT_APP_ID");
        // Params and views are set before the fetch so the request carries the login info and the
        // hot-start flag, and the ad shows with its logo and preload views.
        tgSplashAD.setLoadAdParams(GDTUtils.instance.createHotStartParams(isHotStart));
        tgSplashAD.setAdLogoView(layoutSplashBinding.adLogo);
        tgSplashAD.setPreloadView(layoutSplashBinding.wifiPreload);
        // Runs last, after the params and views above are in place.
        tgSplashAD.fetchAndShowIn(layoutSplashBinding.splashContainer);
        return splashOrder;
    }

    public final void preloadSplash(Context context, boolean isHotStart) {
        ACLogs logger = ACLogs.INSTANCE;
        logger.debug("GDTSplashLoader", "preloadSplashAD: isHotStart=" + isHotStart + " " + preloadStates.get(Boolean.valueOf(isHotStart)));
        // A missing key gives null, which counts as not started. For example, the first call with
        // false finds null, starts a load and stores TRUE. A second call with false skips the
        // load, while a call with true still starts its own load.
        if (!Boolean.TRUE.equals(preloadStates.get(Boolean.valueOf(isHotStart)))) {
            logger.debug("GDTSplashLoader", "preloadSplashAD: start load");
            TGSplashPreloader preloader = new TGSplashPreloader(context.getApplicationContext(), "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", GDTUtils.instance.createHotStartParams(isHotStart));
            // The listener only logs the result; neither onError nor onLoadSuccess changes
            // preloadStates.
            preloader.execute(new SplashADPreloadListener() {
                @Override
                public void onError(AdError adError) {
                    ACLogs.INSTANCE.debug("GDTSplashLoader", "onError: " + (adError != null ? adError.getErrorMsg() : null));
                }

                @Override
                public void onLoadSuccess() {
                    ACLogs.INSTANCE.debug("GDTSplashLoader", "onLoadSuccess: ");
                }
            });
            // The flag is set right after execute, before the listener reports. A failed preload
            // is therefore not started again for that flag in this process.
            preloadStates.put(Boolean.valueOf(isHotStart), Boolean.TRUE);
        }
    }
}
