/*
 * List adapter for comics with auto-buy set, backed by the public comics list that updateComics
 * refills. getView reuses rows through an AutoHolder stored as the view tag, fills in the cover,
 * title, set time and ticket label, and wires the cancel button to a dialog from DialogHelper. The
 * dialog's callback either replaces the entry at the index it reports back, or removes the row
 * and, once the list is empty, asks the activity to show its empty state.
 */
package com.qq.ac.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.ComicAutoBuy;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.view.activity.AutoBuyComicListActivity;
import com.qq.ac.android.view.fragment.dialog.CancelAutoBuyDialog;
import com.qq.ac.android.view.themeview.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

public class AutoBuyComicListAdapter extends BaseAdapter {
    public List<ComicAutoBuy> comics = new ArrayList<>();
    public AutoBuyComicListActivity activity;

    public AutoBuyComicListAdapter(AutoBuyComicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return comics.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AutoHolder holder = null;
        ComicAutoBuy item = comics.get(position);
        // Inflating only when convertView is null, and otherwise reading the holder back from the
        // tag, avoids repeated findViewById calls on recycled rows.
        if (convertView == null) {
            holder = new AutoHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_auto_buy_comic_item, null);
            holder.cover = convertView.findViewById(R.id.cover);
            holder.title = convertView.findViewById(R.id.title);
            holder.ticketType = convertView.findViewById(R.id.ticket_type);
            holder.time = convertView.findViewById(R.id.time);
            holder.cancel = convertView.findViewById(R.id.cancel);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }

        ImageLoaderHelper.getDefault().loadImageDefault(activity, item.coverUrl, holder.cover);
        holder.title.setText(item.title);
        holder.time.setText("设置时间:" + StringUtil.formatDate(item.openTime));
        // A ticketType of 2 gets text type 10 and the label 永久券; any other value, not only 1, gets
        // type 8 and 借阅券.
        holder.ticketType.setTextType(item.ticketType == 2 ? 10 : 8);
        holder.ticketType.setText(item.ticketType == 2 ? "永久券" : "借阅券");
        // A new listener is set on every bind, so a recycled row's button always refers to the
        // position of the current bind.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showCancelAutoBuyDialog(activity, new CancelAutoBuyDialog.CancelAutoBuyCallBack() {
                    @Override
                    public void onAutoBuySet(ComicAutoBuy autoBuy, int num) {
                        // num is the index the dialog reports back, which is the position passed
                        // in below; set keeps the list size unchanged.
                        comics.set(num, autoBuy);
                        notifyDataSetChanged();
                        ToastHelper.showToastRes(activity, R.string.set_success);
                    }

                    @Override
                    public void onAutoBuyCancelled(ComicAutoBuy autoBuy, int num) {
                        // Removes the entry at the position captured in this bind, and an empty
                        // list after the removal switches the activity to its empty view.
                        comics.remove(position);
                        notifyDataSetChanged();
                        if (comics.size() == 0) {
                            activity.showEmpty();
                        }
                        ToastHelper.showAlertRes(activity, R.string.cancel_auto_buy);
                    }
                }, comics.get(position), position);
            }
        });
        return convertView;
    }

    public class AutoHolder {

        public ImageView cover;
        public TextView title;
        public ThemeTextView ticketType;
        public TextView time;
        public TextView cancel;
    }

    /**
     * comics starts out non-null, but it is public and can be reassigned, so null is checked as
     * well.
     */
    public boolean isComicsEmpty() {
        return comics == null || comics.isEmpty();
    }


    /**
     * Copies the given items into the same list instance instead of keeping the caller's list;
     * clear is skipped when the list is already empty, and a null argument makes addAll throw
     * NullPointerException.
     */
    public void updateComics(List<ComicAutoBuy> comics) {
        if (this.comics != null && !this.comics.isEmpty()) {
            this.comics.clear();
        }
        if (this.comics != null) {
            this.comics.addAll(comics);
            notifyDataSetChanged();
        }
    }
}
