package com.tencent.ilive.commonpages.room.basemodule;

import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilivesdk.changevideorateservice_interface.ChangeVideoRateServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's base of the video rate module: the rate list, the current and shown entries, the
// picker component (built when the module is created) and the services it reports to. Level 1 is the best quality; larger levels are lower.
public class BaseChangeVideoRateModule extends RoomBizModule {
    public List<VideoRateItemData> mDataList = new ArrayList<>();
    public VideoRateItemData mCurItem;
    public VideoRateItemData mCurShowItem;
    public ChangeVideoRateComponent mChangeVideoRateComponent;
    public QualityReportServiceInterface qualityReportServiceInterface;
    public ChangeVideoRateServiceInterface mChangeVideoRateService;

    @Override
    public void onCreate(android.content.Context context) {
        super.onCreate(context);
        mChangeVideoRateComponent = getComponentFactory().getComponent(ChangeVideoRateComponent.class).build();
    }

    public VideoRateItemData getHighLevelItem() {
        VideoRateItemData best = null;
        for (VideoRateItemData item : mDataList) if (best == null || item.level < best.level) best = item;
        return best;
    }

    public VideoRateItemData getLowLevelItem() {
        VideoRateItemData worst = null;
        for (VideoRateItemData item : mDataList) if (worst == null || item.level > worst.level) worst = item;
        return worst;
    }

    public void showFormalToast(String text, int type) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void showDebugToast(String text) {
        android.util.Log.d("ChangeVideoRate", text);
    }
}
