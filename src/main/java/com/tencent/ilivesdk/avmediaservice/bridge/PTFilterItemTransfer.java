/*
 * Maps a list of beauty filter item descriptions into open SDK PTFilterItem objects, one per
 * entry, in the same order.
 */
package com.tencent.ilivesdk.avmediaservice.bridge;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.opensdk.params.PTFilterItem;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.ArrayList;
import java.util.List;

public class PTFilterItemTransfer {
    public static List<PTFilterItem> filterItemTransfer4OpenSDK(List<PTFilterItemInfo> info) {
        List<PTFilterItem> result = new ArrayList<>();

        // Null or empty input yields a fresh empty list, never null.
        if(info == null || info.isEmpty()) return  result;

        for(PTFilterItemInfo tmp : info) {
            // The last argument is true only for items whose type equals the COLOR_TONE value.
            PTFilterItem item = new PTFilterItem(tmp.type, tmp.name, tmp.resId, tmp.filterPath, tmp.saveKey, tmp.getDefProgress(), tmp.type == BeautyRealConfig.TYPE.COLOR_TONE.value);
            result.add(item);
        }

        return result;
    }
}
