package com.tencent.falco.base.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.falco.base.barrage.model.DanMuModel;
import com.tencent.falco.base.barrage.view.IDanMuParent;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the live SDK's barrage view: keeps the queued barrage items; the scrolling drawing is the SDK's
// renderer, so nothing is drawn here.
public class DanMuView extends View implements IDanMuParent {
    private static int sDanmuChannelWidth;
    private final List<DanMuModel> items = new ArrayList<>();
    private boolean prepared;

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setsDanmuChennelWidth(int width) {
        sDanmuChannelWidth = width;
    }

    @Override
    public void add(DanMuModel model) {
        if (prepared) items.add(model);
    }

    public void prepare() { prepared = true; }
    public void release() { prepared = false; items.clear(); }
    public void forceWake() { invalidate(); }
    public void clearData() { items.clear(); }
}
