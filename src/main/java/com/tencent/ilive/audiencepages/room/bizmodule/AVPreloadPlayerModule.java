/*
 * Runs live-video playback for one audience room page. It builds player parameters from a
 * watch-media record and binds the player service to the page's video container. It then either
 * prepares playback and starts it, or preloads it while the page is off-screen. A normal start
 * waits for two player callbacks, surface created and ready completed, which meet in
 * realStartPlay; a preload listener only records readiness, so a later enter or switch starts that
 * player directly. Activity and host-page callbacks pause playback, stop it after a delay, resume
 * it or replay it, and share flags such as mIsStopByonPause and isExitRoomPause. A cover image
 * stays visible until the first frame arrives, and quality reports branch on whether the room was
 * entered from outside or by switching within rooms.
 */
package com.tencent.ilive.audiencepages.room.bizmodule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.floatwindow.FloatWindowConfigServiceInterface;
import com.tencent.falco.base.libapi.floatwindow.FloatWindowPermissionInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.PreloadUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.audiencebase.R;
import com.tencent.ilive.audiencepages.room.events.FloatWindowStateEvent;
import com.tencent.ilive.audiencepages.room.events.PlayerCatonEvent;
import com.tencent.ilive.audiencepages.room.events.PlayerStateEvent;
import com.tencent.ilive.audiencepages.room.events.PlayerStateMessageEvent;
import com.tencent.ilive.audiencepages.room.events.ShowAnchorStateEvent;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.FirstFrameEvent;
import com.tencent.ilive.pages.room.events.LiveStateEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.pages.room.events.PlayerTouchEvent;
import com.tencent.ilivesdk.avplayerbuilderservice_interface.AVPlayerBuilderServiceInterface;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerParams;
import com.tencent.ilivesdk.avplayerservice_interface.PlayerStatusListener;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadServiceInterface;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadTaskInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.AudQualityServiceInterface;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.LiveVideoStatus;
import com.tencent.ilivesdk.roomservice_interface.model.LiveWatchMediaInfo;
import com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceAddressInfo;
import com.tencent.ilivesdk.roomservice_interface.model.streaminfo.ServiceFrameInfo;
import com.tencent.ilivesdk.roomswitchservice_interface.SwitchRoomInfo;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.accountengine.UserInitStateCallback;
import com.tencent.livesdk.roomengine.RoomEngine;

public class AVPreloadPlayerModule extends RoomBizModule {

  /**
   * Not final because initParameters appends the instance hash code and room index, so log lines
   * from several room pages can be told apart.
   */
  private String TAG                      = "AVPreloadPlayerModule";
  /**
   * The only message mHandler acts on; it triggers the full stop that follows a pause in
   * onActivityStop.
   */
  private static final int    STOP_PLAYER_MESSAGE   = 100;
  /**
   * Delay in milliseconds (8000, so 8 seconds) between pausing in onActivityStop and the handler's
   * stop and reset.
   */
  private static final int    MAX_PAUSE_TIME_LIMIT  = 8000;

  private FrameLayout                        videoView;
  /**
   * Set only by mHandler after the delayed stop; onActivityStart then rebuilds playback through
   * onIsStopReplay instead of resuming, and onError skips the quality report while it is set.
   */
  private boolean                            mIsStopByonPause;
  private RoomEngine                         roomEngine;
  private AVPlayerBuilderServiceInterface    avPlayerService;

  /**
   * One-shot gate for the first-frame work in onFirstFrameRsp; initRoomPlayer and onDestroy set it
   * back to true.
   */
  private boolean                            canPostFirstFrameEvent  = true;
  private ImageView                          videoBgView;
  private ImageView                          landVideoBgView;
  /**
   * Becomes true once onDestroy has uninitialized the player; ready, surface and first-frame
   * callbacks check it and drop late events.
   */
  private boolean                            isPageExit              = false;
  private UserEngine                         userEngine;
  /**
   * True when the room's video status was Pause at enter time; onPlayResume then stops and resets
   * the player before replaying.
   */
  private boolean                            isPauseOnEnterRoom      = false;
  /**
   * Set by playVideo and onSwitchResumePlay, cleared by onExitPause; onEnterRoom skips a fresh
   * play while it is true unless forceSwitch is set.
   */
  private boolean                            isPlayedVideo;
  private ToastInterface                     mToastInterface;
  /**
   * Set when the page is hidden while playing, so the next enter or switch resumes the same player
   * via onSwitchResumePlay.
   */
  private boolean                            isExitRoomPause         = false;
  /**
   * Set by PreloadPlayerStatusListener when a preloaded player is prepared but not started; the
   * next enter or switch starts it.
   */
  private boolean                            isPreloadNoStart        = false;
  /**
   * Set on the first onSurfaceCreated and not cleared in this class, so only that first callback
   * of this instance counts toward realStartPlay.
   */
  private boolean                            isSurfaceCreated        = false;
  private boolean                            isOutEnterRoom;                      //是否从房间外进入(非房间内切换)
  private AppGeneralInfoService               appGeneralInfoService;
  /**
   * Mirrors FloatWindowStateEvent.showing; onPlayCaton posts an event instead of a toast while it
   * is true.
   */
  private boolean                            isFloatWindowShow;
  private AudQualityServiceInterface audQualityService;
  /**
   * Records that a first frame was shown, so reportSwitchStartPlay can repeat the first-frame
   * report.
   */
  private boolean                            mHasFirstFrame;
  /**
   * Level from the launching intent; -1 means none, and changeWatchMediaInfoLevelInfo applies it
   * only when it is above zero.
   */
  private int outerVideoLevel=-1;
  private boolean isOuterVideoOrigin = false;
  /**
   * Level and origin flag of the URL handed over by the last room switch, recorded in
   * onSwitchNoStartPlay.
   */
  private int outSwitchVideoLevel = -1;
  private boolean isOutSwitchVideoOrigin = false;
  /**
   * Both listener instances are reused; initPlayerStatus and initPreloadPlayerStatus swap which
   * one the player reports to.
   */
  private DefaultPlayerStatusListener mDefaultStatusListener = new DefaultPlayerStatusListener();
  private PreloadPlayerStatusListener mPreloadStatusListener = new PreloadPlayerStatusListener();
  private int mVideoType;

