/*
 * Shows a grid of the videos returned by AlbumHelper and opens the video cutter for one the user
 * taps, once the file and its duration pass checks. onNewCreate sets the content view, binds
 * views, then calls initView, registerListeners and loadVideoList in that order, so the grid has
 * an adapter before data arrives. The activity is an EventBus subscriber from registerListeners
 * until onDestroy, and it finishes itself when a TopicPublishEvent is posted.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qq.ac.android.R;
import com.qq.ac.android.album.AlbumHelper;
import com.qq.ac.android.bean.VideoMediaEntity;
import com.qq.ac.android.eventbus.event.TopicPublishEvent;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.common.DialogHelper;
import com.qq.ac.android.library.common.UIHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.PublishPermissionManager;
import com.qq.ac.android.utils.MediaUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.VideoCoverUtil;
import com.qq.ac.android.view.PageStateView;
import com.qq.ac.android.view.activity.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAlbumActivity extends BaseActionBarActivity  {
    @BindView(R.id.actionbarBack)
    public LinearLayout actionbarBack;

    public GridViewAdapter adapter;       //gridview 适配器
    public View rootView;

    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.state)
    public PageStateView mViewState;
    /**
     * EventBus throws if the same instance registers twice, so this must run only once;
     * onNewCreate is its single caller here, and onDestroy undoes it.
     */
    public final void registerListeners() {
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Loads on the calling thread and copies the list into the adapter before checking emptiness,
     * so an empty album shows an empty grid plus the empty-state view; a null list would throw in
     * setData.
     */
    public final void loadVideoList() {
        ArrayList<VideoMediaEntity> videoEntities = AlbumHelper.getInstance().getAllVideos();
        adapter.setData(videoEntities);
        if (videoEntities.isEmpty()) {
            showEmptyView();
        }
    }

    public final void showEmptyView() {
        mViewState.showEmpty(false, R.drawable.empty_default, "当前相册里没有视频哦~");
    }

    /**
     * Requires gridView to be bound already, which is why onNewCreate calls ButterKnife.bind
     * first.
     */
    public final void initView() {
        adapter = new GridViewAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so it keeps no hidden reference to the outer activity; the Activity passed in is
     * used to inflate cells, load images and show toasts and dialogs.
     */
    public static class GridViewAdapter extends BaseAdapter {
        public Activity activity;
        public ArrayList<VideoMediaEntity> videoList = new ArrayList<>();
        public GridViewAdapter(Activity activity){
            this.activity = activity;
            // Four square cells share the real screen width minus seven half-pacing gaps; with a
            // 1080 px width and an 8 px gap, (1080 - 8 * 7) / 4 = 256 px for both sides. The
            // dimension is truncated to int before it is multiplied.
            itemWidth = itemHeight = (ScreenUtils.getRealScreenWidth() - ((int) activity.getResources().getDimension(R.dimen.half_pacing)) * 7) / 4;
        }
        @Override
        public VideoMediaEntity getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * are not seen until setData is called again.
         */
        public void setData(List<VideoMediaEntity> photoEntityList) {
            videoList.clear();
            videoList.addAll(photoEntityList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh cell gets its holder and fixed square size once; a recycled cell reuses the
            // holder kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.video_album_gridview_item, parent,false);
                holder.itemContainer = (FrameLayout) convertView.findViewById(R.id.itemContainer);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
                holder.itemContainer.setLayoutParams(layoutParams);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView);
                holder.durationText = (TextView) convertView.findViewById(R.id.duration);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final VideoMediaEntity item = getItem(position);
            // Falls back when the stored thumbnail path is empty or the file is gone: it first
            // tries a cover path from VideoCoverUtil for the video, and if that is empty it loads
            // the video file itself into the image view.
            if (StringUtil.isEmptyOrNullString(item.getThumbnailPath()) || !MediaUtil.isExistingFile(item.getThumbnailPath())) {
                String thumbnailPath = VideoCoverUtil.INSTANCE.getCoverPath(item.getPath());
                if (!StringUtil.isEmptyOrNullString(thumbnailPath)) {
                    ImageLoaderHelper.getDefault().loadImageIfUrlValid(activity, thumbnailPath, holder.thumbnail);
                } else {
                    ImageLoaderHelper.getDefault().loadImageIfUrlValid(activity,item.getPath(), holder.thumbnail);
                }
            } else {
                ImageLoaderHelper.getDefault().loadImageIfUrlValid(activity,item.getThumbnailPath(), holder.thumbnail);
            }
            // The duration text and the click listener are set again on every bind, so a recycled
            // cell never shows or opens the previous item.
            holder.durationText.setText(MediaUtil.formatDurationRoundUp(item.getDuration()));
            // 点击图片选择视频
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and the first failure shows its own message and stops:
                    // the file must exist, the length must not be under the permission manager's
                    // minimum or over its maximum, and the metadata check below must pass.
                    if (!MediaUtil.isExistingFile(item.getPath())) {
                        ToastHelper.showAlertToast(activity, "选择的视频文件不存在！");
                        return;
                    }
                    // Duration is divided by 1000 to compare with limits given in seconds.
                    if (item.getDuration() / 1000 < PublishPermissionManager.instance.getIntervalSeconds()) {
                        DialogHelper.showVideoMinBitrateDialog(activity, PublishPermissionManager.instance.getIntervalText());
                        return;
                    }
                    //视频时长超过上限
                    if (item.getDuration() / 1000 > PublishPermissionManager.instance.getDurationSeconds()) {
                        DialogHelper.showVideoMaxDurationDialog(activity, PublishPermissionManager.instance.getDurationText());
                        return;
                    }
                    //检验视频文件大小
                    if (MediaUtil.getMetadataDuration(item.getPath()) / 8 > 3 * 1024 * 1024) {
                        DialogHelper.showVideoBitrateTooHighDialog(activity);
                        return;
                    }
                    // The album activity stays open here; it is closed later by onVideoEditEvent
                    // when a TopicPublishEvent arrives.
                    UIHelper.openVideoCut(activity, item.getPath());
                }
            });
            return convertView;
        }

        /**
         * Set once in the constructor to the same value, so every cell is square.
         */
        public int itemWidth;

        public int itemHeight;

        /**
         * Cached in each cell's tag so findViewById runs only when a cell is first inflated.
         */
        public static class ViewHolder {
            public FrameLayout itemContainer;
            public ImageView thumbnail;
            public TextView durationText;
        }
    }

    @Override
    public void onNewCreate(Bundle savedInstanceState) {
        // Applies the entry animation for this activity with no exit animation for the one below.
        overridePendingTransition(R.anim.translate_dialog_in, 0);
        rootView = getLayoutInflater().inflate(R.layout.activity_video_album, null);
        setContentView(rootView);
        // Must come after setContentView, since binding looks views up in the content view, and
        // before initView, which uses gridView.
        ButterKnife.bind(this);
        initView();
        registerListeners();
        loadVideoList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEditEvent(TopicPublishEvent publishEvent) {
        finish();
    }

    @Override
    public String getReportPageId() {
        return "PicVideoListPage";
    }

}
