/*
 * Backs a horizontal strip of background-music choices for the video editor, keeping every choice
 * in one list whose first two slots are fixed entries and whose later slots are real tracks.
 * Selection lives in each Music's selected flag, and the selecting methods and click paths clear
 * all flags before setting one. A click on a track either starts its download on a worker thread
 * or, once it is downloaded, hands it to the activity. Download reports come back through
 * updateDownloadProgress, which moves a track between download states 0 or 3 (not downloaded, 3
 * after a failed report), 1 (downloading) and 2 (downloaded). The owning panel supplies the cut
 * editor, and setActivity must be called before any click or progress report because both
 * dereference the activity.
 */
package com.qq.ac.android.thirdlibs.qiniu.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.Music;
import com.qq.ac.android.library.ToastHelper;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.NetWorkManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.thirdlibs.qiniu.ui.activity.VideoEditActivity;
import com.qq.ac.android.utils.DownloadUtil;
import com.qq.ac.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {
    public Context context;
    public VideoEditActivity activity;
    public MusicPanel panel;
    /**
     * Slot 0 is the library entry (type 100) and slot 1 the no-music entry (type 101), both added
     * by the constructor, so the loops that look for real tracks start at index 2.
     */
    public List<Music> musicList = new ArrayList<>();

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public RoundImageView cover;
        public ImageView mask;
        public TextView nameText;
        public RelativeLayout shape;
        public CircleProgressView progressView;
        /**
         * The progress ring is scaled 0 to 100 to match the percentages passed to
         * updateDownloadProgress, and a new holder starts with no fill.
         */
        public ViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.bgContainer);
            cover = v.findViewById(R.id.cover);
            mask = v.findViewById(R.id.mask);
            nameText = v.findViewById(R.id.name);
            shape = v.findViewById(R.id.shape);
            progressView = v.findViewById(R.id.progressView);
            cover.setBorderRadiusInDP(4);
            progressView.setRoundedCorners(true,4.0F);
            progressView.setWidthInDp(2);
            progressView.setMax(100.0);
            progressView.setProgress(0.0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows; otherwise the count includes the two fixed entries, so a
        // freshly built adapter reports 2.
        return musicList != null ? musicList.size() : 0;
    }

    /**
     * Builds the two fixed entries at once, so the list is not empty and slot 1, the no-music
     * entry, starts selected.
     */
    public MusicListAdapter(Context context,MusicPanel panel) {
        this.context = context;
        this.panel = panel;
        initDefaultItems();
    }

    /**
     * Appends after whatever is already there with no URL check, unlike insertSelectedMusic, so
     * passing the same tracks twice lists them twice.
     */
    public void addMusics(List<Music> musicList) {
        this.musicList.addAll(musicList);
        notifyDataSetChanged();
    }

    /**
     * Moves or adds a track to slot 2 and makes it the selected entry. An existing track with the
     * same URL is removed first, so for [library, none, A, B, C] and a new object with B's URL the
     * list becomes [library, none, new, A, C]. The new object keeps its own download state and cut
     * fields rather than the old entry's. Its tranX is reset to 0, which makes showCutPanel
     * recompute the offset from the saved start time.
     */
    public void insertSelectedMusic(Music music) {
        clearSelection();
        for (int i = 2; i < musicList.size(); i++) {
            if (musicList.get(i).getUrl().equals(music.getUrl())) {
                musicList.remove(i);
                break;
            }
        }
        music.setTranX(0f);
        music.setSelected(true);
        musicList.add(2,music);
        notifyDataSetChanged();
    }

    /**
     * Only clears flags without rebinding; the click handler and the select methods call
     * notifyDataSetChanged after they set the new selection.
     */
    public final void clearSelection() {
        for (int i = 0; i < musicList.size(); i++) {
            musicList.get(i).setSelected(false);
        }
    }

    /**
     * Starts at index 1 so the no-music entry can be returned, and callers check for type 101 to
     * tell no music from a real track. Returns the first selected entry, or null when none is
     * selected.
     */
    public Music getSelectedMusic() {
        for (int i = 1; i < musicList.size(); i++) {
            if (musicList.get(i).isSelected()) {
                return musicList.get(i);
            }
        }
        return null;
    }

    /**
     * These entries carry only a name, a type and, for no-music, the selected flag. They have no
     * URL, which is why the URL-matching loops skip indices 0 and 1.
     */
    public final void initDefaultItems() {
        Music musicLib = new Music();
        musicLib.setMusic_name("音乐库");
        musicLib.setType(100);
        musicList.add(musicLib);
        Music noneMusic = new Music();
        noneMusic.setMusic_name("无音乐");
        noneMusic.setType(101);
        noneMusic.setSelected(true);
        musicList.add(noneMusic);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {

        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = inflater.inflate(R.layout.music_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
            return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // An exception while binding is printed, and the row is left partly bound.
        try {
            final Music item = musicList.get(position);
            {
                holder.nameText.setText(item.getMusic_name());
                // Each branch sets the mask, shape and progress view visibility explicitly,
                // because holders are reused and would otherwise keep another row's overlays.
                if (item.getType() == 100) {//音乐库
                    holder.cover.setImageResource(R.drawable.icon_music);
                    holder.mask.setVisibility(View.GONE);
                    holder.shape.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                } else if (item.getType() == 101) {//无音乐
                    holder.cover.setImageResource(R.color.forty_transparent);
                    holder.mask.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                    if (item.isSelected()) {
                        holder.mask.setImageResource(R.drawable.icon_none_music_white);
                        holder.shape.setVisibility(View.VISIBLE);
                    } else {
                        holder.mask.setImageResource(R.drawable.icon_none_music_light_white);
                        holder.shape.setVisibility(View.GONE);
                    }

                } else {
                    ImageLoaderHelper.getDefault().loadImageDefault(context, item.getCover_url(), holder.cover);

                    // Only the selected track shows download feedback. State 1 shows the progress
                    // ring with the stored percentage, state 2 shows the cut icon with the
                    // highlight shape, and states 0 and 3 show nothing extra; unselected tracks
                    // hide all three overlays whatever their state.
                    if (item.isSelected()) {
                        switch (item.getDownloadState()) {
                            case 0:
                                holder.mask.setVisibility(View.GONE);
                                holder.shape.setVisibility(View.GONE);
                                holder.progressView.setVisibility(View.GONE);
                                break;
                            case 1:
                                holder.mask.setVisibility(View.GONE);
                                holder.shape.setVisibility(View.GONE);
                                holder.progressView.setVisibility(View.VISIBLE);
                                holder.progressView.setProgress(item.getProgress());
                                break;
                            case 2:
                                holder.mask.setImageResource(R.drawable.icon_cut_music);
                                holder.mask.setVisibility(View.VISIBLE);
                                holder.shape.setVisibility(View.VISIBLE);
                                holder.progressView.setVisibility(View.GONE);
                                break;
                            case 3:
                                holder.mask.setVisibility(View.GONE);
                                holder.shape.setVisibility(View.GONE);
                                holder.progressView.setVisibility(View.GONE);
                                break;
                        }

                    } else {
                        holder.mask.setVisibility(View.GONE);
                        holder.shape.setVisibility(View.GONE);
                        holder.progressView.setVisibility(View.GONE);
                    }
                }

                // The listener captures this row's Music, so a click acts on the entry bound here
                // even after insertSelectedMusic has shifted positions.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            // The library entry does not change the selection. It passes the
                            // selected real track to the activity, or null when nothing or the
                            // no-music entry is selected.
                            if (item.getType() == 100) {//控制音乐库
                                Music selected = getSelectedMusic();
                                if (selected != null && selected.getType() != 101) {
                                    activity.chooseMusic(selected);
                                } else {
                                    activity.chooseMusic(null);
                                }
                            } else if (item.getType() == 101) {
                                // Selecting no music only clears the activity's background music;
                                // saving that choice happens when the panel's confirm button is
                                // pressed.
                                clearSelection();
                                item.setSelected(true);
                                notifyDataSetChanged();
                                activity.setBackgroundMusic(null);
                            } else {
                                // A second click on the selected track opens the cut editor only
                                // once the track is downloaded, so clicks while it is downloading
                                // or after a failure do nothing.
                                if (item.isSelected()) {
                                    if (item.getDownloadState() == 2) {//已下载，点击切歌
                                        if (panel != null) {
                                            panel.showCutPanel(item);
                                        }
                                    }
                                } else {
                                    clearSelection();
                                    item.setSelected(true);
                                    // The selection moves before the network check, so with no
                                    // network the track is highlighted but keeps its old state and
                                    // only a toast is shown.
                                    if (item.getDownloadState() == 0 ||
                                            item.getDownloadState() == 3) {//没有下载，点击开始下载
                                        if (NetWorkManager.getInstance().isNetworkAvailable()) {
                                            // State 1 is set before the task is queued, so the
                                            // rebind below shows the progress ring at once.
                                            item.setDownloadState(1);
                                            ThreadManager.getExecutor().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs on the shared executor; the adapter's state
                                                    // changes only when updateDownloadProgress is called
                                                    // with this track's URL.
                                                    DownloadUtil.downloadFile(item.getUrl(), item.getLocalPath());
                                                }
                                            });
                                        } else {
                                            ToastHelper.showAlertToast(activity, activity.getResources().getString(R.string.net_error));
                                        }
                                    } else if (item.getDownloadState() == 2) {//已下载，点击开始选中
                                        // A track still in state 1 is only selected here, and
                                        // updateDownloadProgress applies it to the activity when
                                        // its download reaches 100.
                                        activity.setBackgroundMusic(item);
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setActivity(VideoEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Matches by URL from slot 2. If no track matches, nothing ends up selected, not even the
     * no-music entry.
     */
    public void selectMusic(Music music) {
        clearSelection();
        for (int i = 2; i < musicList.size(); i++) {
            if (musicList.get(i).getUrl().equals(music.getUrl())) {
                musicList.get(i).setSelected(true);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void selectNoneMusic() {
        clearSelection();
        // Slot 1 stays the no-music entry because insertSelectedMusic only inserts at index 2.
        musicList.get(1).setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Stores the cut range on the selected real track without rebinding, since a row's look does
     * not depend on these fields. If the no-music entry is selected, nothing is stored.
     */
    public void updateSelectedCut(int start,int end,float tranX) {
        for (int i = 2; i < musicList.size(); i++) {
            if (musicList.get(i).isSelected()) {
                musicList.get(i).setStartTime(start);
                musicList.get(i).setEndTime(end);
                musicList.get(i).setTranX(tranX);
                break;
            }
        }
    }

    /**
     * A progress of -1 marks failure (state 3) and 100 marks completion (state 2), applying the
     * track to the activity if it is still selected. Any other value is only stored as the
     * percentage and leaves the state as it is. For example, reports of 40 then 100 for a selected
     * track store 40 and rebind, then set state 2, call setBackgroundMusic and rebind again.
     */
    public void updateDownloadProgress(String url,int progress) {
        for (int i = 2; i < musicList.size(); i++) {
            if (musicList.get(i).getUrl().equals(url)) {
                if (progress == -1) {
                    musicList.get(i).setDownloadState(3);
                } else if (progress == 100) {
                    musicList.get(i).setDownloadState(2);
                    if (musicList.get(i).isSelected()) {
                        activity.setBackgroundMusic(musicList.get(i));
                    }
                } else {
                    musicList.get(i).setProgress(progress);
                }
                // Unselected rows show no download overlay, so their updates skip the rebind; the
                // stored state appears once such a row is selected.
                if (musicList.get(i).isSelected()) {
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

}