  /**
   * Ensures the preloaded snapshot is shown once from onPreloadFirstFrame, and makes
   * reportSwitchStartPlay also report the preload frame.
   */
  private boolean isPreloadFirstFrameImage = false;
  /**
   * Host-page state from onExtDeActive/onExtActive and onExtOnStop/onExtOnStart; read only in the
   * lite-SDK branches of onActivityStart and onActivityStop.
   */
  private boolean isNativePageDeactive = false;
  private boolean isNativePageStop = false;

  /**
   * The two preconditions realStartPlay waits for before calling startPlay.
   */
  public enum StartPlayType {
    SURFACE_CREATE,
    READY_PLAY
  }

  @Override
  public void onCreate(Context context) {
    super.onCreate(context);
    // Must run first: initRoomCover needs userEngine and mVideoType, and initRoomPlayer needs
    // roomEngine, all set here.
    initParameters();
    initRoomCover();

    // Runs after the cover is set up because initPrePlayVideo inside it may already begin playback
    // from the pre-play URL.
    initRoomPlayer();

    getEvent().observe(FloatWindowStateEvent.class, new Observer<FloatWindowStateEvent>() {
      @Override
      public void onChanged(@Nullable FloatWindowStateEvent floatWindowStateEvent) {
        // Cached so the stutter callback can choose between an event and a toast without querying
        // the float window again.
        isFloatWindowShow =  floatWindowStateEvent.showing;
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    getLog().i(TAG, "Player -- onDestroy");

    if (avPlayerService != null && !isPageExit) {
      // The listener is detached before uninit so no late callback reaches this module's cleared
      // state; isPageExit keeps a second destroy from uninitializing twice.
      avPlayerService.setPlayerStatusListener(null);
      getLog().i(TAG, "Player -- onDestroy--isPlaying:" + avPlayerService.isPlaying());
      avPlayerService.uninit();
      isPageExit = true;

    }
    if (userEngine != null) {
      userEngine.removeUserInitCallback(userInitStateCallback);
    }

    if (mHandler != null) {
      // Drops any pending STOP_PLAYER_MESSAGE so the delayed stop cannot run against an
      // uninitialized player.
      mHandler.removeCallbacksAndMessages(null);
    }
    if (videoBgView != null) {
      videoBgView.setImageBitmap(null);
    }

    if (landVideoBgView != null) {
      landVideoBgView.setImageBitmap(null);
    }
    // Flags are returned to their initial values so a later start of this instance begins from a
    // clean playback state.
    mIsStopByonPause  = false;
    canPostFirstFrameEvent  = true;
    isPreloadNoStart = false;
    surfacePlay = false;
    readyPlay = false;
    isNativePageDeactive = false;
    isNativePageStop = false;
    getLog().i(TAG, "Player -- onDestroy end");
  }

  @Override
  public void onEnterRoom(boolean isOutEnterRoom) {
    super.onEnterRoom(isOutEnterRoom);
    // Remembered so quality reports pick the enter-room or switch-room variant.
    this.isOutEnterRoom = isOutEnterRoom;
    roomEngine = getRoomEngine();
    // Must run before any playVideo call, because onPlayResume reads isPauseOnEnterRoom.
    parseEnterRoomVideoState();

    LiveWatchMediaInfo liveWatchMediaInfo = roomEngine.getEnginLogic().getLiveInfo().watchMediaInfo;
    getLog().i(TAG, "initRoomPlayer -- onEnterRoom--isPlayedVideo=" + isPlayedVideo+";forceSwitch="+liveWatchMediaInfo.forceSwitch);
    // A page that already began playing, for example from the pre-play URL in onCreate, only gets
    // its level info patched, unless the server asks for a forced switch.
    if (!isPlayedVideo||liveWatchMediaInfo.forceSwitch) {
      getLog().i(TAG, "initRoomPlayer -- onEnterRoom");

      // Priority order: resume a player paused when the page was hidden, else start a preloaded
      // and prepared player, else play the room's watch info from scratch.
      if (isExitRoomPause){
         onSwitchResumePlay();
      } else if (isPreloadNoStart) {
         onSwitchPreloadedStartPlay();
      } else {

        playVideo(liveWatchMediaInfo);

      }
    }else{
      // Example: an intent extra video_level of 2 makes mLevel and firstPlayLevel 2 and copies the
      // origin flag, so the record matches the stream already playing.
      changeWatchMediaInfoLevelInfo(liveWatchMediaInfo);

    }
  }

  @Override
  public void onExitRoom(boolean outEnterRoom) {
    super.onExitRoom(outEnterRoom);
    if (PreloadUtil.isUseLocalServerPreload()) {
      // The argument is true when the room was reached by an in-room switch rather than from
      // outside.
      avPlayerService.reportPreloadData(!isOutEnterRoom);//上报本地预加载数据
    }
  }

  private void changeWatchMediaInfoLevelInfo(LiveWatchMediaInfo liveWatchMediaInfo){
    // Only positive levels are applied; the default -1 and a level of 0 leave the record
    // untouched.
    if(outerVideoLevel>0){
      liveWatchMediaInfo.mLevel=outerVideoLevel;
      liveWatchMediaInfo.isOriginStream=isOuterVideoOrigin;
      liveWatchMediaInfo.firstPlayLevel=outerVideoLevel;
      liveWatchMediaInfo.firstPlayIsOrigin=isOuterVideoOrigin;
    }
  }

  @Override
  public void onSwitchRoom(SwitchRoomInfo info) {
    // A switch always counts as in-room and visible, so the switch variants of quality reports are
    // used.
    isOutEnterRoom = false;
    isUserVisibleHint = true;
    AVPlayerBuilderServiceInterface bsi = roomEngine.getService(AVPlayerBuilderServiceInterface.class);
    // When the room engine hands out a different builder service, the new one is bound to the same
    // video container and login state is forwarded again; userInitStateCallback reads the field at
    // call time, so it then forwards to the new service.
    if (avPlayerService != bsi) {
      avPlayerService = null;
      this.avPlayerService = bsi;
      avPlayerService.init(context.getApplicationContext(), videoView);
      initLoginListen();
      Log.d(TAG, "playerservice rebuild -- onSwitchRoom avPlayerService=" + avPlayerService);
    }

    // Same three-way choice as onEnterRoom, except the fallback plays the URL carried in the
    // switch info.
    if (isExitRoomPause){
       onSwitchResumePlay();
    } else if (isPreloadNoStart) {
       onSwitchPreloadedStartPlay();
    } else {

      onSwitchNoStartPlay(info);
    }
  }

  private void onSwitchPreloadedStartPlay() {
    // The default listener is installed so later callbacks such as first frame are handled
    // normally; the already prepared player is started directly, bypassing realStartPlay.
    initPlayerStatus();
    getLog().i(TAG, "onSwitchPreloadedStartPlay -- startPlay");
    isPreloadNoStart = false;
    avPlayerService.startPlay();
    reportSwitchStartPlay();
  }

  private void onSwitchNoStartPlay(SwitchRoomInfo info) {
    // With no URL in the switch info, nothing is played and only the switch start is reported.
    if (!TextUtils.isEmpty(info.videoUrl)){
      // If nothing had played yet, playVideo reports the start itself: reportQualityStartPlay runs
      // with isOutEnterRoom false and calls reportSwitchStartPlay, so returning afterwards avoids
      // a second report.
      boolean reportedByPlay = !isPlayedVideo;
      getLog().i(TAG, "onSwitchRoom -- start play--pre videoUrl="+info.videoUrl+";roomId="+info.roomId);
      LiveWatchMediaInfo watchMediaInfo = new LiveWatchMediaInfo();
      watchMediaInfo.first_play_url=info.videoUrl;
      outSwitchVideoLevel=info.videoLevel;
      watchMediaInfo.mLevel=info.videoLevel;
      isOutSwitchVideoOrigin=info.videoIsOrigin;
      watchMediaInfo.isOriginStream=info.videoIsOrigin;
      watchMediaInfo.firstPlayLevel=info.videoLevel;
      watchMediaInfo.firstPlayIsOrigin=info.videoIsOrigin;

      playVideo(watchMediaInfo);
      if (reportedByPlay) {
        return;
      }
    }
    reportSwitchStartPlay();
  }

  private void onSwitchResumePlay() {
    // The cover is hidden at once because a resumed player already has frames to show.
    if (videoBgView != null) {
      videoBgView.setVisibility(View.GONE);
    }
    initPlayerStatus();
    // A player that is still playing is resumed; otherwise it is started again on its existing
    // parameters.
    if (avPlayerService.isPlaying()) {
      getLog().i(TAG, "onSwitchResumePlay -- resumePlay");
      avPlayerService.resumePlay();
    } else {
      getLog().i(TAG, "onSwitchResumePlay -- startPlay");
      avPlayerService.startPlay();
    }
    isExitRoomPause = false;
    isPlayedVideo = true;
    reportSwitchStartPlay();
  }

  /**
   * Latches for the two start preconditions; they are cleared in onDestroy.
   */
  public boolean surfacePlay = false;
  public boolean readyPlay = false;
  /**
   * startPlay is called by whichever call completes the pair, in either order. Example:
   * onSurfaceCreated sets surfacePlay and nothing starts; a later onReadyCompleted sets readyPlay
   * and starts playback. Once both latches are set, every further call starts again.
   */
  private void realStartPlay(StartPlayType startPlayType) {
    if (startPlayType == StartPlayType.SURFACE_CREATE) {
      surfacePlay = true;
    } else if (startPlayType == StartPlayType.READY_PLAY) {
      readyPlay = true;
    }
    getLog().i(TAG, "realStartPlay--surfacePlay="+surfacePlay+";readyPlay="+readyPlay);
    if (surfacePlay && readyPlay) {
      avPlayerService.startPlay();
    }
  }

  @Override
  public void onSwitchScreen(boolean isLandscape) {
    getLog().i(TAG, "Player -- onSwitchScreen--isUserVisibleHint="+isUserVisibleHint);
    super.onSwitchScreen(isLandscape);
    // Pages not visible to the user do not forward orientation changes to the player.
    if(!isUserVisibleHint){
      return;
    }
    avPlayerService.onScreenOrientationChange(isLandscape);
  }

  @Override
  public void onPlayOver() {
    super.onPlayOver();
    getLog().i(TAG, "Player -- onPlayOver");
    // The player is paused rather than stopped, and pending delayed stops are dropped so it stays
    // paused.
    if (avPlayerService.isPlaying()) {
      avPlayerService.pausePlay();
    }
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onVisibleToUser(boolean isVisibleToUser) {
    super.onVisibleToUser(isVisibleToUser);
    // Hiding a playing page pauses it, detaches the listener and marks it with isExitRoomPause, so
    // the next enter or switch resumes this player instead of rebuilding it.
    if (!isVisibleToUser && avPlayerService != null && avPlayerService.isPlaying()) {
      getLog().i(TAG, "setUserVisibleHint -- pausePlay");
      avPlayerService.pausePlay();
      onExitPause();
      isExitRoomPause = true;
    }
  }



  private void initLoginListen(){
    // If AV init has already succeeded, code 3 is sent at once, the same code onAvInitSucceed
    // sends; otherwise the callback is registered, and code 1 is sent now when login has already
    // succeeded.
    if (userEngine.avInitSuccess()) {
      avPlayerService.onLoginEvent(3, "");
    } else {
      userEngine.addUserInitCallback(userInitStateCallback);
      if (userEngine.loginSuccess()) {
        avPlayerService.onLoginEvent(1, "");
      } else {
        getLog().i(TAG, "initRoomPlayer -- 等待登录 ");
      }
    }
  }

  private void initRoomPlayer() {
    getLog().i("AudienceTime","Player -- initRoomPlayer");
    // The first-frame gate is reopened before any playback so the first frame of this page is
    // reported.
    canPostFirstFrameEvent  = true;
    // The video container must exist before init, which receives it.
    initVideoView();
    avPlayerService= roomEngine.getService(AVPlayerBuilderServiceInterface.class);
    avPlayerService.init(context.getApplicationContext(),videoView);

    initLoginListen();

    initPrePlayVideo();

  }

  private void initPrePlayVideo() {
    // The context is the hosting Activity; the level and origin flag come from its launching
    // intent, defaulting to -1 and false.
    Intent intent  = ((Activity)context).getIntent();
    int videolevel = intent.getIntExtra("video_level", -1);
    boolean isOrigin = intent.getBooleanExtra("video_is_origin", false);

    // Playback starts here only when a pre-play URL was supplied; an invisible page marks it as a
    // preload so it prepares without showing.
    if (!TextUtils.isEmpty(roomBizContext.getEnterRoomInfo().preVideoUrl)) {
      getLog().i(TAG, "initRoomPlayer --not first start play--preVideoUrl="+roomBizContext.getEnterRoomInfo().preVideoUrl);
      LiveWatchMediaInfo watchMediaInfo = new LiveWatchMediaInfo();
      watchMediaInfo.first_play_url=roomBizContext.getEnterRoomInfo().preVideoUrl;
      watchMediaInfo.mLevel = videolevel;
      watchMediaInfo.isOriginStream=isOrigin;
      watchMediaInfo.isPreload = !isUserVisibleHint;

      // Kept so changeWatchMediaInfoLevelInfo can align the server's watch info with this stream
      // on enter.
      outerVideoLevel=videolevel;
      isOuterVideoOrigin=isOrigin;

      playVideo(watchMediaInfo);
    }
  }

  /**
   * Cover priority: a preloaded first-frame snapshot, then the cover bytes passed in, then the
   * default drawable.
   */
  private void initRoomCover() {
    videoBgView  = (ImageView) getRootView().findViewById(R.id.ilive_video_bg);
    landVideoBgView = (ImageView) getRootView().findViewById(R.id.ilive_video_bg_land);
    boolean beUsePreloadCover = initPreloadCover();
    if (beUsePreloadCover) {
      return;
    }

    byte[] bitmap_cover = this.roomBizContext.getEnterRoomInfo().coverBitmapBytes;
    if (bitmap_cover != null) {
      getLog().i(TAG, "bitmap_cover != null");
      // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves the
      // view without an image.
      Bitmap bitmap_cover2 = BitmapFactory.decodeByteArray(bitmap_cover, 0, bitmap_cover.length);
      videoBgView.setImageBitmap(bitmap_cover2);
    } else {
      videoBgView.setImageResource(R.drawable.ilive_room_default_cover);
    }
    videoBgView.setVisibility(View.VISIBLE);
  }

  private boolean initPreloadCover() {
    String videoUrl = roomBizContext.getEnterRoomInfo().preVideoUrl;
    boolean isUseLocalServerPreload = PreloadUtil.isUseLocalServerPreload(videoUrl, mVideoType);
    // The snapshot is used only for the visible page and only when PreloadUtil selects
    // local-server preloading for this URL and video type.
    if (isUseLocalServerPreload && isUserVisibleHint) {//房间内才需要显示预加载
      AVPreloadServiceInterface          preloadService = userEngine.getService(AVPreloadServiceInterface.class);
      AVPreloadTaskInterface           avPreloadTask  = preloadService.getPreloadTask(videoUrl);
      if (null != avPreloadTask && null != avPreloadTask.getPreFirstFrameBitmap()) {
        // The start time in microseconds (nanoTime / 1000) is what preShowRoomCover subtracts from
        // its end time to get the display duration.
        avPreloadTask.setStartShowSnapShotTime(System.nanoTime() / 1000);
        preShowRoomCover(avPreloadTask);
        videoBgView.setVisibility(View.VISIBLE);
        reportQualityFistPreloadFrame();
        return true;
      }
    }

    return false;
  }

  /**
   * Forwards login and AV-init outcomes to the player as codes 1 to 4; AV-init failure also shows
   * a dialog.
   */
  public UserInitStateCallback userInitStateCallback = new UserInitStateCallback() {
    @Override
    public void onLoginSucceed() {
      avPlayerService.onLoginEvent(1, "");
    }

    @Override
    public void onLoginFail(int errorCode) {
      avPlayerService.onLoginEvent(2, "");
    }

    @Override
    public void onAvInitSucceed() {
      avPlayerService.onLoginEvent(3, "");
    }

    @Override
    public void onAvInitFail() {
      avPlayerService.onLoginEvent(4, "");
      showErrExitDialog("播放器初始化失败");
    }
  };

  @Override
  public void onActivityStart(LifecycleOwner owner) {
    super.onActivityStart(owner);

    getLog().i(TAG, "Player -- onActivityStart this = " + this + " isPaused = " + avPlayerService.isPaused() + " isNativePageDeactive = " + isNativePageDeactive + " mIsStopByonPause = " +
            mIsStopByonPause + " isNativePageStop = " + isNativePageStop + " isPlaying = " + avPlayerService.isPlaying());
    // Hidden pages are left alone here; their state is handled by onVisibleToUser and the enter or
    // switch paths.
    if (avPlayerService == null) {
      return;
    }

    if(!isUserVisibleHint){
      return;
    }

    // Cancels the delayed stop scheduled by onActivityStop, so returning within 8 seconds keeps
    // the paused player.
    mHandler.removeCallbacksAndMessages(null);
    // && binds tighter than ||, so the early return covers two cases: lite SDK, playing, host page
    // deactivated but not stopped; or host page stopped while the player is paused.
    if (appGeneralInfoService.isLiteSdk() && avPlayerService.isPlaying() && !isNativePageStop && isNativePageDeactive || isNativePageStop && avPlayerService.isPaused()) {
      getLog().i(TAG, "Player -- litesdk -- onStart");
      return;
    }
    // If the delayed stop already fired, the player was reset and needs full parameters again;
    // otherwise a paused player is simply resumed.
    if (mIsStopByonPause) {
      onIsStopReplay();
    } else if (avPlayerService.isPaused()) {
      avPlayerService.resumePlay();
    }
    mIsStopByonPause = false;
  }

  @Override
  public void onActivityStop(LifecycleOwner owner) {
    super.onActivityStop(owner);
    getLog().i(TAG, "Player -- onActivityStop");
    if(!isUserVisibleHint){
      return;
    }

    // Cleared here so only the handler, after the full delay, marks the player as stopped.
    mIsStopByonPause = false;
    getLog().i(TAG, "Player -- onActivityStop mIsStopByonPause = " + mIsStopByonPause + " isNativePageStop = " + isNativePageStop);
    // In the lite SDK, an activity stop while the host page is still active does not pause
    // playback.
    if (appGeneralInfoService.isLiteSdk() && !isNativePageDeactive) {
      getLog().i(TAG, "Player -- litesdk -- onstop not pause");
      return;
    }

    // Background play counts as false when the host exposes no SDK info interface.
    boolean isBackgroundPlay = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class).getSdkInfoInterface() != null ?
            BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class).getSdkInfoInterface().isBackgroundPlay() : false;
    // Playback is paused at once and stopped after MAX_PAUSE_TIME_LIMIT, unless background play is
    // allowed or a float window can take over.
    if (avPlayerService.isPlaying() && !isBackgroundPlay && !isFloatWindowCanShow()) {
      // 暂停后延时停止播放器
      avPlayerService.pausePlay();
      mHandler.removeCallbacksAndMessages(null);
      mHandler.sendEmptyMessageDelayed(STOP_PLAYER_MESSAGE, MAX_PAUSE_TIME_LIMIT);
    }
  }

  private boolean isFloatWindowCanShow() {
    FloatWindowConfigServiceInterface service = BizEngineMgr.getInstance().getLiveEngine().getService(FloatWindowConfigServiceInterface.class);
    FloatWindowPermissionInterface permissionService = BizEngineMgr.getInstance().getLiveEngine().getService(FloatWindowPermissionInterface.class);
    // Needs the float window to be enabled, always or once, and the float-window permission to be
    // granted.
    if ((service.getFloatWindowEnabledAllTime() || service.getFloatWindowEnabledOnce()) && permissionService.hasFWPermission()) {
      return true;
    }
    return false;
  }

  @SuppressLint("HandlerLeak")
  public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg != null && msg.what == STOP_PLAYER_MESSAGE) {

        if ( avPlayerService != null) {
          // After stop and reset the player has no prepared stream, so mIsStopByonPause tells
          // onActivityStart to replay from the watch info.
          avPlayerService.stopPlay();
          avPlayerService.resetPlayer();
          mIsStopByonPause = true;
        }
      }
    }
  };

  @SuppressLint("ClickableViewAccessibility")
  private void initVideoView() {
    videoView = (FrameLayout) getRootView().findViewById(R.id.ilive_video_view);
    // Every touch on the container is reposted synchronously as a PlayerTouchEvent; returning true
    // consumes it so the container receives the rest of the gesture.
    videoView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        PlayerTouchEvent playerTouchEvent = new PlayerTouchEvent();
        playerTouchEvent.motionEvent  = motionEvent;
        getEvent().syncPost(playerTouchEvent);
        return true;
      }
    });
  }

  private void initPlayerStatus(){
    avPlayerService.setPlayerStatusListener(mDefaultStatusListener);
  }

  private void initPreloadPlayerStatus(){
    avPlayerService.setPlayerStatusListener(mPreloadStatusListener);
  }

  /**
   * Turns player callbacks into page events, toasts and playback restarts while a normal playback
   * is active.
   */
  public class DefaultPlayerStatusListener implements PlayerStatusListener {

    @Override
    public void onReadyCompleted() {
      getLog().i(TAG, "Player -- onReadyCompleted");
      getLog().i("AudienceTime","Player -- onReadyCompleted");
      if (isPageExit) {
        getLog().e(TAG, "Player -- onReadyCompleted but isPageExit");
        return;
      }
      // Counts as one of the two preconditions; playback starts here only if the surface already
      // exists.
      realStartPlay(StartPlayType.READY_PLAY);


      if (getEvent() != null) {
        PlayerStateEvent playerStateEvent = new PlayerStateEvent(PlayerStateEvent.PlayerState.PREPARE_READY);
        getEvent().post(playerStateEvent);
      }
    }

    @Override
    public void onPlayCompleted() {
      if (getEvent() != null) {
        PlayerStateEvent playerStateEvent = new PlayerStateEvent(PlayerStateEvent.PlayerState.PLAY_COMPLETED);
        getEvent().post(playerStateEvent);
      }
    }

    @Override
    public void onPlayCaton() {
      // While a float window is showing, the stutter is posted as an event instead of a toast.
      if(isFloatWindowShow){
        getEvent().post(new PlayerCatonEvent());
      }else{
        mToastInterface.showToast("主播网络异常",0);
      }

    }

    @Override
    public void onPlayCatonRecover() {

    }

    @Override
    public void onNetworkAnomaly() {
      if (getEvent() != null) {
        LiveStateEvent liveStateEvent = new LiveStateEvent(LiveStateEvent.LiveState.NETWORK_ANOMALY);
        getEvent().post(liveStateEvent);
      }
    }

    @Override
    public void onStopBuffer() {
      if (getEvent() != null) {
        PlayerStateEvent playerStateEvent = new PlayerStateEvent(PlayerStateEvent.PlayerState.STOP_BUFFER);
        getEvent().post(playerStateEvent);
      }
    }

    @Override
    public void onStartBuffer() {
      if (getEvent() != null) {
        LiveStateEvent liveStateEvent = new LiveStateEvent(LiveStateEvent.LiveState.START_BUFFER_INNER);
        getEvent().post(liveStateEvent);
      }
    }

    @Override
    public void onNetworkChanged(int netChange) {
      // 100 表示网络断开
      if (netChange == 100) {
        getLog().i(TAG, "netWork closed.");
        // Only an active, unpaused playback is stopped and reset; any other network value replays
        // through onIsStopReplay.
        if (avPlayerService.isPlaying() && !avPlayerService.isPaused()) {
          avPlayerService.stopPlay();
          avPlayerService.resetPlayer();
        }
        //toast提示
        mToastInterface.showToast("当前没有网络连接", Toast.LENGTH_LONG);

      } else {
        getLog().i(TAG, "netWork restore type = "+ netChange);
        onNetworkChangedRePlay();
      }
    }

    public void onNetworkChangedRePlay(){
      onIsStopReplay();
    }

    @Override
    public void onFirstFrameCome() {
      getLog().i(TAG, "Player -- onFirstFrameCome");

      onFirstFrameRsp();
    }

    @Override
    public void onPlayPause(long uid) {
      // A pause from a uid other than the anchor's only updates the anchor-state display; the full
      // path, with a message, stop and reset, also runs when room info is unavailable.
      if (roomEngine!= null && roomEngine.getService(RoomServiceInterface.class).getLiveInfo() != null && roomEngine.getService(RoomServiceInterface.class).getLiveInfo().anchorInfo != null && roomEngine.getService(RoomServiceInterface.class).getLiveInfo().anchorInfo.uid != uid) {
        getEvent().post(new ShowAnchorStateEvent(ShowAnchorStateEvent.AnchorState.PAUSE, uid));
      } else {
        getEvent().post(new ShowAnchorStateEvent(ShowAnchorStateEvent.AnchorState.PAUSE, uid));
        PlayerStateMessageEvent event = new PlayerStateMessageEvent();
        event.msginfo = "主播暂时离开，马上回来，不要走开哦！";
        getEvent().post(event);
        avPlayerService.stopPlay();
        avPlayerService.resetPlayer();
        isPauseOnEnterRoom = false;
      }
    }

    @Override
    public void onPlayResume(long uid) {
      // A resume from the anchor replays from the current watch info, first stopping and resetting
      // if the room was entered in a paused state.
      if (roomEngine!= null && roomEngine.getService(RoomServiceInterface.class).getLiveInfo() != null && roomEngine.getService(RoomServiceInterface.class).getLiveInfo().anchorInfo != null && roomEngine.getService(RoomServiceInterface.class).getLiveInfo().anchorInfo.uid != uid) {
        getEvent().post(new ShowAnchorStateEvent(ShowAnchorStateEvent.AnchorState.RECOVER, uid));
      } else {
        getEvent().post(new ShowAnchorStateEvent(ShowAnchorStateEvent.AnchorState.RECOVER, uid));
        PlayerStateMessageEvent event = new PlayerStateMessageEvent();
        event.msginfo = "主播回来了，精彩马上继续！";
        getEvent().post(event);

        LiveWatchMediaInfo watchMediaInfo = roomEngine.getEnginLogic().getLiveInfo().watchMediaInfo;
        if (isPauseOnEnterRoom) {
          avPlayerService.stopPlay();
          avPlayerService.resetPlayer();
        }
        isPauseOnEnterRoom = false;
        playVideo(watchMediaInfo);
      }
    }

    @Override
    public void onError(int what, String extra) {
      getLog().e(TAG, "error code:" + what + " msg:" + extra);
      // The error event is posted every time; the quality report is skipped after a delayed stop.
      if (getEvent() != null) {
        PlayerStateEvent playerStateEvent = new PlayerStateEvent(PlayerStateEvent.PlayerState.PLAY_ERROR);
        playerStateEvent.errCode  = what;
        getEvent().post(playerStateEvent);
      }
      if(!mIsStopByonPause){
        reportQualityPlayError(what);
      }

    }

    @Override
    public void onSurfaceCreated() {
      getLog().i(TAG, "Player -- onSurfaceCreated");
      getLog().i("AudienceTime","Player -- onSurfaceCreated");
      if (isPageExit) {
        getLog().e(TAG, "Player -- onSurfaceCreated but isPageExit");
        return;
      }
      // Repeated surface creations after the first do not re-trigger realStartPlay.
      if (!isSurfaceCreated) {
        realStartPlay(StartPlayType.SURFACE_CREATE);
      }
      isSurfaceCreated = true;
    }

    @Override
    public void onSurfaceDestroyed() {

    }

    @Override
    public void onPushPlayOver() {
      if (getEvent() != null) {
        getEvent().post(new PlayOverEvent("", PlayOverEvent.Source.AUDIENCE_PUSH));
      }
    }

    @Override
    public void onPreloadFirstFrame(AVPreloadTaskInterface task) {
      // The snapshot is shown only once and only when the task has a bitmap.
      if (!isPreloadFirstFrameImage && task.getPreFirstFrameBitmap() != null) {
        preShowRoomCover(task);
        isPreloadFirstFrameImage = true;
      }
    }
  }

  /**
   * 预加载准备完成后只记录状态，不直接开始播放
   */
   public class PreloadPlayerStatusListener extends DefaultPlayerStatusListener {

    @Override
    public void onReadyCompleted() {
      // Other callbacks are inherited, so first frame and errors behave as usual; readyPlay is not
      // latched, and starting later goes through onSwitchPreloadedStartPlay.
      getLog().i(TAG, "PreloadPlayerStatusListener -- onReadyCompleted");
      isPreloadNoStart = true;
    }

  }

  private void onFirstFrameRsp() {
    // STOP_BUFFER is posted on every first frame, before the gate, so buffering indicators clear
    // even on later frames.
    if (isPageExit) {
      getLog().e(TAG, "Player -- onFirstFrameCome but isPageExit");
      return;
    } if (getEvent() != null) {
      getEvent().post(new LiveStateEvent(LiveStateEvent.LiveState.STOP_BUFFER));
    }

    getLog().i("AudienceTime","Player -- onFirstFrameCome--canPostFirstFrameEvent="+canPostFirstFrameEvent);
    // Reporting, hiding the cover and posting the first-frame events happen once until the gate is
    // reopened.
    if (!canPostFirstFrameEvent) {
      return;
    }
    mHasFirstFrame=true;
    reportQualityFirstFrame();
    hideCovel();

    if (getEvent() != null) {
      FirstFrameEvent firstFrameEvent = new FirstFrameEvent();
      getEvent().post(firstFrameEvent);
      getEvent().post(new PlayerStateEvent(PlayerStateEvent.PlayerState.FIRST_FRAME_READY));
    }
    canPostFirstFrameEvent = false;
  }

  /**
   * Hides both the portrait and landscape covers so the video shows through.
   */
  private void hideCovel(){
    if(videoBgView!=null) {
      videoBgView.setVisibility(View.GONE);
    }
    if (landVideoBgView != null) {
      landVideoBgView.setVisibility(View.GONE);
    }


  }

  private void playVideo(LiveWatchMediaInfo liveWatchMediaInfo) {
    getLog().i("AudienceTime", "Player -- start playvideo");

    // The start-play report happens only for the first play; the flag is set before the URL check,
    // so it is set even when no URL is found.
    if (!isPlayedVideo){
      reportQualityStartPlay();
    }
    isPlayedVideo = true;

    //设置播放器参数
    PlayerParams params = new PlayerParams();
    assembPlayParamUrl(params, liveWatchMediaInfo);
    assembPlayParamRoomInfo(params, liveWatchMediaInfo);

    // With no URL the player keeps its previous parameters and nothing is prepared.
    if (TextUtils.isEmpty(params.url)) {
      getLog().i(TAG, "播放地址 url is null...");
      return;
    }

    params.videoType = mVideoType;
    avPlayerService.setParams(params);
    // Local-server preloading only downloads with the default listener; otherwise the player is
    // prepared under the preload listener, which records readiness without starting.
    if (liveWatchMediaInfo.isPreload) {

      if (avPlayerService.isUseLocalServerPreload()) {
        preDowloadPreload();
      } else {
        prePreparePlayPreload();

      }
    } else {
        // The default listener must be set before preparePlay so onReadyCompleted and
        // onSurfaceCreated feed realStartPlay.
        initPlayerStatus();

      avPlayerService.setPlayerSurface();
      avPlayerService.preparePlay();
    }

  }

  private void assembPlayParamUrl(PlayerParams params,LiveWatchMediaInfo liveWatchMediaInfo){
    // A first-play URL is used for all three URL qualities.
    if (!TextUtils.isEmpty(liveWatchMediaInfo.first_play_url)) {
      //优先播放预加载地址
      params.url = liveWatchMediaInfo.first_play_url;
      params.url_high=liveWatchMediaInfo.first_play_url;
      params.url_low=liveWatchMediaInfo.first_play_url;

    } else {
      // A forced switch tears down the current player, pending stop and listener before the new
      // parameters are applied.
      if(liveWatchMediaInfo.forceSwitch){
        params.url = liveWatchMediaInfo.mUrl;
        params.url_high=liveWatchMediaInfo.mUrlHigh;
        params.url_low=liveWatchMediaInfo.mUrlLow;
        avPlayerService.stopPlay();
        avPlayerService.resetPlayer();
        mHandler.removeCallbacksAndMessages(null);
        avPlayerService.setPlayerStatusListener(null);
      }else {
        params.url = liveWatchMediaInfo.mUrl;
        params.url_high=liveWatchMediaInfo.mUrlHigh;
        params.url_low=liveWatchMediaInfo.mUrlLow;
      }
    }
  }

  private void assembPlayParamRoomInfo(PlayerParams params,LiveWatchMediaInfo liveWatchMediaInfo){
    // Builds frame info holding the level and a single address with the chosen URL; it is stored
    // on the live info only when room info is present.
    ServiceFrameInfo info = new ServiceFrameInfo();

    info.level = liveWatchMediaInfo.mLevel;
    ServiceAddressInfo addressInfo = new ServiceAddressInfo();
    addressInfo.url = params.url;
    info.addresses.add(addressInfo);
    params.sig = liveWatchMediaInfo.sig;
    if (null != roomEngine && null != roomEngine.getEnginLogic() && null != roomEngine.getEnginLogic().getLiveInfo()) {
      params.anchorUin = roomEngine.getEnginLogic().getLiveInfo().anchorInfo.uid;
      params.roomId  = roomEngine.getEnginLogic().getLiveInfo().roomInfo.roomId;
      params.roomType = roomEngine.getEnginLogic().getLiveInfo().roomInfo.roomType;
      roomEngine.getEnginLogic().getLiveInfo().watchMediaInfo.curServiceFrameInfo = info;
    }
  }

  /**
   * 开始预加载
   */
  private void preDowloadPreload() {
    // The default listener is used here, so readiness after the download feeds realStartPlay like
    // a normal play.
    initPlayerStatus();
    avPlayerService.preload();
  }

  /**
   * 开始预加载过程需要展示预加载过来的FirstFrame
   */
  private void prePreparePlayPreload() {
    // The preload listener keeps the prepared player from starting until the page is entered or
    // switched to.
    initPreloadPlayerStatus();

    avPlayerService.setPlayerSurface();
    avPlayerService.preparePlay();
  }

  /**
   * 用预加载的首帧图片作为房间封面
   */
  private void preShowRoomCover(AVPreloadTaskInterface avpti) {
    // A landscape snapshot goes into the landscape view over a black portrait background; a
    // portrait snapshot replaces the portrait cover and hides the landscape view.
    getLog().i(TAG, "preShowRoomCover  taskId=" + avpti.getTaskId());
    if (avpti.getPreFirstFrameLandscapte()) {
      videoBgView.setImageBitmap(null);
      videoBgView.setBackgroundColor(context.getResources().getColor(R.color.black));
      landVideoBgView.setImageBitmap(avpti.getPreFirstFrameBitmap());
      landVideoBgView.setVisibility(View.VISIBLE);
      avpti.setBitmapUsed(true);

      //横屏首帧需要重新布局,等比缩放
      int bitmap_width = avpti.getPreFirstFrameBitmap().getWidth();
      int bitmap_height = avpti.getPreFirstFrameBitmap().getHeight();
      // Example: a 1920x1080 snapshot on a 1080-pixel-wide screen gives height 1080 * 1080 / 1920
      // = 607 with integer division; a zero width leaves the height as laid out.
      FrameLayout.LayoutParams videoBgParams = (FrameLayout.LayoutParams) landVideoBgView.getLayoutParams();
      videoBgParams.width = UIUtil.getScreenWidth(context);
      if (bitmap_width > 0) {
        videoBgParams.height = videoBgParams.width * bitmap_height / bitmap_width;
      }
      // The top margin is the screen offset stored on the preload task.
      videoBgParams.setMargins(0,avpti.getScreenOffsetY(),0,0);
    } else {
      videoBgView.setImageBitmap(avpti.getPreFirstFrameBitmap());
      if (landVideoBgView != null) {
        landVideoBgView.setVisibility(View.GONE);
      }

      avpti.setBitmapUsed(true);
    }

    avpti.setEndShowSnapShotTime(System.nanoTime()/1000);
    // Display time in microseconds is the end time minus the start time recorded on the task.
    avpti.setShowSnapshotTime(avpti.getEndShowSnapShotTime()-avpti.getStartShowSnapShotTime());
  }

  private void initParameters() {
    userEngine = BizEngineMgr.getInstance().getUserEngine();
    roomEngine = getRoomEngine();
    mToastInterface = roomEngine.getService(ToastInterface.class);
    // Defaults to an outside entry until onSwitchRoom clears it.
    isOutEnterRoom = true;
    appGeneralInfoService = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class);
    audQualityService=BizEngineMgr.getInstance().getLiveEngine().getService(QualityReportServiceInterface.class).getAudQualityReporter();
    int selfRoomIndex = roomBizContext.getEnterRoomInfo().bootModulesIndex;
    // Example: a room index of 2 gives a tag like "AVPreloadPlayerModule||<hash>||2".
    TAG = this.TAG + "||" + this.hashCode() + "||" + selfRoomIndex ;
    int pagerCurrentIndex = getAudienceRoomPager()!= null ?getAudienceRoomPager().getCurrentIndex():0;
    mVideoType = roomBizContext.getEnterRoomInfo().videoType;
    getLog().i(TAG, "onCreate--selfRoomIndex=" + selfRoomIndex + ";pagerCurrentIndex=" + pagerCurrentIndex + ";mVideoType=" + mVideoType);
  }

  private void parseEnterRoomVideoState() {

    if (roomEngine != null && roomEngine.getEnginLogic() != null && roomEngine.getEnginLogic().getLiveInfo() != null &&roomEngine.getEnginLogic().getLiveInfo().watchMediaInfo != null) {
      // Evaluated only when the whole chain down to the watch info exists; otherwise the previous
      // value stays.
      isPauseOnEnterRoom = (roomEngine.getEnginLogic().getLiveInfo().watchMediaInfo.mVideoStatus == LiveVideoStatus.Pause);
    }
  }


  private void onExitPause() {
    // Drops the pending stop, detaches the listener and clears isPlayedVideo, so the next enter is
    // not treated as already playing.
    mHandler.removeCallbacksAndMessages(null);
    avPlayerService.setPlayerStatusListener(null);
    isPlayedVideo = false;
  }

  private void onIsStopReplay() {
    LiveWatchMediaInfo watchMediaInfo = null;
    // Prefers the room's current watch info and falls back to the pre-play URL when room info is
    // missing.
    if (roomEngine != null && roomEngine.getEnginLogic() != null && roomEngine.getEnginLogic().getLiveInfo() != null) {
      watchMediaInfo = roomEngine.getEnginLogic().getLiveInfo().watchMediaInfo;
    } else if (roomBizContext != null && roomBizContext.getEnterRoomInfo() != null) {
      watchMediaInfo = new LiveWatchMediaInfo();
      watchMediaInfo.first_play_url = roomBizContext.getEnterRoomInfo().preVideoUrl;
    }
    if (watchMediaInfo != null) {
      playVideo(watchMediaInfo);
    }
  }

  /**
   * Chooses the outside-entry or switch variant of the preload-frame report.
   */
  private void reportQualityFistPreloadFrame(){
    if(isOutEnterRoom){
      audQualityService.reportFistPreloadFrame();
    }else{
      audQualityService.reportSwitchFistPreloadFrame();
    }
  }

  private void reportQualityFirstFrame(){
    // The first-frame, start and error reports are skipped for pages not visible to the user.
    if(!isUserVisibleHint){
      return;
    }
    if(isOutEnterRoom){
      audQualityService.reportFirstFrame();
    }else{
      audQualityService.reportSwitchFirstFrame();
    }
  }

  private void reportQualityStartPlay(){
    if(!isUserVisibleHint){
      return;
    }
    if(isOutEnterRoom){
      audQualityService.reportStartPlay();
    }else{
      reportSwitchStartPlay();
    }
  }

  private void reportSwitchStartPlay(){
    // Besides the switch start, it repeats the preload-frame and first-frame reports when these
    // already happened while the page was off-screen.
    audQualityService.reportSwitchStartPlay();
    if(isPreloadFirstFrameImage){
      reportQualityFistPreloadFrame();
    }
    if(mHasFirstFrame){
      if(isOutEnterRoom){
        audQualityService.reportFirstFrame();
      }else{
        audQualityService.reportSwitchFirstFrame();
      }
    }
  }

  private void reportQualityPlayError(int errCode){
    if(!isUserVisibleHint){
      return;
    }
    if(isOutEnterRoom){
      audQualityService.reportPlayFail(errCode);
    }else{
      audQualityService.reportSwitchPlayFail(errCode);
    }
  }

  @Override
  public void onExtActive() {
    getLog().i(TAG, "Player -- onExtActive");
    // The flag is cleared before onActivityStart so its lite-SDK check sees the host page as
    // active.
    isNativePageDeactive = false;
    onActivityStart(mLifecycleOwner);
  }

  @Override
  public void onExtDeActive() {
    getLog().i(TAG, "Player -- onExtDeActive");
    // The flag is set before onActivityStop so the lite-SDK check lets the pause happen.
    isNativePageDeactive = true;
    onActivityStop(mLifecycleOwner);
  }

  @Override
  public void onExtOnStart() {
    // Read by the lite-SDK conditions in onActivityStart together with isNativePageDeactive.
    isNativePageStop = false;
  }

  @Override
  public void onExtOnStop() {
    isNativePageStop = true;
  }
}
