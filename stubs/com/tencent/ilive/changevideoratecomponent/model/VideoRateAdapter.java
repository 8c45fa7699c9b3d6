package com.tencent.ilive.changevideoratecomponent.model;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;

import java.util.ArrayList;

// Stand-in for the live SDK's video rate list adapter: one text row per rate, clicks go to the listener.
public class VideoRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface VideoRateListListener {
        void onClick(VideoRateItemData data, int position);
    }

    private final ArrayList<VideoRateItemData> data;
    private VideoRateListListener listener;

    public VideoRateAdapter(ArrayList<VideoRateItemData> data, LogInterface log) {
        this.data = data;
    }

    public void setListener(VideoRateListListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoRateItemData item = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.wording);
        view.setTextColor(item.selected ? item.wordingSelectedColor : item.wordingDefaultColor);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
