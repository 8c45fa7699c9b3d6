/*
 * Shows a video card whose player area, cover image and play icon are sized from the screen width
 * at construction. setData only stores the list. refreshData binds its first item: it registers an
 * AutoPlayBean with AutoPlayManager under a channel key and position, fills the truncated title
 * and description, loads the cover and sets the click handlers. As an IAutoPlayFrame, this view
 * returns its player container from getPlayerFrame, and show and hide toggle the cover and play
 * icon. setChannelId and setPosition should come before refreshData, because their values are read
 * into the bean and the manager key.
 */
package com.qq.ac.android.view.uistandard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.ac.android.R;
import com.qq.ac.android.bean.AutoPlayBean;
import com.qq.ac.android.library.imageload.ImageLoaderHelper;
import com.qq.ac.android.library.manager.autoplay.AutoPlayManager;
import com.qq.ac.android.library.manager.autoplay.IAutoPlayFrame;
import com.qq.ac.android.utils.ScreenUtils;
import com.qq.ac.android.view.RoundImageView;
import com.qq.ac.android.view.dynamicview.HomeItemCommonView;
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase;

import java.util.List;

public final class CustomHomeVideoAutoPlayView extends HomeItemCommonView implements IAutoPlayFrame {

    public FrameLayout playerContainer;
    public TextView titleView;
    public TextView descView;
    public RoundImageView coverView;
    public View playIconView;
    /**
     * aspectRatio turns the player width into its height, and hdp2 is twice 16 dp in pixels, the
     * horizontal space taken from the screen width.
     */
    public final float aspectRatio;
    public final int hdp2;
    public final int coverCornerRadius;
    /**
     * These are read when refreshData registers the bean. channelId and position are also read
     * again inside the cover click handler, so later changes affect the next click.
     */
    public String channelId;
    public int position;
    public List<? extends DySubViewActionBase> data;
    /**
     * Longer texts are cut to these lengths plus "...": a 20-character title becomes its first 13
     * characters followed by "...".
     */
    public final int titleMaxLength;
    public final int descMaxLength;


    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setData(List<? extends DySubViewActionBase> data) {
        // Nothing is bound here; refreshData does the binding later from the stored list.
        super.setData(data);
        this.data = data;
    }

    @Override
    public void show() {
        // show hides the cover and the play icon, and hide makes them visible again.
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (playIconView != null) {
            playIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        if (playIconView != null) {
            playIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FrameLayout getPlayerFrame() {
        // Throws if the inflated layout had no player_container view.
        if (playerContainer == null) {
            throw new NullPointerException();
        }
        return playerContainer;
    }

    /**
     * This private single-item overload is the one refreshData reaches. It registers the auto-play
     * bean first, then fills the texts and the cover.
     */
    private void setData(DySubViewActionBase data) {
        playAutoPlay(data);
        if (titleView != null) {
            String title = data.getView() != null ? data.getView().getTitle() : null;
            if (title != null && title.length() > this.titleMaxLength) {
                title = title.substring(0, this.titleMaxLength) + "...";
            }

            titleView.setText(title);
        }

        if (descView != null) {
            String description = data.getView() != null ? data.getView().getDescription() : null;
            if (description != null && description.length() > descMaxLength) {
                description = description.substring(0, descMaxLength) + "...";
            }

            descView.setText(description);
        }

        // The image loader receives a null URL when the item has no view.
        ImageLoaderHelper.getDefault().loadImage(getContext(), data.getView() != null ? data.getView().getPic() : null, coverView);
        // A click on the card goes to the shared item handler. The cover's own listener below
        // takes clicks on the cover area and starts playback instead.
        setOnClickListener(new ItemClickListener(getClickListener(), data));
        if (coverView != null) {
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AutoPlayManager manager = AutoPlayManager.Companion.getInstance();
                    String channel = channelId;
                    int channelKey;

                    // a non-numeric channel id falls back to its hash code
                    try {
                        // The channel key is computed the same way in playAutoPlay, so the click
                        // targets the bean registered there.
                        channelKey = Integer.parseInt(channel);
                    } catch (Exception e) {
                        channelKey = channel.hashCode();
                    }

                    manager.playBeanOnClick(channelKey, position);
                }
            });
        }

    }

