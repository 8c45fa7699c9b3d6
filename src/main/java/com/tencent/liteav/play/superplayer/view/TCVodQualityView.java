/*
 * Shows quality level titles in a single-choice ListView. mList keeps the qualities in the same
 * order as the adapter rows, so a clicked position maps to its quality. mClickPos carries the
 * chosen row across list changes, so setDefaultSelectedQuality works whether it comes before or
 * after setVideoQualityList.
 */
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qq.ac.android.R;
import com.tencent.liteav.play.superplayer.bean.TCVideoQuality;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen quality list. A click reports the quality and hides the panel; the selected row is
 * the one set by setDefaultSelectedQuality until the user picks another.
 */
public class TCVodQualityView extends RelativeLayout {
    private Callback mCallback;
    private final List<TCVideoQuality> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    /**
     * -1 means no row chosen yet.
     */
    private int mClickPos = -1;

    public interface Callback {
        void onQualitySelect(TCVideoQuality quality);
    }

    public TCVodQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.player_quality_speed_popup_view, this);
        mListView = findViewById(R.id.lv_quality);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            mClickPos = position;
            setVisibility(GONE);
            // The size check keeps a row with no matching quality from being reported.
            if (mCallback != null && position < mList.size()) {
                mCallback.onQualitySelect(mList.get(position));
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setDefaultSelectedQuality(int position) {
        // A negative position is clamped; -1 becomes 0.
        mClickPos = position < 0 ? 0 : position;
        // If the row does not exist yet, mClickPos is kept and setVideoQualityList checks it once
        // the list arrives.
        if (mClickPos < mAdapter.getCount()) {
            mListView.setItemChecked(mClickPos, true);
        }
    }

    public void setVideoQualityList(List<TCVideoQuality> list) {
        // mList and the adapter are rebuilt together, so row i and mList.get(i) stay the same
        // quality.
        mList.clear();
        mList.addAll(list);
        mAdapter.clear();
        for (TCVideoQuality quality : list) {
            mAdapter.add(quality.levelTitle);
        }
        // The last chosen or default row stays checked when it still exists in the new list.
        if (mClickPos >= 0 && mClickPos < mAdapter.getCount()) {
            mListView.setItemChecked(mClickPos, true);
        }
    }
}
