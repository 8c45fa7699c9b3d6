/*
 * Shows selectable background music as a three-column grid and drives each track's download and
 * playback. The activity owns which track is current. A tap makes a track current and either
 * starts a download on a background executor or, if the track is already downloaded, plays it.
 * Download progress arrives through updateDownloadProgress, which updates the Music object's state
 * and refreshes the current track's cell. A state code on each Music decides the overlay: 1 is set
 * when a download starts, 2 once it reaches 100, and 3 on failure. States 0 and 3 allow a new
 * download.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Music;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.MusicSelectActivity;
import com.qq.ac.android.utils.DownloadUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MusicGridAdapter extends RecyclerView.Adapter<MusicGridAdapter.ViewHolder> {
    public MusicSelectActivity activity;
    /**
     * Cell width is the screen width minus 8 dp and 16 dp on each side, split in three. At 1080 px
     * and density 3, that is (1080 - 48 - 96) / 3 = 312.
     */
    public int itemSize;
    public List<Music> musics = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout background;
        public RoundImageView coverView;
        public CircleProgressView progressView;
        public LinearLayout container;
        public RelativeLayout shapeView;
        public TextView nameView;
        public TextView authorView;

        public ViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.holderContainer);
            this.background = (FrameLayout) view.findViewById(R.id.bgContainer);
            this.coverView = (RoundImageView) view.findViewById(R.id.cover);
            ImageView imageView = (ImageView) view.findViewById(R.id.mask);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.authorView = (TextView) view.findViewById(R.id.author);
            this.shapeView = (RelativeLayout) view.findViewById(R.id.shape);
            this.progressView = (CircleProgressView) view.findViewById(R.id.progressView);
            this.coverView.setBorderRadiusInDP(4);
            this.progressView.setRoundedCorners(true, 4.0f);
            this.progressView.setWidthInDp(2);
            this.progressView.setMax(100.0d);
            this.progressView.setProgress(0.0d);
        }
    }

    public MusicGridAdapter(MusicSelectActivity musicSelectActivity) {
        this.activity = musicSelectActivity;
        this.itemSize = (ScreenUtils.getScreenWidth() - (ScreenUtils.dpToPx(this.activity, 8.0f) * 2)) - (ScreenUtils.dpToPx(this.activity, 16.0f) * 2);
        this.itemSize /= 3;
    }

    /**
     * Linear scan that returns the first track with an equal URL paired with its index, or null
     * when none matches.
     */
    public final Pair<Music, Integer> findMusicByUrl(String url) {
        for (int i = 0; i < this.musics.size(); i++) {
            Music music = this.musics.get(i);
            if (music.getUrl().equals(url)) {
                return new Pair<>(music, Integer.valueOf(i));
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        List<Music> list = this.musics;
        if (list != null) {
            // Three extra cells follow the tracks. They bind as invisible spacers that pad the end
            // of the grid.
            return list.size() + 3;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Spacer cells are 20 dp taller than they are wide, and they hide their content but still
        // take up space.
        if (position >= this.musics.size()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.background.getLayoutParams();
            layoutParams.width = this.itemSize;
            layoutParams.height = layoutParams.width + ScreenUtils.dpToPx(20.0f);
            viewHolder.background.setLayoutParams(layoutParams);
            viewHolder.container.setVisibility(View.INVISIBLE);
            return;
        }
        // Restored because a reused holder may have been a hidden spacer.
        viewHolder.container.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.background.getLayoutParams();
        layoutParams.height = this.itemSize;
        layoutParams.width = this.itemSize;
        viewHolder.background.setLayoutParams(layoutParams);
        final Music music = this.musics.get(position);
        viewHolder.nameView.setText(music.getMusic_name());
        viewHolder.authorView.setText(music.getSinger());
        ImageLoaderHelper.getDefault().loadImage(this.activity, music.getCover_url(), viewHolder.coverView);
        // Only the current track shows a progress ring (state 1) or the shape overlay (state 2).
        // Other tracks and other states show neither.
        if (this.activity.isCurrentMusic(music)) {
            int downloadState = music.getDownloadState();
            if (downloadState != 0) {
                if (downloadState == 1) {
                    LogUtil.info("MusicGridAdapter", "onBindViewHolder DOWNLOADING progress = " + music.getProgress());
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setProgress((double) music.getProgress());
                    viewHolder.shapeView.setVisibility(View.GONE);
                } else if (downloadState == 2) {
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.shapeView.setVisibility(View.VISIBLE);
                } else if (downloadState == 3) {
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.shapeView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.shapeView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.shapeView.setVisibility(View.GONE);
            viewHolder.progressView.setVisibility(View.GONE);
        }
        viewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current track does nothing, so a download in progress is not started
                // twice.
                if (MusicGridAdapter.this.activity.isCurrentMusic(music)) {
                    return;
                }
                MusicGridAdapter.this.activity.setCurrentMusic(music);
                // States 0 and 3 start a download if the network is up; otherwise a toast is shown
                // and the state is left as it is. Either way, the panel button is disabled until a
                // later call enables it.
                if (music.getDownloadState() == 0 || music.getDownloadState() == 3) {
                    if (NetWorkManager.getInstance().isNetworkAvailable()) {
                        music.setDownloadState(1);
                        ThreadManager.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                DownloadUtil.downloadFile(music.getUrl(), music.getLocalPath());
                            }
                        });
                    } else {
                        ToastHelper.showAlertToast(MusicGridAdapter.this.activity, MusicGridAdapter.this.activity.getResources().getString(R.string.net_error));
                    }
                    MusicGridAdapter.this.activity.setPanelButtonEnabled(false);
                } else if (music.getDownloadState() == 2) {
                    // An already downloaded track plays at once and enables the panel button.
                    MusicGridAdapter.this.activity.playMusic(music);
                    MusicGridAdapter.this.activity.setPanelButtonEnabled(true);
                }
                // Rebinds every cell so the previous current track loses its overlay.
                MusicGridAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_item_activity, viewGroup, false));
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setMusics(List<Music> list) {
        this.musics.clear();
        this.musics.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Progress -1 marks failure (state 3). 100 or more marks completion (state 2) and starts
     * playback if the track is still current. Any other value only stores the progress. Only the
     * current track's cell is refreshed; other cells show their new state at their next bind.
     */
    public void updateDownloadProgress(String url, int progress) {
        LogUtil.info("MusicGridAdapter", "updateProgress progress = " + progress);
        Pair<Music, Integer> findMusicByUrl = findMusicByUrl(url);
        if (findMusicByUrl != null) {
            Music first = findMusicByUrl.first;
            int intValue = findMusicByUrl.second.intValue();
            if (progress == -1) {
                first.setDownloadState(3);
            } else if (progress >= 100) {
                first.setDownloadState(2);
                if (this.activity.isCurrentMusic(first)) {
                    this.activity.playMusic(first);
                    this.activity.setPanelButtonEnabled(true);
                }
            } else {
                first.setProgress(progress);
            }
            if (this.activity.isCurrentMusic(first)) {
                notifyItemChanged(intValue);
            }
        }
    }
}