    public final void playAutoPlay(DySubViewActionBase data) {
        // The bean holds this card's position and a player description with a vid, report item id,
        // fixed scene, type "comic" and state, and full-screen is turned off. Setting playerFrame
        // to this lets the manager reach getPlayerFrame, show and hide.
        AutoPlayBean autoPlayBean = new AutoPlayBean();
        autoPlayBean.pos = position;
        AutoPlayBean.Player player = new AutoPlayBean.Player();
        player.vid = data.getView() != null ? data.getView().getVid() : null;
        player.scene = 1;
        player.reportBusinessId = data.getDyReportInfo() != null ? data.getDyReportInfo().getItemId() : null;
        player.reportBusinessType = "comic";
        player.playerFrame = this;
        autoPlayBean.player = player;
        AutoPlayBean.Player.UIConfig uiConfig = new AutoPlayBean.Player.UIConfig();
        uiConfig.showFullScreen = false;
        player.uiConfig = uiConfig;
        autoPlayBean.state = 1;
        AutoPlayManager manager = AutoPlayManager.Companion.getInstance();
        String channel = channelId;
        int channelKey;

        // a non-numeric channel id falls back to its hash code
        try {
            channelKey = Integer.parseInt(channel);
        } catch (Exception e) {
            channelKey = channel.hashCode();
        }

        // The bean is stored under the pair of channel key and position that the cover click later
        // passes to playBeanOnClick.
        manager.putBean(channelKey, position, autoPlayBean);
    }

    /**
     * Needs setData to have been called with a non-empty list: a null list throws
     * NullPointerException and an empty one throws IndexOutOfBoundsException.
     */
    public final void refreshData() {
        setData(data.get(0));
    }

    public CustomHomeVideoAutoPlayView(Context context) {
        super(context);
        aspectRatio = 0.5860058F;
        // The player width is the screen width minus 32 dp, and the height is that width times
        // aspectRatio, truncated. For example, a width of 1000 px gives a height of 586.
        hdp2 = ScreenUtils.dpToPx(16.0F) * 2;
        coverCornerRadius = 5;
        channelId = "";
        titleMaxLength = 13;
        descMaxLength = 6;
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_home_video_auto_play, this);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.click_tip);
        coverView = (RoundImageView) findViewById(R.id.cover);
        if (coverView != null) {
            coverView.setBorderRadiusInDP(5);
        }
        playIconView = findViewById(R.id.play_icon);
        // The container's params are resized in place, and the same params object is then applied
        // to the cover, so the cover matches the player size.
        ViewGroup.LayoutParams playerFrameLayoutParams = null;
        if (playerContainer != null) {
            playerFrameLayoutParams = playerContainer.getLayoutParams();
        }

        if (playerFrameLayoutParams != null) {
            playerFrameLayoutParams.width = ScreenUtils.getRealScreenWidth() - hdp2;
        }

        if (playerFrameLayoutParams != null) {
            playerFrameLayoutParams.height = (int) (playerFrameLayoutParams.width * aspectRatio);
        }

        if (playerContainer != null) {
            playerContainer.setLayoutParams(playerFrameLayoutParams);
        }

        if (coverView != null) {
            coverView.setLayoutParams(playerFrameLayoutParams);
        }

    }

    /**
     * Same setup as the context-only constructor, with attrs passed through for XML inflation.
     */
    public CustomHomeVideoAutoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aspectRatio = 0.5860058F;
        hdp2 = ScreenUtils.dpToPx(16.0F) * 2;
        coverCornerRadius = 5;
        channelId = "";
        titleMaxLength = 13;
        descMaxLength = 6;
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_home_video_auto_play, this);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.click_tip);
        coverView = (RoundImageView) findViewById(R.id.cover);
        if (coverView != null) {
            coverView.setBorderRadiusInDP(5);
        }
        playIconView = findViewById(R.id.play_icon);
        ViewGroup.LayoutParams playerFrameLayoutParams = null;
        if (playerContainer != null) {
            playerFrameLayoutParams = playerContainer.getLayoutParams();
        }

        if (playerFrameLayoutParams != null) {
            playerFrameLayoutParams.width = ScreenUtils.getRealScreenWidth() - hdp2;
        }

        if (playerFrameLayoutParams != null) {
            playerFrameLayoutParams.height = (int) (playerFrameLayoutParams.width * aspectRatio);
        }

        if (playerContainer != null) {
            playerContainer.setLayoutParams(playerFrameLayoutParams);
        }

        if (coverView != null) {
            coverView.setLayoutParams(playerFrameLayoutParams);
        }

    }

}
