/*
 * Loads native ads for comic reader ad items, caches one ad per detail id and draws it into the ad
 * row's holder. bindAd keeps the holder weakly and tags its row with the item, then either binds
 * the cached ad or hides the container and starts a load. When the listener receives ads it stores
 * the first one, and refreshData redraws the remembered holder if its tagged item now has a cached
 * ad. isLoading allows one request at a time, and pauseAds, resumeAds and destroyAds forward
 * lifecycle calls to every cached ad.
 */
package com.qq.ac.android.reader.comic.ui.delegate;

import android.content.Context;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.DetailId;
import com.qq.ac.android.reader.comic.data.ComicGDTADItem;
import com.qq.ac.android.splash.gdt.GDTUtils;
import com.qq.ac.android.utils.DataTypeCastUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.nativ.NativeADUnifiedListener;
import com.qq.e.tg.nativ.NativeUnifiedAD;
import com.qq.e.tg.nativ.NativeUnifiedADData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeUnifiedADLoader {

    private static final String TAG = "NativeUnifiedADLoader";

    /**
     * Set when a request starts and cleared by either listener callback. While it is set, loadAd
     * drops new requests rather than queueing them, so a dropped item gets an ad only when it is
     * bound again after the flag clears.
     */
    public boolean isLoading;
    public final HashMap<String, NativeUnifiedADData> adDataMap;

    /**
     * Only the most recently bound holder is tracked. It is held weakly, so a pending load does
     * not keep the row's view alive.
     */
    public WeakReference<ComicGDTADNativeHolder> holderRef;

    public final Context context;
    public final String adId;

    public NativeUnifiedADLoader(Context context, String adId) {
        this.context = context;
        this.adId = adId;
        adDataMap = new HashMap<>();
    }

    /**
     * An inner class, so its callbacks update the loader's flag and cache directly. The item fixes
     * which detail id a returned ad is stored under.
     */
    public final class LoadListener implements NativeADUnifiedListener {

        public final ComicGDTADItem item;

        public LoadListener(ComicGDTADItem item) {
            this.item = item;
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> adList) {
            LogUtil.infoWithTag(TAG, "onADLoaded: " + (adList != null ? Integer.valueOf(adList.size()) : null));
            isLoading = false;
            // A null or empty list still clears the loading flag above but caches nothing, so the
            // row stays hidden until a later bind loads again.
            if (adList != null && !adList.isEmpty()) {
                adDataMap.put(item.getDetailId().getId(), adList.get(0));
                refreshData();
            }
        }

        @Override
        public void onNoAD(AdError error) {
            LogUtil.infoWithTag(TAG, "onNoAD: " + (error != null ? Integer.valueOf(error.getErrorCode()) : null)
                    + ' ' + (error != null ? error.getErrorMsg() : null));
            isLoading = false;
        }
    }

    public final void unbind(ComicGDTADNativeHolder holder) {
        holderRef = null;
        // Clearing both the reference and the tag makes refreshData skip this row even if a load
        // finishes after unbinding.
        holder.itemView.setTag(R.id.comic_reader_ad_request, null);
        holder.getAdView().reset();
    }

    public final void clearAds() {
        adDataMap.clear();
    }

    public final void loadAd(ComicGDTADItem item) {
        LogUtil.infoWithTag(TAG, "loadAd: " + item.getGdtADBean() + " " + adId + " isLoading=" + isLoading);
        if (!isLoading) {
            LoadListener listener = new LoadListener(item);
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, item.getGdtADBean().getAppId(), adId, listener);
            LoadAdParams loadParams = GDTUtils.instance.createLoadAdParams();
            Map<String, Object> map = new HashMap<>();
            // Both pass-through entries carry the comic id converted to an int.
            map.put("puin", DataTypeCastUtil.Companion.toInt(item.getDetailId().getComicId()));
            map.put("atid", DataTypeCastUtil.Companion.toInt(item.getDetailId().getComicId()));
            loadParams.setPassThroughInfo((Map) map);
            nativeUnifiedAD.loadData(1, loadParams);
            isLoading = true;
        }
    }

    public final void bindAd(ComicGDTADNativeHolder holder, ComicGDTADItem item, int position) {
        LogUtil.infoWithTag(TAG, "loadInto: " + position);
        holderRef = new WeakReference<>(holder);
        holder.itemView.setTag(R.id.comic_reader_ad_request, item);
        NativeUnifiedADData adData = adDataMap.get(item.getDetailId().getId());
        if (adData != null) {
            holder.getAdView().bindAd(adData, position);
        } else {
            holder.getAdView().hideContainer();
            loadAd(item);
        }
    }

    public final void destroyAds() {
        for (NativeUnifiedADData adData : adDataMap.values()) {
            adData.destroy();
        }
        // Destroyed ads are dropped from the cache, so later binds request fresh ones.
        clearAds();
    }

    public final void pauseAds() {
        for (NativeUnifiedADData adData : adDataMap.values()) {
            adData.pause();
        }
    }

    public final void resumeAds() {
        for (NativeUnifiedADData adData : adDataMap.values()) {
            adData.resume();
        }
    }

    public final void refreshData() {
        ComicGDTADNativeHolder holder = holderRef != null ? holderRef.get() : null;
        LogUtil.infoWithTag(TAG, "refreshData: " + holder);
        if (holder != null) {
            Object tag = holder.itemView.getTag(R.id.comic_reader_ad_request);
            // The tag is read again instead of using the loaded item, so an ad is drawn only if
            // the row still shows an item whose id now has a cached ad.
            if (tag instanceof ComicGDTADItem) {
                DetailId detailId = ((ComicGDTADItem) tag).getDetailId();
                NativeUnifiedADData adData = adDataMap.get(detailId != null ? detailId.getId() : null);
                if (adData != null) {
                    holder.getAdView().bindAd(adData, holder.getAdapterPosition());
                }
            }
        }
    }
}
