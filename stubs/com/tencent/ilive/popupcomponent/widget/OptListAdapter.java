package com.tencent.ilive.popupcomponent.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.ilive.popupcomponent_interface.ItemData;
import com.tencent.ilive.popupcomponent_interface.OnClickItemListener;

import java.util.ArrayList;

// Stand-in for the live SDK's option list adapter of the popup: one text row per item, clicks go to the listener.
public class OptListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<ItemData> data = new ArrayList<>();
    private OnClickItemListener listener;

    public OptListAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(ArrayList<ItemData> list) {
        data = list == null ? new ArrayList<ItemData>() : list;
        notifyDataSetChanged();
    }

    public void setListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final ItemData item = data.get(position);
        view.setText(item.wording);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position, item);
                }
            }
        });
        return view;
    }
}
