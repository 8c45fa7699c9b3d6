/*
 * Adapter for the report dialog's reason list. Each row is a plain TextView bound to one string,
 * and its click listener routes the tap to the ReportReasonCallback.
 */
package com.qq.ac.android.live.minicard.component.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qq.ac.android.utils.ScreenUtils;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;

import java.util.List;

/**
 * The reasons of the report dialog, one a row. A tap reports the reason; the "other" reason
 * (selectedReason) is handed on as such. isAnchor tells whether the anchor is being reported.
 */
public final class ReasonListAdapter extends BaseAdapter {
    private final Context context;
    private final boolean isAnchor;
    private final List<String> reasons;
    private final String otherReason;
    private final MiniCardComponent.ReportReasonCallback callback;

    public ReasonListAdapter(Context context, boolean isAnchor, List<String> reasons, String otherReason,
                             MiniCardComponent.ReportReasonCallback callback) {
        this.context = context;
        this.isAnchor = isAnchor;
        this.reasons = reasons;
        this.otherReason = otherReason;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView. Padding and gravity are set again on
        // every bind either way.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = ScreenUtils.dpToPxWithContext(context, 14f);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        final String title = reasons.get(position);
        row.setText(title);
        // A new listener is set on each bind, so a recycled row reports its current position and
        // title, not those of the row it replaced.
        row.setOnClickListener(v -> {
            if (callback == null) {
                return;
            }
            // Matched by string equality with otherReason. For reasons [spam, other] and
            // otherReason "other", tapping row 1 calls onOtherClicked(isAnchor, "other") with no
            // position, and row 0 calls onReasonClick(isAnchor, 0, "spam").
            if (title.equals(otherReason)) {
                callback.onOtherClicked(isAnchor, title);
            } else {
                callback.onReasonClick(isAnchor, position, title);
            }
        });
        return row;
    }
}
