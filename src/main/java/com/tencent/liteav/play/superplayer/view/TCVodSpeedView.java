/*
 * Shows a list of playback speeds and reports the speed the user picks. The list starts with four
 * built-in speeds and can be replaced with setVideoSpeedList. SpeedAdapter draws each entry as a
 * SpeedItemView and highlights the row whose position equals mClickPos. A row click hides the
 * view, passes that entry's speed to the registered Callback, then moves the highlight to the
 * clicked row.
 */
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.ScreenUtils;

import java.util.ArrayList;

public class TCVodSpeedView extends RelativeLayout {

    private Context mContext;
    private SpeedAdapter mAdapter;
    private Callback mCallback;
    private ListView mListView;
    /**
     * Position of the highlighted row, read by getView; it holds -1 only until init calls
     * setDefaultSpeed(0).
     */
    private int mClickPos = -1;
    /**
     * The one list that the adapter, the click listener and setSpeedData all read or fill; init
     * creates it before anything else uses it.
     */
    private ArrayList<SpeedItemInfo> mList;

    static public class SpeedItemInfo {
        public String mTitle;
        public float mSpeed;

        /**
         * Private, so only code inside TCVodSpeedView can create entries; Java lets an enclosing
         * class call a nested class's private constructor.
         */
        private SpeedItemInfo() {}
    }


    public interface Callback {
        void onSpeedChange(float speed);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public TCVodSpeedView(Context context) {
        super(context);
        init(context);
    }

    public TCVodSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TCVodSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A negative index becomes 0, so -3 highlights the first row; an index past the end highlights
     * no row, because getView only compares positions that exist.
     */
    public void setDefaultSpeed(int index) {
        mClickPos = index < 0 ? 0 : index;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the entries into the existing list rather than replacing it, so the adapter keeps
     * reading the same object; mClickPos is not reset, so the same position stays highlighted.
     */
    public void setVideoSpeedList(ArrayList<SpeedItemInfo> list) {
        mList.clear();
        mList.addAll(list);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    /**
     * The defaults go into mList before the adapter is attached, and mAdapter must exist before
     * setDefaultSpeed(0), since that method calls notifyDataSetChanged on it.
     */
    private void init(Context context) {
        this.mContext = context;
        mList = new ArrayList<SpeedItemInfo>();
        setSpeedData();
        LayoutInflater.from(mContext).inflate(R.layout.player_quality_speed_popup_view, this);
        mListView = (ListView) findViewById(R.id.lv_quality);
        mListView.setOnItemClickListener(onItemClickListener);
        mAdapter = new SpeedAdapter();
        mListView.setAdapter(mAdapter);
        setDefaultSpeed(0);
        mAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The view hides and the speed is reported only when a callback is set and the list
            // has entries; otherwise the click only moves the highlight.
            if (mCallback != null && mList != null && mList.size() > 0) {
                hide();
                SpeedItemInfo item = mList.get(position);
                if (null != item) {
                    mCallback.onSpeedChange(item.mSpeed);
                }
            }
            // Stored even when no callback ran, so the highlight always follows the last click.
            mClickPos = position;
            mAdapter.notifyDataSetChanged();
        }
    };

    public class SpeedItemView extends RelativeLayout {

        private TextView mTvSpeed;
        private ImageView mTvBackGround;
        private ViewGroup mTvLayout;

        public SpeedItemView(Context context) {
            super(context);
            init(context);
        }

        public SpeedItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public SpeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            init(context);
        }

        /**
         * Fixes each row's container at 78 by 36 dp, converted to pixels for this screen.
         */
        private void init(Context context) {
            LayoutInflater.from(context).inflate(R.layout.player_item_view, this);
            mTvSpeed = (TextView) findViewById(R.id.tv_text);
            mTvBackGround = (ImageView) findViewById(R.id.tv_item_background);
            mTvLayout = (ViewGroup) findViewById(R.id.item_layout);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTvLayout.getLayoutParams();
            int sWidth = ScreenUtils.dpToPxWithContext(context, 78.0F);
            int sHeight = ScreenUtils.dpToPxWithContext(context, 36.0F);
            layoutParams.width = sWidth;
            layoutParams.height = sHeight;
            mTvLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void setSelected(boolean selected) {
            mTvSpeed.setSelected(selected);
            mTvSpeed.setTextColor(selected ? getResources().getColor(com.qq.ac.lib.R.color.orange) :
                    getResources().getColor(com.qq.ac.lib.R.color.white));
            mTvBackGround.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        /**
         * Hides the background, so getView must call setSelected afterwards to restore it on the
         * highlighted row.
         */
        public void setSpeedName(String name) {
            mTvSpeed.setText(name);
            mTvBackGround.setVisibility(View.GONE);
        }
    }

    public class SpeedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpeedItemView itemView = null;
            if (convertView == null) {
                itemView = new SpeedItemView(mContext);
            } else {
                // The cast holds because this adapter only ever returns SpeedItemView rows, so any
                // recycled view is one of them.
                itemView = (SpeedItemView) convertView;

            }
            itemView.setSelected(false);
            SpeedItemInfo item = mList.get(position);
            itemView.setSpeedName(item.mTitle);
            // This comparison sets the final state, clearing any highlight a recycled view kept
            // from another row.
            if (mClickPos == position) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            return itemView;
        }
    }

    // 播放速度相关
    private void setSpeedData() {
        // Four defaults in order 1.0, 1.25, 1.5 and 2.0; index 0 is 1.0X, the row init highlights
        // through setDefaultSpeed(0).
        SpeedItemInfo d00 = new SpeedItemInfo();
        d00.mTitle = "1.0X";
        d00.mSpeed = (float) 1.0;
        mList.add(d00);

        SpeedItemInfo d2 = new SpeedItemInfo();
        d2.mTitle = "1.25X";
        d2.mSpeed = (float) 1.25;
        mList.add(d2);

        SpeedItemInfo d3 = new SpeedItemInfo();
        d3.mTitle = "1.5X";
        d3.mSpeed = (float) 1.5;
        mList.add(d3);

        SpeedItemInfo d4 = new SpeedItemInfo();
        d4.mTitle = "2.0X";
        d4.mSpeed = 2;
        mList.add(d4);
    }
}
