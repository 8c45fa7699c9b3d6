/*
 * Adapts the static controls of MediaSdkHelper (user, room, camera and beauty) to the
 * record-player, beauty and heartbeat-info interfaces, and this one object serves all three. The
 * call order matters. init stores the context, callback and render parent, then creates and starts
 * the anchor user. openAVStream keeps the request and enters the room, with eventCallback passing
 * room events to the caller's MediaCoreEventCallback. close stops the anchor user, exits the room,
 * deletes the user and resets state. getHeartBeatMediaInfo turns the sender's quality stats into
 * heartbeat fields.
 */
package com.tencent.ilivesdk.avmediaservice.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.falco.utils.SPUtil;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventCallback;
import com.tencent.ilive.opensdk.callbacks.RtcCoreEventObserver;
import com.tencent.ilive.opensdk.params.IAVMediaInfo;
import com.tencent.ilive.opensdk.params.OpenSdkParams;
import com.tencent.ilive.opensdk.params.RtcRoomEnterParams;
import com.tencent.ilivesdk.avmediaservice.logic.MediaGearController;
import com.tencent.ilivesdk.avmediaservice.pb.LinkMicMediaHeartBeat;
import com.tencent.ilivesdk.avmediaservice.proxy.HearMediaInfoInterface;
import com.tencent.ilivesdk.avmediaservice.proxy.MediaCoreEventCallback;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.utils.AVInfoParseUtil;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.impl.AVSdkCoreQualityStats;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.pe.utils.RunningIf;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 基于MediaSdkHelper的录制播放器，同时提供美颜接口与心跳媒体信息
 */
public class MediaRecordPlayer implements RecordPlayerInterface, MediaBeautyInterface, HearMediaInfoInterface {
	private final String TAG = "MediaRecordPlayer";

	/**
	 * 当前房间使用的AV SDK类型，默认为1
	 */
	private int mAVSDKType = 1;

	/**
	 * 当前打开的音视频请求信息
	 */
	private AVMediaRequestInfo mMediaRequestInfo;

	/**
	 * 外部事件通知接口
	 */
	private MediaCoreEventCallback mEventCallback;
	private Context mContext;
	private SPUtil mSPUtil;
	private AVMediaServiceAdapter mAdapter;
	/**
	 * Created only in enterAVRoom, so setGear depends on openAVStream having run first.
	 */
	private MediaGearController mMediaGearController;

	public MediaRecordPlayer(AVMediaServiceAdapter adapter) {
		this.mAdapter = adapter;
	}

	/**
	 * 视频控件指定的父容器
	 */
	public View mVideoViewParent;

