/*
 * A popup grid of episodes for a video player. The view inflates its layout and feeds an internal
 * adapter with episode entries, and it reports a tapped entry through SetCallBack before hiding
 * itself. A sort label reverses the adapter's list in place, and a flag remembers the current
 * order so newly supplied data is reversed to match. The playing entry is kept as a 1-based
 * position in the order the data was supplied. After showing or re-sorting, a task posted to the
 * grid turns that position into an adapter index and scrolls the grid until the entry is visible.
 */
package com.tencent.liteav.play.superplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.utils.LogUtil;
import com.tencent.liteav.play.superplayer.bean.TCVideoSetInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCVodVideoSetView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Grid column counts: 4 in landscape and 5 in portrait, chosen by setGridViewColumn.
     */
    private static final int LANDSCAPE_COLMUN_SIZE = 4;
    private static final String TAG = "TCVodVideoSetView";
    private static final int PORTRAIT_COLMUN_SIZE = 5;
    private View mRootView;

    private GridView mVideoGridView;
    private VideoSetAdapter mSetAdapter;
    private TextView mSortTextView;
    /**
     * True while the adapter holds entries in the order they were supplied. Each sort click flips
     * it, and it is read when new data arrives and when the playing position is mapped to an
     * adapter index.
     */
    private boolean mIsPositiveSort = true;
    private SetCallBack mSetCallBack;

    private TextView mTitleTextView;
    /**
     * Read only by setGridViewColumn, which runs from setIsPortraitView; until that call the
     * grid's column count is not touched by this class.
     */
    private boolean mIsPortraitView = false;
    /**
     * 1-based position of the playing entry in the list last passed to setVideoSetData, whatever
     * the current sort order.
     */
    private int mPlayingPosition;

    public TCVodVideoSetView(Context context)
    {
        super(context);
        initView(context);
    }

    public TCVodVideoSetView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * Holder kept in each item view's tag, so a recycled view's children are found without another
     * lookup.
     */
    public static class SetViewHolder
    {
        public TextView mSetTitle;
        public View mBackGround;
        public View rpView;
    }

    public static class VideoSetAdapter extends BaseAdapter
    {
        /**
         * The adapter's own list: setVideoSetData copies the caller's entries into it and reverse
         * flips it in place, so the caller's list keeps its order.
         */
        private List<TCVideoSetInfo> mVideoSetData;
        private Context mContext;

        public VideoSetAdapter(Context context)
        {
            mContext = context;
            mVideoSetData = new ArrayList<>();
        }

        public void setVideoSetData(List<TCVideoSetInfo> data)
        {
            mVideoSetData.clear();
            mVideoSetData.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Reversing is its own inverse, so two calls restore the supplied order; the outer view's
         * sort toggle depends on this.
         */
        public void reverse()
        {
            Collections.reverse(mVideoSetData);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {

            if (mVideoSetData != null)
            {
                return mVideoSetData.size();
            }
            else
            {
                return 0;
            }
        }

        @Override
        public Object getItem(int position)
        {
            if (mVideoSetData != null && !mVideoSetData.isEmpty() && position < mVideoSetData.size())
            {
                return mVideoSetData.get(position);
            }
            else
            {
                return null;
            }
        }

        /**
         * Returns the typed entry for a tapped position; a position at or past the end gives null
         * rather than an exception.
         */
        public TCVideoSetInfo getVideoSetInfo(int position)
        {
            if (mVideoSetData == null)
            {
                return null;
            }
            if (position < mVideoSetData.size())
            {
                return mVideoSetData.get(position);
            }
            else
            {
                return null;
            }
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SetViewHolder itemHolder = null;

            // Reuses a recycled view and its cached holder when one is given; otherwise it
            // inflates a new item and stores a fresh holder in its tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.player_video_set_item, null);
                itemHolder = new SetViewHolder();
                itemHolder.mSetTitle = (TextView) convertView.findViewById(R.id.play_video_set_title);
                itemHolder.mBackGround = convertView.findViewById(R.id.play_video_background);
                itemHolder.rpView = (View) convertView.findViewById(R.id.rp_card);
                convertView.setTag(itemHolder);
            }
            else
            {
                itemHolder = (SetViewHolder) convertView.getTag();
            }

            if (mVideoSetData != null && !mVideoSetData.isEmpty() && position < mVideoSetData.size())
            {
                TCVideoSetInfo knowledge = mVideoSetData.get(position);
                if (knowledge != null && itemHolder != null)
                {
                    itemHolder.mSetTitle.setText(knowledge.getVideoSeqNo());
                    // The playing entry gets the selection colour and every other entry is set
                    // back to white, because a recycled view keeps the colour of the entry it
                    // showed before.
                    if (knowledge.isPlaying())
                    {
                        LogUtil.debugWithTag(TAG,"is playing = true position = " + position);
                        itemHolder.mSetTitle.setTextColor(mContext.getResources().getColor(R.color.video_play_select_text_color));
                    }
                    else
                    {
                        LogUtil.debugWithTag(TAG,"is playing = false position = " + position);
                        itemHolder.mSetTitle.setTextColor(mContext.getResources().getColor(com.qq.ac.lib.R.color.white));
                    }
                    // Both branches set the badge's visibility for the same recycling reason: it
                    // shows only for entries flagged by isRpCard.
                    if (knowledge.isRpCard()) {
                        itemHolder.rpView.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.rpView.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }
    }

    private void initView(Context context)
    {
        mRootView = LayoutInflater.from(context).inflate(R.layout.player_video_set_popup_view, this);
        mVideoGridView = (GridView) mRootView.findViewById(R.id.play_video_grid);
        mTitleTextView = (TextView) mRootView.findViewById(R.id.play_video_grid_title);
        mSortTextView = (TextView) mRootView.findViewById(R.id.play_video_sort);
        mSetAdapter = new VideoSetAdapter(context);
        mVideoGridView.setAdapter(mSetAdapter);
        mVideoGridView.setOnItemClickListener(this);
        mSortTextView.setOnClickListener(this);
        // The initial label matches mIsPositiveSort starting as true, meaning the supplied order.
        mSortTextView.setText("正序");
    }

    /**
     * Both branches reverse the adapter; only the flag and the label differ. A rescroll follows
     * because the playing entry's index changes: with 10 entries and the third playing, it moves
     * from index 2 to index 7.
     */
    private void onClickSort()
    {
        if (mIsPositiveSort)
        {
            //正序-> 反序
            mSetAdapter.reverse();
            mIsPositiveSort = false;
            mSortTextView.setText("倒序");
        }
        else
        {
            //反序 -> 正序
            mSetAdapter.reverse();
            mIsPositiveSort = true;
            mSortTextView.setText("正序");
        }
        setPlayingVisible();
    }

    private void setGridViewColumn()
    {
        int column = -1;
        if (mIsPortraitView)
        {
            column = PORTRAIT_COLMUN_SIZE;
        }
        else
        {
            column = LANDSCAPE_COLMUN_SIZE;
        }
        if (mVideoGridView != null)
        {
            mVideoGridView.setNumColumns(column);
        }
    }

    /**
     * 将正在播放的视频滚动到容器可视位置中
     */
    private void setPlayingVisible()
    {
        // Posted so it runs after the grid has laid out its new visibility or order; before then
        // the children and the visible positions would still reflect the old state.
        mVideoGridView.post(new Runnable()
        {

            @Override
            public void run()
            {
                final int firstPosition = mVideoGridView.getFirstVisiblePosition();
                final int lastPosition = mVideoGridView.getLastVisiblePosition();

                // With no laid-out children there is nothing to measure, so no scroll is
                // attempted.
                if (mVideoGridView.getChildCount() <= 0)
                {
                    return;
                }
                final View firstView = mVideoGridView.getChildAt(0);
                final View lastView = mVideoGridView.getChildAt(lastPosition - firstPosition);

                int playingPos = 0;
                // Maps the 1-based mPlayingPosition to an adapter index. With 10 entries and the
                // third playing, that is 3 - 1 = 2 in supplied order and 10 - 3 = 7 when reversed.
                if (mIsPositiveSort)
                {
                    playingPos = mPlayingPosition - 1;
                }
                else
                {
                    playingPos = mSetAdapter.getCount() - mPlayingPosition;
                }

                LogUtil.debugWithTag(TAG,"setPlayingVisible firstPosition = " + firstPosition + " lastPosition = " + lastPosition + " playingPos = " + playingPos);
                final int height = firstView.getHeight();
                final int width = firstView.getWidth();
                // The horizontal gap between the last visible view's left edge and the first
                // visible view's right edge, divided by the item width. It is added to the target
                // when the playing entry lies below the visible range.
                int colunmSize = Math.abs(lastView.getLeft() - firstView.getRight()) / width;
                int movePosition = 0;
                int offset = 0;
                Rect visibleRect = new Rect();
                // The playing entry lies above the first visible one, so it is scrolled to the top
                // with no offset.
                if (firstPosition > playingPos)
                {
                    //播放的view位于上屏幕
                    movePosition = playingPos;
                    offset = 0;
                }
                else if (lastPosition < playingPos)
                {
                    //播放的view位于下屏幕
                    movePosition = playingPos - lastPosition + firstPosition + colunmSize;
                    // Target when the entry lies below the visible range: with first 0, last 19,
                    // playingPos 25 and colunmSize 2, it is 25 - 19 + 0 + 2 = 8. The offset is the
                    // last view's visible height minus its full height, so it is zero or negative:
                    // a 200 px item with 150 px showing gives -50.
                    lastView.getLocalVisibleRect(visibleRect);
                    visibleRect.bottom = visibleRect.bottom - visibleRect.top;
                    visibleRect.top = 0;
                    offset = visibleRect.bottom - height;
                }
                else
                {
                    //播放的view位于当前区域
                    movePosition = firstPosition;
                    // The playing entry is on screen, and its child index is its adapter index
                    // minus the first visible position.
                    final View playingView = mVideoGridView.getChildAt(playingPos - firstPosition);
                    playingView.getLocalVisibleRect(visibleRect);
                    final int containerHeight = mVideoGridView.getHeight();
                    final int boottom = playingView.getBottom();
                    final int top = playingView.getTop();
                    // An item clipped at the top gives a positive offset equal to its hidden part;
                    // one clipped at the bottom gives a negative one. A fully visible item gives
                    // 0, which becomes movePosition -1, so no scroll happens.
                    if (top <= 0)
                    {
                        //view已经在container上面
                        offset = height - visibleRect.height();
                    }
                    else if (boottom >= containerHeight)
                    {
                        //view已经在container下面
                        offset = visibleRect.height() - height;
                    }
                    else
                    {
                        offset = 0;
                    }
                    LogUtil.debugWithTag(TAG,"setPlayingVisible playingView getTop = " + top + " bottom = " + boottom + " height = " + containerHeight);
                    if (offset == 0)
                    {
                        movePosition = -1;
                    }
                }
                LogUtil.debugWithTag(TAG,"setPlayingVisible movePosition = " + movePosition + " offset = " + offset);
                // A negative target means no scroll is needed.
                if (movePosition >= 0)
                {
                    // Scrolls so the item at movePosition ends up offset pixels below the grid's
                    // top edge.
                    mVideoGridView.smoothScrollToPositionFromTop(movePosition, offset);
                }
            }
        });
    }

    public void hide()
    {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.play_video_sort)
        {
            onClickSort();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // For an out-of-range position the callback may receive null. The popup hides whether or
        // not a callback is set.
        if (mSetCallBack != null && mSetAdapter != null)
        {
            mSetCallBack.onSelectVideo(mSetAdapter.getVideoSetInfo(position));
        }
        hide();
    }

    public void setCallBack(SetCallBack callBack)
    {
        mSetCallBack = callBack;
    }

    /**
     * Stores the orientation and applies the matching column count at once.
     */
    public void setIsPortraitView(boolean isPortrait)
    {
        mIsPortraitView = isPortrait;
        setGridViewColumn();
    }


    /**
     * 设置剧集列表数据
     * @param dataList 视频数据
     */
    public void setVideoSetData(List<TCVideoSetInfo> dataList)
    {
        // count is a running 1-based index. If several entries are playing, the last one wins; if
        // none is, mPlayingPosition keeps its previous value.
        int count = 0;
        for(TCVideoSetInfo albumVideoInfo : dataList)
        {
            count++;
            if(albumVideoInfo.isPlaying()){
                mPlayingPosition = count;
                LogUtil.debugWithTag(TAG,"setVideoSetData is playing mPlayingPosition = " + mPlayingPosition);
            }
        }
        if (mSetAdapter != null)
        {
            mSetAdapter.setVideoSetData(dataList);
            // The adapter reloads in supplied order, so it is reversed again while descending
            // order is active; this keeps the list consistent with the label and with the index
            // mapping in setPlayingVisible.
            if (!mIsPositiveSort)
            {
                mSetAdapter.reverse();
            }
            // The title shows the total number of entries passed in.
            mTitleTextView.setText("剧集 (共" + dataList.size() + "集)");
        }
        else
        {
            LogUtil.errorWithTag(TAG,"setVideoSetData error mSetAdapter is null");
        }
    }

    /**
     * Makes the popup visible first, so the posted scroll task measures the grid after it has been
     * laid out.
     */
    public void show()
    {
        setVisibility(VISIBLE);
        setPlayingVisible();
    }

    public interface SetCallBack
    {
        void onSelectVideo(TCVideoSetInfo info);
    }
}
