/*
 * Subclasses bind whole rows in the two-argument onBindViewHolder and override the two hooks for
 * partial updates. The hooks do nothing by default, so a subclass that leaves them out leaves its
 * rows unchanged on follow or praise payloads.
 */
package com.qq.ac.android.view.payload;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the adapters whose rows take PayLoadData payloads: a follow payload (100) goes to
 * updateTopicStatus, a praise payload (200) to updatePraiseCount, anything else rebinds the row.
 */
public abstract class PayLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Each payload in the list is handled in turn; any that does not match, including a
        // non-PayLoadData object or a 300 comment payload, rebinds the whole row.
        for (Object payload : payloads) {
            PayLoadData data = payload instanceof PayLoadData ? (PayLoadData) payload : null;
            if (data != null && data.getType() == 100) {
                updateTopicStatus(holder, position, data.getTargetID());
            } else if (data != null && data.getType() == 200) {
                updatePraiseCount(holder, position, data.getTargetID(), data.getTargetType(), data.getPraiseCount());
            } else {
                onBindViewHolder(holder, position);
            }
        }
    }

    public void updateTopicStatus(RecyclerView.ViewHolder holder, int position, String topicId) {
    }

    public void updatePraiseCount(RecyclerView.ViewHolder holder, int position, String topicId, int targetType, int goodCount) {
    }
}
