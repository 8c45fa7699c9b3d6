/*
 * Backs a list of voucher top-up options, one row per DqTypeInfo, showing the amount, an optional
 * gift line, an optional tips line and a price button whose colours swap when its option is
 * selected. Selection is single-choice: tapping a price button clears isSelected on every item,
 * sets it on the tapped one and redraws the list. getSelectedType later scans the same list for
 * the chosen item. The adapter keeps the caller's list reference, so the selection flags are
 * written onto the caller's own objects.
 */
package com.qq.ac.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.DqPayInfo;
import com.qq.ac.android.core.callback.IPayCallback;
import com.qq.ac.android.view.themeview.ThemeButton2;

import java.util.List;

/**
 * 点券充值列表Adapter
 */

public class PayDqInfoAdapter extends BaseAdapter{
    public Activity acitivity;
    public List<DqPayInfo.DqTypeInfo> dqTypes;

    /**
     * Only the activity and the list are kept. The list must be non-null, because getCount calls
     * size on it directly.
     */
    public PayDqInfoAdapter(Activity activity, IPayCallback callback, List<DqPayInfo.DqTypeInfo> dqTypeInfoList, String from){
        acitivity = activity;
        dqTypes = dqTypeInfoList;
    }


    @Override
    public int getCount() {
        return dqTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the DqTypeInfo; a caller that needs the
        // item should read dqTypes.get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored in the row's tag on first inflate, so a recycled row skips the
        // findViewById lookups.
        if(null==convertView){
            convertView = LayoutInflater.from(acitivity).inflate(R.layout.layout_dq_info_item,null);
            holder = new ViewHolder();
            holder.setNameView((TextView) convertView.findViewById(R.id.name));
            holder.setGiftView((TextView) convertView.findViewById(R.id.gift));
            holder.setTipsView((TextView) convertView.findViewById(R.id.tips));
            holder.setPriceButton((ThemeButton2) convertView.findViewById(R.id.price));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        DqPayInfo.DqTypeInfo dqTypeInfo = dqTypes.get(position);
        holder.getNameView().setText(dqTypeInfo.count+" 点券");

        // Gift and tips are shown only when non-null and non-empty. Both branches set visibility
        // explicitly, because a recycled row may still be VISIBLE from the previous item it
        // showed.
        if (dqTypeInfo.gift != null && !dqTypeInfo.gift.equals("")) {
            holder.getGiftView().setText(dqTypeInfo.gift);
            holder.getGiftView().setVisibility(View.VISIBLE);
        } else {
            holder.getGiftView().setVisibility(View.GONE);
        }
        if (dqTypeInfo.tips != null && !dqTypeInfo.tips.equals("")) {
            holder.getTipsView().setText(dqTypeInfo.tips);
            holder.getTipsView().setVisibility(View.VISIBLE);
        } else {
            holder.getTipsView().setVisibility(View.GONE);
        }

        // The selected row inverts the colour pair: the text takes the default background colour
        // and the background takes the stroke colour. Unselected rows use the reverse, and refresh
        // then applies whichever pair was set.
        if(dqTypeInfo.isSelected){
            holder.getPriceButton().setTextColorType(ThemeButton2.Companion.getDefaultBgColorType());
            holder.getPriceButton().setBgColorType(ThemeButton2.Companion.getSelectedStrokeColorType());
        }else {
            holder.getPriceButton().setTextColorType(ThemeButton2.Companion.getSelectedStrokeColorType());
            holder.getPriceButton().setBgColorType(ThemeButton2.Companion.getDefaultBgColorType());
            // 改变主题调用
        }
        holder.getPriceButton().refresh();
        holder.getPriceButton().setText(dqTypeInfo.price+"元");


        // 设置tag
        holder.getPriceButton().setTag(Integer.valueOf(dqTypeInfo.count));

        // A new listener is attached on every bind. This keeps a recycled button acting on the row
        // it currently shows instead of the row it was first bound to.
        holder.getPriceButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DqPayInfo.DqTypeInfo dq : dqTypes){
                    dq.isSelected = false;
                }
                dqTypes.get(position).isSelected = true;
                // Redrawing every row is needed because the previously selected row must also
                // switch back to the unselected colours.
                PayDqInfoAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView giftView;
        public TextView tipsView;
        public ThemeButton2 priceButton;

        private ViewHolder() {}

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return this.nameView;
        }

        public TextView getGiftView() {
            return giftView;
        }

        public TextView setGiftView(TextView giftView) {
            this.giftView = giftView;
            return this.giftView;
        }

        public TextView getTipsView() {
            return tipsView;
        }

        public TextView setTipsView(TextView tipsView) {
            this.tipsView = tipsView;
            return this.tipsView;
        }

        public ThemeButton2 getPriceButton() {
            return priceButton;
        }

        public ThemeButton2 setPriceButton(ThemeButton2 priceButton) {
            this.priceButton = priceButton;
            return this.priceButton;
        }
    }

    /**
     * Returns the first item whose isSelected is true. It returns null when nothing is selected,
     * for example before any tap, unless the data arrived already marked.
     */
    public DqPayInfo.DqTypeInfo getSelectedType(){
        for (DqPayInfo.DqTypeInfo dq : dqTypes){
            if(dq.isSelected){
                return dq;
            }
        }
        return null;
    }
}
