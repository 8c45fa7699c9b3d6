/*
 * Shows the traced bitmaps that pass isUsable in a list, largest first, with each row giving the
 * image, page name, size in kb, bitmap and view dimensions, and src or bg type. While the screen
 * exists it is the helper's single change listener, so each add or clear redraws the whole list,
 * and it removes that listener when destroyed. A clear button empties the helper's data and logs
 * the new size.
 */
package com.garranor.tracer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the traced bitmaps that are still in use.
 */
public final class BitmapTraceGuideActivity extends Activity {
    public RecyclerView recyclerView;
    public MyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_bitmaptrace);

        // There is only one listener slot, so this replaces whatever was registered before; the
        // helper calls it on the main thread, which notifyDataSetChanged needs.
        BitmapTracerHelper.instance.setListener(new BitmapTracerHelper.IChange() {
            @Override
            public void onDataAdded() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataCleared() {
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.clear).setOnClickListener(v -> {
            BitmapTracerHelper helper = BitmapTracerHelper.instance;
            helper.clearData();
            // The click runs on the main thread, so clearData empties the list at once and the
            // logged size is 0.
            Log.d("BitmapTracer clear-->", "data.size=" + helper.getDataSize());
        });

        View listView = findViewById(R.id.list);
        this.recyclerView = (RecyclerView) listView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Drops the listener so the helper no longer calls into this destroyed activity's adapter.
        BitmapTracerHelper.instance.setListener(null);
        super.onDestroy();
    }

    public final MyAdapter getAdapter() {
        return this.adapter;
    }

    public static final class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        public final Context context;

        @Override
        public void onBindViewHolder(final MyHolder holder, int position) {
            // Rebuilds the filtered and sorted list on every bind, so position indexes the
            // largest-first order; this relies on getItemCount's count matching this list's size.
            final BitmapTrace data = BitmapTracerHelper.instance.getUsableData().get(position);
            holder.getImageView().setImageBitmap(data.getBitmap());
            TextView textView = holder.getPageView();
            textView.setText(data.getPageName());
            // Converts bytes to kilobytes: 3,145,728 bytes gives 3072.0 kb.
            float mems = (float) data.getByteCount() * 1.0F / (float) 1024;
            textView = holder.getByteCountView();
            textView.setText((CharSequence) ("内存：" + mems + "kb"));
            // Reset to white first because a recycled holder may still carry red or orange from an
            // earlier row.
            holder.getByteCountView().setBackgroundColor(Color.WHITE);
            // Above 4000 kb is red and above 2000 kb is orange; for example 5,000,000 bytes is
            // about 4882.8 kb and turns red, while 2,500,000 bytes is about 2441.4 kb and turns
            // orange.
            if ((double) mems > (double) 4000) {
                holder.getByteCountView().setBackgroundColor(Color.RED);
            } else {
                if ((double) mems > (double) 2000) {
                    holder.getByteCountView().setBackgroundColor(Color.parseColor("#ff8449"));
                }

            }

            textView = holder.getSizeView();
            // A missing size pair prints null for both width and height.
            textView.setText((CharSequence) ("bitmap尺寸:w=" + (data.getBitmapSize() != null ? data.getBitmapSize().first : null) + ",h=" + (data.getBitmapSize() != null ? data.getBitmapSize().second : null)));
            textView = holder.getViewSizeView();
            textView.setText((CharSequence) ("视图尺寸:w=" + (data.getViewSize() != null ? data.getViewSize().first : null) + ",h=" + (data.getViewSize() != null ? data.getViewSize().second : null)));
            textView = holder.getTypeView();
            // Type 0 is shown as src and any other value as bg.
            textView.setText((CharSequence) (data.getType() == 0 ? "src" : "bg"));
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the inflated row's own layout_ attributes are not applied.
            View view = LayoutInflater.from(this.context).inflate(R.layout.itm_bitmap_trace, (ViewGroup) null);
            return new MyHolder(view);
        }

        @Override
        public int getItemCount() {
            // Counts the live trace list using the same isUsable test that getUsableData filters
            // by.
            return BitmapTracerHelper.instance.getUsableCount();
        }

        public MyAdapter(Context context) {
            super();
            this.context = context;
        }
    }

    public static final class MyHolder extends RecyclerView.ViewHolder {
        public TextView pageView;
        public TextView byteCountView;
        public TextView sizeView;
        public TextView viewSizeView;
        public ImageView imageView;
        public TextView typeView;

        public final TextView getByteCountView() {
            return this.byteCountView;
        }

        public final TextView getSizeView() {
            return this.sizeView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getPageView() {
            return this.pageView;
        }

        public final TextView getTypeView() {
            return this.typeView;
        }

        public final TextView getViewSizeView() {
            return this.viewSizeView;
        }

        /**
         * Looks up each child view once, so binds only set values.
         */
        public MyHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.img);
            this.pageView = (TextView) view.findViewById(R.id.page);
            this.byteCountView = (TextView) view.findViewById(R.id.bitmap_byte_count);
            this.sizeView = (TextView) view.findViewById(R.id.bitmap_size);
            this.viewSizeView = (TextView) view.findViewById(R.id.view_size);
            this.typeView = (TextView) view.findViewById(R.id.type);
        }
    }
}
