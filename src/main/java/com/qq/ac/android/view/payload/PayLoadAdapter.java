package com.qq.ac.android.view.payload;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the adapters whose rows take PayLoadData payloads for partial rebinds; subclasses
 * override onBindViewHolder(holder, position, payloads).
 */
public abstract class PayLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
