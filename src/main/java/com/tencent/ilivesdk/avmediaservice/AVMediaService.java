/*
 * Bridges a live-streaming host, reached through an AVMediaServiceAdapter, to the OpenSdk media
 * engine, and hands out lazily built preview, record, beauty-status and resource-load services.
 * The host must call init with the adapter and onCreate with a Context before avInit, because
 * initMediaSdk and the getters dereference both fields. avInit runs a chain of steps: account and
 * native-library setup, beauty filter SDK start-up in SYNC or ASYNC mode, OpenSdk.init, a
 * uid-to-tinyid lookup through MediaDataServer, and finally OpenSdk.initAVStartContext. The chain
 * reports onAvInitCompleted or onAvInitErr on the AvInitCallBack. Much of the resulting state
 * lives in the Account and AVConfig singletons and in static OpenSdk registrations, and onDestroy
 * closes whichever services were built and saves beauty settings.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;

import com.tencent.av.report.AVReportManager;
import com.tencent.av.utils.SoUtil;
import com.tencent.base.AVReporterManager;
import com.tencent.base.Account;
import com.tencent.base.OpenSdk;
import com.tencent.config.AVConfig;
import com.tencent.ilive.beautyfilter.resloader.ResLoadListener;
import com.tencent.ilive.opensdk.bridgeinterface.RtcColorSpaceTransform;
import com.tencent.ilive.opensdk.callbacks.RtcInitCallback;
import com.tencent.ilive.opensdk.params.RtcInitParam;
import com.tencent.ilivesdk.avmediaservice.bridge.PTFilterItemTransfer;
import com.tencent.ilivesdk.avmediaservice.bridge.SimpleAVReportImpl;
import com.tencent.ilivesdk.avmediaservice.bridge.SimpleBeautyFilterProcessor;
import com.tencent.ilivesdk.avmediaservice.bridge.SimpleHttpInterfaceTransfer;
import com.tencent.ilivesdk.avmediaservice.bridge.SimpleLogTransfer;
import com.tencent.ilivesdk.avmediaservice.bridge.SimpleMultiSubViewRenderTransfer;
import com.tencent.ilivesdk.avmediaservice.bridge.SimpleMusicDecoderEx;
import com.tencent.ilivesdk.avmediaservice.bridge.VideoRender360Transfer;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice.player.MediaPreviewPlayer;
import com.tencent.ilivesdk.avmediaservice.player.MediaRecordPlayer;
import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.push.NetworkMonitor;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AvInitCallBack;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyStatusInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaResLoadServiceInterface;
import com.tencent.ilivesdk.playview.codec.SoftCodecUtils;
import com.tencent.impl.AVStartContextCallback;
import com.tencent.qt.base.video.AVCEncoder;

public class AVMediaService implements AVMediaServiceInterface {
    private final String TAG = "AVMediaService";
    private Context mContext;
    // true : use 测试环境 false : 正式环境
    private boolean mIsEnv;
    private AVMediaPreviewInterface previewInterface;
    private AVMediaRecordInterface recordInterface;
    private MediaBeautyStatusInterface beautyStatusInterface;
    private MediaResLoadServiceInterface mediaResLoadServiceInterface;
    /**
     * Each player is created once and shared: it wraps the adapter and is passed into the matching
     * AVMedia*Impl built on the first call of its getter.
     */
    private PreviewPlayerInterface previewPlayer;
    private RecordPlayerInterface recordPlayer;
    private AVMediaServiceAdapter mAdapter;
    /**
     * Created only in initMediaSdk, so startMonitoringNetwork, stopMonitoringNetwork and onDestroy
     * do nothing with it until avInit has run.
     */
    private NetworkMonitor mNetworkMonitor;

    // openSdk 相关配置
    private int mSdkAppID;
    /**
     * Picked from mIsEnv in initMediaSdk; together with mSdkAppID and mSelfUin it is packed into
     * the RtcInitParam passed to OpenSdk.init.
     */
    private int mSdkAccountType;
    private long mSelfUin;
    @Override
    public void avInit(AvInitCallBack callBack) {
        // The result arrives only through callBack: either synchronously, when no beauty filter
        // service exists, or later from the SDK and server callbacks.
        initMediaSdk(callBack);
    }
    @Override
    public MediaBeautyStatusInterface getMediaBeautyStatusInterface() {
        // Built and initialised on the first call; init loads the config lists and restores saved
        // selections, and it needs mContext from onCreate.
        if (beautyStatusInterface == null) {
            beautyStatusInterface = new MediaBeautyStatusImpl(mContext);
            beautyStatusInterface.init();
        }
        return beautyStatusInterface;
    }
    @Override
    public MediaResLoadServiceInterface getMediaResLoadServiceInterface() {
        // Created once; the impl defaults to SYNC and switches to ASYNC only when
        // aekitResAsyncLoad() returns true. initOpenSdk reads the type through this getter, so a
        // type set on the returned object before avInit decides which branch runs.
        if (mediaResLoadServiceInterface == null) {
            mediaResLoadServiceInterface = new MediaResLoadServiceImpl();
            if ( mAdapter.getHostProxyInterface().getSdkInfoInterface().aekitResAsyncLoad()) {
                mediaResLoadServiceInterface.setBeautyFilterInitType(MediaResLoadServiceInterface.BeautyFilterInitType.ASYNC);
            }
        }
        return mediaResLoadServiceInterface;
    }
    @Override
    public AVMediaPreviewInterface getPreviewInterface() {
        if (previewPlayer == null) {
            previewPlayer = new MediaPreviewPlayer(mAdapter);
        }
        if (previewInterface == null) {
            previewInterface = new AVMediaPreviewImpl(mAdapter, previewPlayer);
        }
        return previewInterface;
    }
    @Override
    public AVMediaRecordInterface getRecordInterface() {
        if (recordPlayer == null) {
            recordPlayer = new MediaRecordPlayer(mAdapter);
        }
        if (recordInterface == null) {
            recordInterface = new AVMediaRecordImpl(mAdapter, recordPlayer);
        }
        return recordInterface;
    }
    @Override
    public void clearEventOutput() {
    }
    @Override
    public void init(AVMediaServiceAdapter adapter) {
        mAdapter = adapter;
    }
    @Override
    public void onCreate(Context context) {
        mContext = context;
    }
    @Override
    public void onDestroy() {
        // Releases only the services that were actually created; the fields are not reset, so the
        // same objects stay referenced after destroy.
        if (previewInterface != null) {
            previewInterface.close();
        }
        if (recordInterface != null) {
            recordInterface.close();
        }
        // uninit writes the current beauty and filter selections and progress to shared
        // preferences.
        if (beautyStatusInterface != null) {
            beautyStatusInterface.uninit();
        }
        if (mNetworkMonitor != null) {
            mNetworkMonitor.stopMonitoringNetwork();
        }
    }

    @Override
    public void startMonitoringNetwork() {
        if (mNetworkMonitor != null) {
            mNetworkMonitor.startMonitoringNetwork();
        }
    }

    @Override
    public void stopMonitoringNetwork() {
        if (mNetworkMonitor != null) {
            mNetworkMonitor.stopMonitoringNetwork();
        }
    }

    /**
     * Colour-space delegate registered with OpenSdk at the end of initMediaSdk; each method
     * forwards to a native helper in SoftCodecUtils or AVCEncoder and returns its int result
     * unchanged.
     */
    private RtcColorSpaceTransform mRtcColorSpaceTransform = new RtcColorSpaceTransform() {
        @Override
        public long getPTS() {
            return AVCEncoder.native_getpts();
        }

        @Override
        public int i420ToNV12(byte[] i420, byte[] nv12, int width, int height) {
            return SoftCodecUtils.i420toNv12(i420, nv12, width, height);
        }

        @Override
        public int i420ToRGBA(byte[] i420, byte[] rgba, int width, int height) {
            return SoftCodecUtils.i420toRgba(i420, rgba, width, height);
        }

        @Override
        public int nv21Toi420Rotate(byte[] nv21, byte[] i420, int srcWidth, int srcHeight, int angle, int needRotate) {
            return SoftCodecUtils.nv21toi420rotate(nv21, i420, srcWidth, srcHeight, angle, needRotate);
        }

        @Override
        public int rgba2I420(byte[] rgbaBuffer, byte[] i420Buffer, int width, int height, int needMirror) {
            return AVCEncoder.native_rgbatoi420(rgbaBuffer, i420Buffer, width, height, needMirror);
        }
    };

    /**
     * 进行初始化操作
     */
    private void initMediaSdk(final AvInitCallBack callBack) {
        mAdapter.getLogger().i(TAG, "initMediaSdk  start");
        // Read once per avInit; the same flag later chooses the account type and becomes 1 or 0 in
        // RtcInitParam.
        mIsEnv = mAdapter.getAppInfo().isSvrTestEnv();
        mSdkAppID = mAdapter.getAppInfo().getOpenSdkAppid();
        mSdkAccountType = mIsEnv ? 7747 : 3256;
        mSelfUin = mAdapter.getAccount().getLoginInfo().uid;
        // The uid is kept in mSelfUin, which is used for RtcInitParam and the tinyid lookup, and
        // is also stored in the Account singleton next to the login tinyid.
        Account.getInstance().setSelfUin(mAdapter.getAccount().getLoginInfo().uid);
        Account.getInstance().setTinyId(mAdapter.getAccount().getLoginInfo().tinyid);
        // Native libraries are looked up beside the app's files directory: if getFilesDir() is
        // <appdata>/files, the path becomes <appdata>/livesdk_lib.
        SoUtil.customLibPath = mContext.getFilesDir().getParentFile().getAbsolutePath() + "/livesdk_lib";
        // The logger and the render and decoder factories are registered before initOpenSdk starts
        // the SDK.
        OpenSdk.setLog(new SimpleLogTransfer(mAdapter.getLogger()));
        mAdapter.getLogger().i(TAG, "initMediaSdk  Account: " + Account.getInstance().toString());
        OpenSdk.registerMusicDecoderFactory(new SimpleMusicDecoderEx.CreateMusicDecoder());
        OpenSdk.registerGLRenderFactory(new VideoRender360Transfer.CreateGLRender());
        OpenSdk.registerMultiSubViewRenderFactory(new SimpleMultiSubViewRenderTransfer.CreateMultiSubViewRender());
        // In SYNC mode OpenSdk.init is called inside this call, so it runs before the report
        // manager, network monitor and reporters below are set up; in ASYNC mode it runs when the
        // listener succeeds.
        initOpenSdk(callBack);
        AVReportManager.init(mContext.getApplicationContext(), new SimpleHttpInterfaceTransfer(mAdapter.getHttp()));
        mNetworkMonitor = new NetworkMonitor(mContext, mAdapter);

        // One SimpleAVReportImpl per report type, each tagged with its own type.
        OpenSdk.setAVReporter(AVReporterManager.ReportType.CATON, new SimpleAVReportImpl
                (AVReporterManager.ReportType.CATON));
        OpenSdk.setAVReporter(AVReporterManager.ReportType.MONITOR, new SimpleAVReportImpl
                (AVReporterManager.ReportType.MONITOR));
        OpenSdk.setAVReporter(AVReporterManager.ReportType.LINKMIC, new SimpleAVReportImpl
                (AVReporterManager.ReportType.LINKMIC));

        OpenSdk.setColorSpaceTransformDelegate(mRtcColorSpaceTransform);
    }

    private void initOpenSdk(final AvInitCallBack callBack) {
        mAdapter.getLogger().i(TAG, "initOpenSdk  start");
        // Both branches fail fast through onAvInitErr when the adapter has no beauty filter
        // service. Both end with the same steps: push beauty and filter data, set AVConfig and the
        // anchor role, then OpenSdk.init, whose completion installs the beauty processor and
        // requests the tinyid.
        if (getMediaResLoadServiceInterface().getBeautyFilterInitType() ==
                MediaResLoadServiceInterface.BeautyFilterInitType.ASYNC) {
            if (mAdapter.getBeautyFilterService() == null) {
                mAdapter.getLogger().i(TAG, "ASYNC getBeautyFilterService  is null");
                callBack.onAvInitErr();
                return;
            }
            // Resources are fetched with the adapter's downloader, and the rest of the chain runs
            // only in onSuccess.
            mAdapter.getBeautyFilterService().getBeautyFilterInit().asyncInitSdk(mContext, mAdapter.getDownLoader(), new ResLoadListener() {
                @Override
                public void onSuccess() {
                    mAdapter.getLogger().i(TAG, "initOpenSdk ASYNC onSuccess");
                    // The lists come from the beauty status service, which is created and
                    // initialised on first use, and are converted to the OpenSdk item format.
                    OpenSdk.setBeautyData(PTFilterItemTransfer.filterItemTransfer4OpenSDK(
                            getMediaBeautyStatusInterface().getBeautyData()));
                    OpenSdk.setFilterData(PTFilterItemTransfer.filterItemTransfer4OpenSDK(
                            getMediaBeautyStatusInterface().getFilterData()));
                    AVConfig.sAVConfig = mAdapter.getAVConfig();
                    // resolutionToRole maps the host resolution code to an anchor role string; for
                    // example, "1" becomes "anchor|960".
                    AVConfig.setAnchorRolesConfig(resolutionToRole(mAdapter.getResolution()));
                    RtcInitParam rtcInitParam = new RtcInitParam(mIsEnv ? 1 : 0,
                            mSdkAppID, mSdkAccountType, mSelfUin);
                    OpenSdk.init(mContext, new RtcInitCallback() {
                        @Override
                        public void onInitCompleted() {
                            mAdapter.getLogger().i(TAG, "--onCreate--MediaSdk.init onInitCompleted");
                            OpenSdk.setBeautyFilterInterface(new SimpleBeautyFilterProcessor(mAdapter.getBeautyFilterService().getBeautyFilter()));
                            requestUserId2TinyId(callBack);
                        }
                    }, rtcInitParam);
                }
                @Override
                public void onFail() {
                    mAdapter.getLogger().i(TAG, "asyncInitSdk  失败!!");
                    // The failure is reported to the caller first; then a loading-page event is
                    // sent through the data reporter with zt_str1 set to 2.
                    callBack.onAvInitErr();
                    mAdapter.getDataReporter().newTask().setPage("loading_page").setPageDesc("加载页面")
                            .setModule("loading").setModuleDesc("加载中").setActType("success")
                            .setActTypeDesc("开播准备页加载结果（后台）").addKeyValue("zt_str1", 2).send();
                }
            });
        } else if (getMediaResLoadServiceInterface().getBeautyFilterInitType() ==
                MediaResLoadServiceInterface.BeautyFilterInitType.SYNC) {
            if (mAdapter.getBeautyFilterService() == null) {
                mAdapter.getLogger().i(TAG, "SYNC getBeautyFilterService  is null");
                callBack.onAvInitErr();
                return;
            }
            // Blocking start-up from the lut, model and so paths in the resource config; if no
            // config was set, these paths come from a default BeautyFilterResConfig.
            mAdapter.getBeautyFilterService().getBeautyFilterInit().syncInitSDK(
                    mContext, getMediaResLoadServiceInterface().getBeautyFilterResConfig().lutPath,
                    getMediaResLoadServiceInterface().getBeautyFilterResConfig().modelPath,
                    getMediaResLoadServiceInterface().getBeautyFilterResConfig().soPath);
            mAdapter.getLogger().i(TAG, "initOpenSdk SYNC onSuccess");
            OpenSdk.setBeautyData(PTFilterItemTransfer.filterItemTransfer4OpenSDK(
                    getMediaBeautyStatusInterface().getBeautyData()));
            OpenSdk.setFilterData(PTFilterItemTransfer.filterItemTransfer4OpenSDK(
                    getMediaBeautyStatusInterface().getFilterData()));
            AVConfig.sAVConfig = mAdapter.getAVConfig();
            AVConfig.setAnchorRolesConfig(resolutionToRole(mAdapter.getResolution()));
            RtcInitParam rtcInitParam = new RtcInitParam(mIsEnv ? 1 : 0,
                    mSdkAppID, mSdkAccountType, mSelfUin);
            OpenSdk.init(mContext, new RtcInitCallback() {
                @Override
                public void onInitCompleted() {
                    mAdapter.getLogger().i(TAG, "--onCreate--MediaSdk.init onInitCompleted");
                    OpenSdk.setBeautyFilterInterface(new SimpleBeautyFilterProcessor(mAdapter.getBeautyFilterService().getBeautyFilter()));
                    requestUserId2TinyId(callBack);
                }
            }, rtcInitParam);
        }
    }

    private void requestUserId2TinyId(final AvInitCallBack callBack) {
        // Asks the server to map the single self uid to a tinyid; this lookup must succeed before
        // the AV start context is created.
        MediaDataServer.requestUserId2TinyId(mAdapter, new long[] {mSelfUin}, new MediaDataServer.RequestTinyId2UserIdCallback() {
            @Override
            public void onFail(int errCode) {
                mAdapter.getLogger().i(TAG, "requestUserId2TinyId--onFail--errCode:" + errCode);
                callBack.onAvInitErr();
            }
            @Override
            public void onSuccess(long[] userid, long[] tinyid) {
                for (long user : userid) {
                    mAdapter.getLogger().i(TAG, "requestUserId2TinyId--suc--uid:" + user);
                }
                // Every non-zero tinyid overwrites the Account yun tinyid and installs a new
                // message channel, so when there are several results the last non-zero one is
                // kept.
                for (long tid : tinyid) {
                    mAdapter.getLogger().i(TAG, "requestUserId2TinyId--suc--tinyId:" + tid);
                    if (tid != 0) {
                        Account.getInstance().setYunTinyId(tid);
                        OpenSdk.setAVChannel(new AVMediaMessageChannel(mAdapter, tid));
                    }
                }
                // Checks the Account singleton rather than the response; if no non-zero yun tinyid
                // is stored there, init ends in onAvInitErr.
                if (Account.getInstance().getYunTinyId() != 0) {
                    // onAvInitCompleted fires only after the start context reports success.
                    OpenSdk.initAVStartContext(new AVStartContextCallback() {
                        @Override
                        public void onSuccess() {
                            mAdapter.getLogger().i(TAG, "AVStartContextCallback--suc");
                            callBack.onAvInitCompleted();
                        }
                    });
                } else {
                    mAdapter.getLogger().e(TAG, "requestUserId2TinyId--error--" + "tinyId is 0");
                    callBack.onAvInitErr();
                }
            }
        });
    }

    /**
     * Unknown codes, null and "0" all give plain "anchor"; calling equalsIgnoreCase on the literal
     * keeps a null argument from throwing. For example, "2" gives "anchor|1280" and "3" gives
     * "anchor|1080".
     */
    private String resolutionToRole(String resolution) {
        String str = "anchor";
        if ("0".equalsIgnoreCase(resolution)) {
            str = "anchor";
        } else if ("1".equalsIgnoreCase(resolution)) {
            str = "anchor|960";
        } else if ("2".equalsIgnoreCase(resolution)) {
            str = "anchor|1280";
        } else if ("3".equalsIgnoreCase(resolution)) {
            str = "anchor|1080";
        }
        return str;
    }

}