	/**
	 * Each handler except onAVTimeEvent logs the event first, then forwards it unchanged to
	 * mEventCallback, so init must have set that field before the room delivers events.
	 */
	public RtcCoreEventCallback eventCallback = new RtcCoreEventCallback() {
		@Override
		public void onAVActionEvent(int eventId, int value, String msg) {
			mAdapter.getLogger().i(TAG, "onAVActionEvent eventId="+eventId+", value" +value+";msg="+msg);
			mEventCallback.onAVActionEvent(eventId, value, msg);
		}

		@Override
		public void onAVEvent(int id, int subEventId) {
			mAdapter.getLogger().i(TAG, "onAVEvent id="+id+", subEventId" +subEventId);
			mEventCallback.onAVEvent(id, subEventId);
		}

		@Override
		public boolean onAVStreamEvent(int eventId, String aUin) {
			mAdapter.getLogger().i(TAG, "onAVActionEvent eventId="+eventId+", aUin" +aUin);
			return mEventCallback.onAVStreamEvent(eventId, aUin);
		}

		@Override
		public void onAVStart() {
			mAdapter.getLogger().i(TAG, "eventCallback,onAVStart:");
			mEventCallback.onAVStart();
		}

		@Override
		public void onAVStop() {
			mAdapter.getLogger().i(TAG, "eventCallback,onAVStop:");
			mEventCallback.onAVStop();
		}

		@Override
		public void onAVTimeEvent(int eventId, int startTime, String desc) {
			mEventCallback.onAVTimeEvent(eventId, startTime, desc);
		}

		@Override
		public void onAVTerminated(int errorcode) {
			mAdapter.getLogger().i(TAG, "eventCallback,onAVTerminated: errorCode" + errorcode);
			mEventCallback.onAVTerminated(errorcode);
		}

		@Override
		public void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo info) {
			mAdapter.getLogger().i(TAG, "eventCallback,onAVMediaInfoChange:" + info.toString());
			mEventCallback.onAVMediaInfoChange(info);
		}
	};


	/**
	 * 进入房间
	 *
	 * @param requestInfo 房间请求信息
	 */
	private void enterAVRoom(AVMediaRequestInfo requestInfo) {
		// roomId is narrowed to int for the enter params, while the builder's setRoomId below
		// receives the unconverted value.
		RtcRoomEnterParams params = new RtcRoomEnterParams((int) requestInfo.roomId, requestInfo.mRoomType);
		params.setOpenSdkParams(new OpenSdkParams.OpenSdkParamsBuilder()
				.setSelfUid(mAdapter.getAccount().getLoginInfo().uid)
				.setUid(requestInfo.anchorUin)
				.setRoomId(requestInfo.roomId)
				.setRoomSig(requestInfo.roomSig)
				.setSwitchRoom(requestInfo.mSwitchRoom)
				.setRenderContainer(mVideoViewParent)
				.setRoles(requestInfo.currentRoles).build());
		// Room events reach the caller only because this forwarding callback is registered here.
		params.setAVCoreEventCallback(eventCallback);
		params.controlRole = requestInfo.currentRoles;
		MediaSdkHelper.RoomCtrl.enterAVRoom(params);
		// A fresh controller is made on every room entry and replaces the previous one.
		mMediaGearController = new MediaGearController();

	}

	private void exitAVRoom() {
		MediaSdkHelper.RoomCtrl.exitAVRoom();
	}

	@Override
	public void init(Context context, View renderViewParent, MediaCoreEventCallback eventCallback) {
		mContext = context;
		mEventCallback = eventCallback;
		// initSDK reads mVideoViewParent and mEventCallback, so both must be assigned before it
		// runs.
		mVideoViewParent = renderViewParent;
		initSDK();
		mSPUtil = SPUtil.get(context, "media_record_player");
		return;
	}

	private void initSDK() {
		mAdapter.getLogger().i(TAG, "initSDK:");

		// Only a weak reference to the render parent is handed over. The observer reacts only to
		// the first-frame event, turning it into onFirstFrameReady, and ignores every other id.
		MediaSdkHelper.UserCtrl.createAVAnchor(new WeakReference<View>(mVideoViewParent),
		"",
		new RtcCoreEventObserver() {
			@Override
			public void onEventProcess(int id, Map dict) {
				if (id == PEConst.EVENTS.ID_PE_EVENT_FIRST_FRAME) {
					mAdapter.getLogger().i(TAG, "ID_PE_EVENT_FIRST_FRAME---->");
					mEventCallback.onFirstFrameReady();
				}
			}

		});
		// Starts the anchor user that was just created.
		MediaSdkHelper.UserCtrl.start();
	}

	@Override
	public void openAVStream(AVMediaRequestInfo info) {
		this.mMediaRequestInfo = info;
		// Only the signature length is logged, with 0 for a null signature.
		mAdapter.getLogger().i(TAG, "openAVStream:sigLength="
				+ (mMediaRequestInfo.roomSig == null ? 0 : mMediaRequestInfo.roomSig.length));
		mAVSDKType = mMediaRequestInfo.mSdkType;
		enterAVRoom(info);
		return;
	}

	@Override
	public void close() {
		// Without an opened stream no user is stopped, but unInit still runs so the room is
		// exited.
		if (mMediaRequestInfo != null) {
			MediaSdkHelper.UserCtrl.stop(String.valueOf(mMediaRequestInfo.anchorUin));
		} else {
			mAdapter.getLogger().e(TAG, "mMediaRequestInfo.anchoruin is null");
		}
		unInit();
		return;
	}

	/**
	 * The room is exited before the anchor user is deleted. mEventCallback and mMediaRequestInfo
	 * are kept, so getRoomAVSDKType still sees the old request after close.
	 */
	private void unInit() {
		exitAVRoom();
		if (mMediaRequestInfo != null) {
			MediaSdkHelper.UserCtrl.deleteUser(String.valueOf(mMediaRequestInfo.anchorUin));
		}
		mAVSDKType = 1;
		mVideoViewParent = null;

		mContext = null;
	}

	@Override
	public boolean setFocus(Rect focusRect) {
		return MediaSdkHelper.CameraCtrl.setFocus(focusRect);
	}



	@Override
	public int getCameraId() {
		return MediaSdkHelper.CameraCtrl.getCameraId();
	}

	@Override
	public void setBackground(Bitmap bitmap, Rect rect) {

	}

	@Override
	public void startWithUin(long uin) {
		MediaSdkHelper.UserCtrl.start(String.valueOf(uin));
	}

	@Override
	public void stopWithUin(long uin) {
		MediaSdkHelper.UserCtrl.stop(String.valueOf(uin));
	}

	@Override
	public void pauseWithUin(long uin) {
		MediaSdkHelper.UserCtrl.pause(String.valueOf(uin));
	}

	@Override
	public void resumeWithUin(long uin) {
		MediaSdkHelper.UserCtrl.resume(String.valueOf(uin));
	}


	@Override
	public void switchRenderView(ViewGroup containerLayout) {

	}


	@Override
	public void pauseVideo() {
		MediaSdkHelper.BeautyCtrl.pause();
	}

	@Override
	public void resumeVideo() {
		MediaSdkHelper.BeautyCtrl.resume();
	}

	@Override
	public void changeBeautyMode(int filterType) {
		MediaSdkHelper.BeautyCtrl.changeBeautyMode(filterType);
	}


	/**
	 * 设置美妆等级
	 */
	@Override
	public void setupCosmeticsLevel(int cosmeticsType, int level) {
		MediaSdkHelper.BeautyCtrl.setupCosmeticsLevel(cosmeticsType, level);
	}

	/**
	 * 设置滤镜资源
	 *
	 * @param filterDirName 滤镜名
	 * @param blendRatio    混合程度
	 */
	@Override
	public void setVideoFilter(String filterDirName, float blendRatio) {
		MediaSdkHelper.BeautyCtrl.setVideoFilter(filterDirName, blendRatio);
	}

	@Override
	public boolean isMirror() {
		return MediaSdkHelper.CameraCtrl.isMirror();
	}

	@Override
	public void mirrorCamera(boolean state) {
		MediaSdkHelper.CameraCtrl.setCameraMirror(state);
	}


	@Override
	public int getGear() {
		// The gear is a static field of MediaGearController, so it can be read before any room is
		// entered and is shared by all instances.
		return MediaGearController.mGear;
	}


	@Override
	public void setGear(long anchorUin, long roomId, int gear, int table, AVMediaRecordInterface.OnChangeAnchorGearListener listener) {
		mMediaGearController.setGear(anchorUin, roomId, gear, table, listener,mAdapter);
	}

	@Override
	public Bundle getVideoSize() {
		return null;
	}

	@Override
	public Bundle getAVQualityInfo() {
		String tips = MediaSdkHelper.getQualityTips();
		// The raw quality-tips string from the SDK is parsed into key/value entries of a Bundle.
		Bundle bundle = AVInfoParseUtil.getInfoBundle(tips);
		return bundle;
	}

	@Override
	public Bitmap getLastFrame() {
		return null;
	}

	@Override
	public String getQualityTips() {
		String strHeader = MediaSdkHelper.getQualityTips();
		// The SDK's quality tips get a fixed marker of the render mode appended.
		return strHeader + "Mode:[PE Mode]";
	}

	@Override
	public int getRoomAVSDKType() {
		// With no request opened, this falls back to type 1, matching the field's default.
		if (mMediaRequestInfo != null) {
			return mAVSDKType;
		}
		return 1;
	}

	@Override
	public void setProfile(Object obj) {

	}

	@Override
	public void setRoomCoverBmpAndType(int type, Bitmap bmp) {

	}

	@Override
	public void setBeauty(int beautyParam) {
		MediaSdkHelper.BeautyCtrl.setBeautyFace(beautyParam);

	}

	@Override
	public void setWhiten(int whitenParam) {
		// The whiten level is passed to the SDK's clear-face setting.
		MediaSdkHelper.BeautyCtrl.setClearFace(whitenParam);
	}

	@Override
	public void setEnableFocus(boolean b) {

	}

	@Override
	public void switchCamera() {
		MediaSdkHelper.CameraCtrl.switchCamera();
	}

	@Override
	public LinkMicMediaHeartBeat.MediaInfo getHeartBeatMediaInfo() {
		// Returns null when the self user is not found or has no sender stats. If reading the
		// stats throws, the exception is logged and whatever fields were already set are returned.
		LinkMicMediaHeartBeat.MediaInfo info = null;
		MediaUser user = null;
		// Stats are taken from the local user, looked up by the self uin.
		user = MediaSdkHelper.getInstance().getUserWithIdentifier(MediaSdkHelper.getSelfUin());
		if (user != null) {
			new MediaArray();
			try {
				AVSdkCoreQualityStats stats = (AVSdkCoreQualityStats) user.getDescription(
						"sender_qualityparam", AVSdkCoreQualityStats.class);

				if (stats != null) {
					info = new LinkMicMediaHeartBeat.MediaInfo();
					info.audio_cap_fps.set(stats.audioCaptureSampleRate);
					// The send bitrate is multiplied by 1000, so an audioSendBR of 32 becomes
					// 32000.
					info.audio_send_fps.set( 1000 * stats.audioSendBR);
					// The capture frame rate is divided by 10 using integer division, so 150
					// becomes 15.
					info.video_cap_fps.set(stats.captureFps / 10);
					// The interface IP is only set when non-empty, which leaves the field unset
					// otherwise.
					if (!TextUtils.isEmpty(stats.interfaceIp))
					info.interface_ip.set(stats.interfaceIp);
					// The loss rate is divided by 100 with integer division, so 250 becomes 2 and
					// any value below 100 becomes 0.
					info.lost_rate.set(stats.wLossRateSend / 100);
					info.cpu_rate.set(stats.wExeCpuRate);
					info.cpu_rate_device.set(stats.wSysCpuRate);
					// Only the first encoder entry supplies the send fps, again divided by 10.
					// When the list is empty, video_send_fps stays unset.
					if (stats.videoEncodeInfo.size() > 0) {
						info.video_send_fps.set(((AVSdkCoreQualityStats.VideoEncParam) stats.videoEncodeInfo.get(0)).encFPS / 10);
					}
				} else {
					return null;
				}
			} catch (Exception e) {
				mAdapter.getLogger().printException(e);
			}
			// The success log is not written directly but goes through RunningIf.ifCountsAfterRun
			// with a count of 30.
			RunningIf.instance().ifCountsAfterRun(30, new RunningIf.IRuningIfExecute() {
				public void run() {
					mAdapter.getLogger().i(TAG, "->getHeartBeatMediaInfo()"
							+ "->getCurrentLinkUser()->getDescription("
							+ "PEConst.VALUES.ID_PE_VALUES_SENDER_QUALITYPARAM,dictionary)." );
				}
			});
		} else {
			mAdapter.getLogger().e(TAG, "->getHeartBeatMediaInfo()"
					+ "->getCurrentLinkUser() return null." );
		}
		return info;
	}

	@Override
	public boolean isUseBeautyRender() {
		return MediaSdkHelper.BeautyCtrl.isUsePtuBeautyRender();
	}

	@Override
	public boolean isSupportBeautyRender() {
		return MediaSdkHelper.BeautyCtrl.isSupportPtuBeautyRender();
	}

	@Override
	public MediaBeautyInterface getBeautyInterface() {
		// The class implements MediaBeautyInterface itself, so beauty calls reach the same
		// MediaSdkHelper controls.
		return this;
	}

	@Override
	public HearMediaInfoInterface getHearMediaInfoInterface() {
		// The heartbeat info provider is also this object, so getHeartBeatMediaInfo reads the same
		// SDK state.
		return this;
	}
}
