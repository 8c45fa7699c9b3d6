/*
 * Builds the audience rank component. It wires in an audience adapter made from the accessor
 * config, together with the app general info service.
 */
package com.qq.ac.android.live.audiencerank;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorConfig;

public final class AudienceRankComponentBuilder extends BaseComponentBuilder {

    public Object build() {
        AudienceRankComponentImpl comp = new AudienceRankComponentImpl();
        comp.setAudienceAdapter(new CustomRoomAudienceAdapterImpl(this.mAccessorConfig));
        AppGeneralInfoService generalInfoService;
        ServiceAccessorConfig accessorConfig = this.mAccessorConfig;
        ServiceAccessor liveAccessor;
        // The service lookup falls back to null when the config or its live accessor is null.
        if (accessorConfig != null && (liveAccessor = accessorConfig.getLiveAccessor()) != null) {
            generalInfoService = (AppGeneralInfoService) liveAccessor.getService(AppGeneralInfoService.class);
        } else {
            generalInfoService = null;
        }
        comp.setGeneralInfoService(generalInfoService);
        return comp;
    }
}
