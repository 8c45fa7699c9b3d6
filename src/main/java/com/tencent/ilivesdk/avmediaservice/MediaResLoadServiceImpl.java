/*
 * Holds the beauty filter start-up mode, which is SYNC unless changed, and the resource paths used
 * by the SYNC start-up. The setter ignores null, so the getter always returns a config object.
 */
package com.tencent.ilivesdk.avmediaservice;

import com.tencent.ilivesdk.avmediaservice_interface.MediaResLoadServiceInterface;

/**
 * 美颜加载，data
 */
public class MediaResLoadServiceImpl implements MediaResLoadServiceInterface {
    private BeautyFilterInitType type = BeautyFilterInitType.SYNC;
    private BeautyFilterResConfig config = new BeautyFilterResConfig();
    @Override
    public void setBeautyFilterInitType(BeautyFilterInitType type) {
        this.type = type;
    }

    @Override
    public BeautyFilterInitType getBeautyFilterInitType() {
        return type;
    }

    @Override
    public void setBeautyFilterResConfig(BeautyFilterResConfig config) {
        if (config != null) {
            this.config = config;
        }
    }
    @Override
    public BeautyFilterResConfig getBeautyFilterResConfig() {
        return config;
    }
}
