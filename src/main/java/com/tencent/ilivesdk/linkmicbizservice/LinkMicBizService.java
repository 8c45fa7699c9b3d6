/*
 * Keeps the client's view of a live room's link-mic session and talks to the link-mic server over
 * the adapter's channel. Anchor actions (open, close, mute) and audience actions (apply, cancel)
 * each serialize a nano protobuf request, send it with sendWithTRpc and report the outcome through
 * the caller's callback. Open and close also update the cached open state once the server answers.
 * Room state arrives in two ways: a pull through requestLinkMicState and server pushes on command
 * 216 handled in onRecv. Both rebuild the cached user list, link type, play type and linking
 * state, then notify every registered LinkMicStateListener. setAdapter must run first because the
 * channel, logger, login info and push receiver all come from the adapter; onCreate then registers
 * the push receiver, and onDestroy releases it.
 */
package com.tencent.ilivesdk.linkmicbizservice;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.linkmicbizservice.nano.GetMidLinkMicSigReq;
import com.tencent.ilivesdk.linkmicbizservice.nano.GetMidLinkMicSigRsp;
import com.tencent.ilivesdk.linkmicbizserviceinterface.ApplyLinkMicCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.CancelLinkMicCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceAdapter;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicBizServiceInterface;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicConfig;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLinkingState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicOpenState;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicSwitchCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.MuteAnchorAudioCallback;
import com.tencent.ilivesdk.linkmicbizserviceinterface.RequestLinkMicSigCallback;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicEvent;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicState;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicApplyReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicCancelReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetRsp;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicSwitchReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteAnchorAudioReq;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for link mic business
 */
public class LinkMicBizService implements LinkMicBizServiceInterface, PushCallback {
    private final String TAG = "LinkMicBizService";
    /**
     * Source of the channel, logger, login uid, anchor uid and push receiver; assigned in
     * setAdapter and dereferenced without null checks by almost every method.
     */
    private LinkMicBizServiceAdapter mAdapter;
    private ChannelInterface channel;
    /**
     * Set to OPENING by a successful open, a push whose state is 1, or a pull whose micState is
     * not closed; set back to UNOPEN by a successful close, clearLinkState, or a closed state in a
     * push or pull.
     */
    private LinkMicOpenState mLinkMicOpenState = LinkMicOpenState.UNOPEN;
    /**
     * Derived from the size of the parsed user list in parseCurrentLinkingState and
     * parseLinkMicList, and reset by clearLinkState.
     */
    private LinkMicLinkingState mLinkingState = LinkMicLinkingState.UNLINKING;
    /**
     * Null until either a successful open (saveLinkMicConfig) or a state-change push fills it; the
     * newest of the two wins.
     */
    private LinkMicConfig mLinkMicConfig;
    /**
     * Link type 0, 1 or 2 as accepted by sendOpenLinkMicSwitch; it can also come from a push or be
     * derived from media and mix type in requestLinkMicState.
     */
    private int mLinkMicType = 0;
    private int mLinkMicPlayType = 0;
    /**
     * Values written to LinkMicSwitchReq.micState, and the value compared with the pulled micState
     * to detect a closed session.
     */
    private static final int MIC_STATE_CLOSE = 0;
    private static final int MIC_STATE_OPEN = 1;
    /**
     * Created lazily on the first addLinkMicStateListener, so it stays null until then and
     * onLinkMicStateNotify must check for null.
     */
    private ArrayList<LinkMicStateListener> listeners;
    private LogInterface logger;
    /**
     * Optional hook, checked for null before use, called when opening fails and when fetching the
     * signature fails.
     */
    private FailEventListener failEventListener;
    /**
     * Push command the receiver is registered for in onCreate; onRecv ignores any other command.
     */
    private final int LINK_MIC_PUSH_CMD = 216;
    //link mic push receiver
    private PushReceiver linkMicPushReceiver;
    /**
     * Service name used for every request here except the signature request, which goes to its own
     * service.
     */
    private final String LINK_MIC_SVR_CMD = "ilive-link_mic-link_mic_svr";
    /**
     * Cached current user list; it is cleared and refilled in place, so a reference returned by
     * getCurrentLinkMicList sees later updates.
     */
    private List<LinkMicUserNative> mLincLinkMicUserNatives = new ArrayList<>();
    /**
     * For each link type, entries 1 to 3 become the media, mix and model type of the LinkConfig
     * built in sendOpenLinkMicSwitch; the play type comes from mLinkMicPlayType instead.
     */
    private final static  int[] CONFIG_ANCHOR_PK = new int[]{0, 0, 0, 1};
    private final static  int[] CONFIG_VIDEO_LINK = new int[]{0, 0, 1, 0};
    private final static  int[] CONFIG_AUDIO_LINK = new int[]{0, 1, 1, 0};
    /**
     * Replaced with the anchor's startLinkTime whenever a parsed list has more than one user;
     * getLinkMicTime multiplies it by 1000.
     */
    private long mLinkMicStartTime = System.currentTimeMillis();


    /**
     * Compares the adapter's anchor uid with the logged-in uid, so the anchor-only branches depend
     * on both being available.
     */
    private boolean selfIsAnchor() {
        return mAdapter.getAnchorUid() == mAdapter.getLoginInterface().getLoginInfo().uid;
    }

    /**
     * Linear search; a null array counts as not containing the value.
     */
    private boolean contain(long container[], long tag) {
        if (container == null) {
            return false;
        }
        for (long item : container) {
            if (item == tag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Arguments run play, media, mix, model, in that order, which the switch in
     * sendOpenLinkMicSwitch relies on when it passes array entries 1 to 3.
     */
    private LinkConfig generateLinkMicConfig(int plaType, int mediaType, int mixType, int modelType) {
        LinkConfig linkConfig = new LinkConfig();
        linkConfig.mixType = mixType;
        linkConfig.mediaType = mediaType;
        linkConfig.playType = plaType;
        linkConfig.modelType = modelType;
        return linkConfig;
    }

    /**
     * notify linkmic state change
     *
     * @param isFromRequest is from request or link mic push
     * @param pushInfo      others info
     */
    private void onLinkMicStateNotify(boolean isFromRequest, LinkMicStateListener.LinkMicChangePushInfo pushInfo) {
        // isFromRequest is true when called from the requestLinkMicState pull and false when
        // called from a push in onRecv.
        if (null != listeners) {
            for (LinkMicStateListener l : listeners) {
                l.onStateChange(isFromRequest, pushInfo);
            }
        }
    }


    /**
     * @param result current link mic list
     */
    private boolean micListContainsSelf(List<LinkMicUserNative> result) {
        // Scans the whole list with no early exit; a null or empty list gives false.
        boolean hasSelf = false;
        if (result != null && result.size() > 0) {
            for (LinkMicUserNative user : result) {
                if (user.uid == mAdapter.getLoginInterface().getLoginInfo().uid) {
                    hasSelf = true;
                }
            }
        }
        return hasSelf;
    }


    /**
     * Returns the startLinkTime of the last entry whose uid matches the anchor, or 0 if the anchor
     * is absent or the list is null or empty.
     */
    private long getAnchorLinkTime(List<LinkMicUserNative> result) {
        long linkTime = 0;
        if (result != null && result.size() > 0) {
            for (LinkMicUserNative user : result) {
                if (user.uid == mAdapter.getAnchorUid()) {
                    linkTime = user.startLinkTime;
                }
            }
        }
        return linkTime;
    }

    /**
     * parse link mic list to init current linking state
     *
     * @param result current link mic list
     */
    private void parseCurrentLinkingState(List<LinkMicUserNative> result) {
        // The anchor's state comes from whether its own uid is in the list; an audience member
        // only looks at the list size.
        if (selfIsAnchor()) {
            if (micListContainsSelf(result)) {
                //we in link mic
                parseLinkMicList(result);
            } else {
                //we not in link mic
                mLinkingState = LinkMicLinkingState.UNLINKING;
            }
        } else {
            //audience
            if (result.size() > 1) {
                //anchor in link mic
                mLinkingState = LinkMicLinkingState.LINGKING;
                // More than one entry means the anchor has a partner; for example, anchor plus one
                // guest is 2, which gives LINGKING and the anchor's start time.
                mLinkMicStartTime = getAnchorLinkTime(result);
            } else {
                mLinkingState = LinkMicLinkingState.UNLINKING;
            }
        }
    }

    /**
     * parse the list to set other properties
     *
     * @param result link mic list
     */
    private void parseLinkMicList(List<LinkMicUserNative> result) {
        // Same size rule as the audience branch: one entry means only the anchor itself, so the
        // state is not linking.
        if (result.size() > 1) {
            //anchor in link mic
            mLinkingState = LinkMicLinkingState.LINGKING;
            mLinkMicStartTime = getAnchorLinkTime(result);
        } else {
            mLinkingState = LinkMicLinkingState.UNLINKING;
        }

        //remove self
        Iterator<LinkMicUserNative> iterator = result.iterator();
        // Removes self from the caller's list in place. Both callers copy that list into
        // mLincLinkMicUserNatives first, so the cache keeps self while listeners receive the list
        // without it.
        while (iterator.hasNext()) {
            LinkMicUserNative user = iterator.next();
            if (user.uid == mAdapter.getLoginInterface().getLoginInfo().uid) {
                iterator.remove();
            }
        }
    }

    /**
     * add listener
     *
     * @param listener listener
     */
    @Override
    public void addLinkMicStateListener(LinkMicStateListener listener) {
        // Duplicates are not filtered; adding the same listener twice makes it receive every
        // notification twice.
        if (null == listeners) {
            listeners = new ArrayList<LinkMicStateListener>();
        }
        listeners.add(listener);
    }

    /**
     * audience apply link mic
     *
     * @param anchorId anchor's uid
     * @param listener callback
     */
    @Override
    public void applyLinkMic(final long anchorId, final ApplyLinkMicCallback listener) {
        // The logged-in uid is sent as the fan uid; the response body is ignored and any reply
        // counts as success.
        final long uid = mAdapter.getLoginInterface().getLoginInfo().uid;
        LinkMicApplyReq req = new LinkMicApplyReq();
        req.fansUid = uid;
        req.anchorUid = anchorId;
        byte[] buf = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicApply", buf, new ChannelCallback() {
            @Override
            public void onError(boolean isTimeOut, int ret, String msg) {
                logger.d(TAG, "onApplyLinkMicError");
                listener.onApplyLinkMicError(ret, msg);
            }

            @Override
            public void onRecv(byte[] data) {
                logger.d(TAG, "onApplyLinkMicSuccess");
                listener.onApplyLinkMicSuccess();
            }

        });

    }

    /**
     * audience cancel apply link mic
     *
     * @param anchorId anchor's uid
     * @param listener callback
     */
    @Override
    public void cancelLinkMic(long anchorId, final CancelLinkMicCallback listener) {
        // Mirrors applyLinkMic with a cancel request; no local state changes on either outcome.
        final long uid = mAdapter.getLoginInterface().getLoginInfo().uid;
        LinkMicCancelReq req = new LinkMicCancelReq();
        req.fansUid = uid;
        req.anchorUid = anchorId;
        byte[] buf = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicCancel", buf, new ChannelCallback() {
            @Override
            public void onError(boolean isTimeOut, int ret, String msg) {
                logger.d(TAG, "onCancelLinkMicError");
                listener.onCancelLinkMicError(ret, msg);
            }

            @Override
            public void onRecv(byte[] data) {
                logger.d(TAG, "onCancelLinkMicSuccess");
                listener.onCancelLinkMicSuccess();
            }
        });
    }

    /**
     * reset link mic open state and linking state
     */
    @Override
    public void clearLinkState() {
        // Resets only the two state enums; the link type, play type, config and cached user list
        // keep their values.
        mLinkMicOpenState = LinkMicOpenState.UNOPEN;
        mLinkingState = LinkMicLinkingState.UNLINKING;
    }

    @Override
    public void clearEventOutput() {

    }

    /**
     * anchor close link mic
     *
     * @param linkMicSwitchCallback result callback
     */
    @Override
    public void closeLinkMic(final LinkMicSwitchCallback linkMicSwitchCallback) {
        final LinkMicSwitchReq req = new LinkMicSwitchReq();
        req.uid = mAdapter.getLoginInterface().getLoginInfo().uid;
        // An open request would carry a LinkConfig; the close request sends only the uid and the
        // closed mic state.
        req.micState = MIC_STATE_CLOSE;
        logger.d(TAG, "enter clock Link Mic");
        byte[] body = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicSwitch", body, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                // The open state becomes UNOPEN only after the server acknowledges; on error it is
                // left unchanged.
                logger.i(TAG, "onCloseLinkMicSuccess");
                //update local
                mLinkMicOpenState = LinkMicOpenState.UNOPEN;
                // A null callback is allowed here; the state is still updated.
                if (linkMicSwitchCallback != null) {
                    linkMicSwitchCallback.onCloseLinkMicSuccess();
                }

            }

            @Override
            public void onError(boolean isTimeOut, int ret, String msg) {
                logger.e(TAG, "onOpenLinkMicError--code=" + ret + ";msg=" + msg);
                if (linkMicSwitchCallback != null) {
                    linkMicSwitchCallback.onCloseLinkMicError(ret, msg);
                }
            }
        });
    }

    /**
     * audience get current link mic list
     *
     * @return link mic list
     */
    @Override
    public List<LinkMicUserNative> getCurrentLinkMicList() {
        // Returns the internal list itself, not a copy, so callers see later refreshes and any
        // changes they make reach the cache.
        return mLincLinkMicUserNatives;
    }

    /**
     * audience get current link mic play type
     *
     * @return play type
     */
    @Override
    public int getCurrentLinkMicPlayType() {
        return mLinkMicPlayType;
    }

    /**
     * audience get current link mic type
     *
     * @return mic type
     */
    @Override
    public int getCurrentLinkMicType() {
        return mLinkMicType;
    }

    /**
     * get link mic link time
     *
     * @return link time
     */

    @Override
    public long getLinkMicTime() {
        // Treats the stored start time as seconds and returns milliseconds; for example, a start
        // of 1,000 s with a current time of 1,060,000 ms gives 60,000 ms. Returns 0 when not
        // linking.
        if (mLinkingState == LinkMicLinkingState.LINGKING) {
            return System.currentTimeMillis() - mLinkMicStartTime * 1000;
        } else {
            return 0;
        }
    }

    /**
     * get current link mic state
     *
     * @return linkmic state
     */
    @Override
    public LinkMicOpenState getLinkMicState() {
        return mLinkMicOpenState;
    }

    /**
     * get linkmic config
     *
     * @return LinkMicConfig
     */
    public LinkMicConfig getLinkMicConfig() {
        return mLinkMicConfig;
    }

    /**
     * get current link status
     *
     * @return link in progress or not
     */
    @Override
    public LinkMicLinkingState getLinkingState() {
        return mLinkingState;
    }

    /**
     * anchor mute anchor audio
     *
     * @param dstUid   audience uid
     * @param isClosed is close audience audio
     * @param listener callback
     */
    @Override
    public void muteAnchorAudio(long dstUid, boolean isClosed, final MuteAnchorAudioCallback listener) {
        final long uid = mAdapter.getLoginInterface().getLoginInfo().uid;
        MuteAnchorAudioReq req = new MuteAnchorAudioReq();
        req.opUid = uid;
        req.dstUid = dstUid;
        // true is sent as option 1 and false as option 2; the response body is ignored.
        req.muteOption = isClosed ? 1 : 2;
        byte[] buf = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "MuteAnchorAudio", buf, new ChannelCallback() {
            @Override
            public void onError(boolean isTimeOut, int ret, String msg) {
                logger.d(TAG, "onMuteError");
                listener.onMuteError(ret, msg);
            }

            @Override
            public void onRecv(byte[] data) {
                logger.d(TAG, "onMuteSuccess");
                listener.onMuteSuccess();
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        //init push receiver
        linkMicPushReceiver = mAdapter.createPushReceiver();
        if (linkMicPushReceiver != null) {
            linkMicPushReceiver.init(LINK_MIC_PUSH_CMD, this);
        }
    }

    @Override
    public void onDestroy() {
        if (linkMicPushReceiver != null) {
            linkMicPushReceiver.unInit();
        }
    }

    @Override
    public void onRecv(int cmd, byte[] data, MsgExtInfo msgInfo) {
        // Filters on the registered command and skips null payloads; the message metadata is not
        // used.
        if (cmd == LINK_MIC_PUSH_CMD && data != null) {
            LinkMicEvent linkMicEvent;
            logger.i(TAG, "Link mic push onRecv");
            try {
                linkMicEvent = LinkMicEvent.parseFrom(data);
                // A null parse result returns before listeners are notified.
                if (linkMicEvent == null) {
                    return;
                }
                LinkMicStateListener.LinkMicChangePushInfo info = new LinkMicStateListener.LinkMicChangePushInfo();
                // Type 1 carries a state change, type 2 carries the user list. Any other type
                // still notifies listeners, with an info object left at its defaults.
                if (linkMicEvent.type == 1) {
                    //means link mic state changed
                    info.type = LinkMicStateListener.LinkMicEventType.LINK_MIC_STATE_CHANGED.ordinal();
                    info.linkMicState = PushPbDataConvertUtils.generateLinkMicState(linkMicEvent);
                    mLinkMicType = info.linkMicState.linkMicType;
                    mLinkMicPlayType = info.linkMicState.linMicPlayType;
                    logger.i(TAG, "Link mic push onRecv LINK_MIC_STATE_CHANGED-linkMicState="
                            + info.linkMicState + ";mLinkMicType=" + mLinkMicType);
                    // Only states 0 and 1 are mapped; any other value leaves the previous open
                    // state.
                    if (info.linkMicState.state == 0) {
                        mLinkMicOpenState = LinkMicOpenState.UNOPEN;
                    } else if (info.linkMicState.state == 1) {
                        mLinkMicOpenState = LinkMicOpenState.OPENING;
                    }
                    // Built from the push's raw state, with its values cast to int, and replaces
                    // any config saved by a successful open.
                    LinkMicConfig config = new LinkMicConfig();
                    LinkMicState eventState = linkMicEvent.state;
                    config.play_type = (int) eventState.playType;
                    config.media_type = (int) eventState.mediaType;
                    config.mix_type = (int) eventState.mixType;
                    config.model_type = eventState.modelType;

                    mLinkMicConfig = config;
                } else if (linkMicEvent.type == 2) {
                    logger.i(TAG, "Link mic push onRecv LINK_MIC_EVENT_NOTIFY");
                    info.type = LinkMicStateListener.LinkMicEventType.LINK_MIC_EVENT_NOTIFY.ordinal();
                    info.linkMicList = PushPbDataConvertUtils.generateLinkMicUserList(linkMicEvent);
                    // Refreshes the cache before timestamps are assigned; addAll shares the same
                    // objects, so the timestamps set below also show up in the cache.
                    mLincLinkMicUserNatives.clear();
                    mLincLinkMicUserNatives.addAll(info.linkMicList.current_list);
                    logger.i(TAG, "Link mic push onRecv LINK_MIC_EVENT_NOTIFY-linkMicList="
                            + info.linkMicList.current_list);
                    // Every user gets the event's single timestamp as its start time. This must
                    // happen before parseCurrentLinkingState, because getAnchorLinkTime reads it.
                    for (LinkMicUserNative user : info.linkMicList.current_list) {
                        user.startLinkTime = info.linkMicList.ts;
                    }
                    // For the anchor this can remove self from current_list, which is the same
                    // list later delivered to listeners.
                    parseCurrentLinkingState(info.linkMicList.current_list);
                    info.micLocationInfo = PushPbDataConvertUtils.generateLinkMicLocationInfo(linkMicEvent);
                    info.linkMicId = linkMicEvent.list.linkMicId;
                }
                // Runs for every successfully parsed event; a parse exception only prints the
                // stack trace and no listener is called.
                onLinkMicStateNotify(false, info);
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openLinkMic(final int linkMicType, final LinkMicSwitchCallback linkMicSwitchCallback) {
        // Resets the play type to 0 before sending; like the overload below, it is set even if the
        // request later fails.
        mLinkMicPlayType = 0;
        sendOpenLinkMicSwitch(linkMicType, linkMicSwitchCallback);
    }

    @Override
    public void openLinkMic(final int linkMicType, int playType, final LinkMicSwitchCallback linkMicSwitchCallback) {
        mLinkMicPlayType = playType;
        sendOpenLinkMicSwitch(linkMicType, linkMicSwitchCallback);
    }

    private void sendOpenLinkMicSwitch(final int linkMicType, final LinkMicSwitchCallback linkMicSwitchCallback){
        LinkConfig config = new LinkConfig();
        // An unknown link type leaves the empty LinkConfig created above, which is sent as is.
        switch (linkMicType) {
            case 0:
                config = generateLinkMicConfig(mLinkMicPlayType, CONFIG_ANCHOR_PK[1], CONFIG_ANCHOR_PK[2], CONFIG_ANCHOR_PK[3]);
                break;
            case 1:
                config = generateLinkMicConfig(mLinkMicPlayType, CONFIG_VIDEO_LINK[1], CONFIG_VIDEO_LINK[2], CONFIG_VIDEO_LINK[3]);
                break;
            case 2:
                config = generateLinkMicConfig(mLinkMicPlayType, CONFIG_AUDIO_LINK[1], CONFIG_AUDIO_LINK[2], CONFIG_AUDIO_LINK[3]);
                break;
            default:
                break;
        }
        final LinkMicSwitchReq req = new LinkMicSwitchReq();
        req.micState = MIC_STATE_OPEN;
        req.uid = mAdapter.getLoginInterface().getLoginInfo().uid;
        req.linkConfig = config;
        byte[] b = MessageNano.toByteArray(req);
        logger.d(TAG, "enter open Link Mic");
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicSwitch", b, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                // Config, open state and link type change only on success; on error they keep
                // their previous values.
                logger.i(TAG, "onOpenLinkMicSuccess");
                //update local
                saveLinkMicConfig(req.linkConfig);
                mLinkMicOpenState = LinkMicOpenState.OPENING;
                mLinkMicType = linkMicType;
                linkMicSwitchCallback.onOpenLinkMicSuccess();
            }

            @Override
            public void onError(boolean isTimeOut, int ret, String msg) {
                logger.e(TAG, "onOpenLinkMicError--code=" + ret + ";msg=" + msg);
                linkMicSwitchCallback.onOpenLinkMicError(ret, msg);
                // Callers are notified before the optional fail hook.
                if (failEventListener != null) {
                    failEventListener.onOpenLinkMicFail();
                }
            }
        });
    }

    @Override
    public void requestLinkMicState(long anchorUid) {
        final LinkMicInfoGetReq req = new LinkMicInfoGetReq();
        req.anchorUid = anchorUid;
        byte[] body = MessageNano.toByteArray(req);
        channel.sendWithTRpc(LINK_MIC_SVR_CMD, "LinkMicInfoGet", body, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    LinkMicInfoGetRsp rsp = LinkMicInfoGetRsp.parseFrom(data);
                    // Any value other than the closed constant counts as open.
                    if (rsp.micState == MIC_STATE_CLOSE) {
                        //closed
                        mLinkMicOpenState = LinkMicOpenState.UNOPEN;
                    } else {
                        //opening
                        mLinkMicOpenState = LinkMicOpenState.OPENING;
                    }
                    // An audio media type maps to link type 2. Otherwise the mix type chooses 0 or
                    // 1, and any other mix type leaves mLinkMicType as it was.
                    if (rsp.linkConfig.mediaType == LinkMicStateListener.LinkMicVideoType.AUDIO.ordinal()) {
                        mLinkMicType = 2;
                    } else {
                        if (rsp.linkConfig.mixType == LinkMicStateListener.LinkMicPushType.SAME_SCREEN.ordinal()) {
                            mLinkMicType = 0;
                        } else if (rsp.linkConfig.mixType == LinkMicStateListener.LinkMicPushType.BIG_SMALL_SCREEN.ordinal()) {
                            mLinkMicType = 1;
                        }
                    }

                    mLinkMicPlayType = rsp.linkConfig.playType;
                    logger.i(TAG, "requestLinkMicState success,state is:" + mLinkMicOpenState + ";mLinkMicType=" + mLinkMicType);
                    // Built from placeInfos; a user whose uid is in muteList gets muteType 1 and
                    // otherwise keeps its default. Missing or empty placeInfos give an empty list.
                    List<LinkMicUserNative> current_list = new ArrayList<>();
                    if (rsp.placeInfos != null && rsp.placeInfos.length > 0) {
                        for (int i = 0; i < rsp.placeInfos.length; i++) {
                            UserPlaceInfo info = rsp.placeInfos[i];

                            LinkMicUserNative user = new LinkMicUserNative();
                            user.uid = info.uid;
                            user.roomid = info.roomid;
                            user.userType = info.userType;
                            MuteList mutes = rsp.muteList;
                            if (mutes != null && contain(mutes.uids, user.uid)) {
                                user.muteType = 1;
                            }
                            user.startLinkTime = info.linkMicStartTs;
                            current_list.add(user);
                        }
                    }

                    // The cache is filled before parseCurrentLinkingState may remove self from
                    // current_list, so the cache still contains self.
                    mLincLinkMicUserNatives.clear();
                    mLincLinkMicUserNatives.addAll(current_list);
                    logger.i(TAG, "requestLinkMicState success,current_list is:" + current_list);
                    parseCurrentLinkingState(current_list);

                    // Only anchor_uid and state are filled in linkMicState; state carries the
                    // open-state enum ordinal, not the server's raw micState.
                    LinkMicStateListener.LinkMicChangePushInfo info = new LinkMicStateListener.LinkMicChangePushInfo();
                    LinkMicStateListener.LinkMicState linkMicState = new LinkMicStateListener.LinkMicState();
                    linkMicState.anchor_uid = rsp.anchorUid;
                    linkMicState.state = mLinkMicOpenState.ordinal();
                    info.linkMicState = linkMicState;
                    info.linkMicList = new LinkMicStateListener.LinkMicList();
                    info.linkMicList.current_list = current_list;
                    info.micLocationInfo = PushPbDataConvertUtils.generateLinkMicLocationInfo(rsp);
                    info.micStatusInfo = PushPbDataConvertUtils.generateLinkMicStatusInfo(rsp);
                    info.linkMicId = rsp.linkMicId;
                    onLinkMicStateNotify(true, info);

                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String msg) {
                // A failed pull only logs; cached state stays as it was and no listener is
                // notified.
                logger.e(TAG, "requestLinkMicState error");
            }
        });
    }

    /**
     * get user sig when link mic
     *
     * @param roomId   room id
     * @param linkMicId  link mic id
     * @param callback callback of user sig
     */
    @Override
    public void requestLinkMicUserInfo(long roomId, String linkMicId, final RequestLinkMicSigCallback callback) {
        //get sig
        GetMidLinkMicSigReq sigReq = new GetMidLinkMicSigReq();
        sigReq.roomId = roomId;
        sigReq.linkMicId = linkMicId;
        byte[] body = MessageNano.toByteArray(sigReq);
        // Goes to a separate signature service, not LINK_MIC_SVR_CMD.
        channel.sendWithTRpc("link_mic-live_link_mic_sig-live_link_mic_sig",
                "GetMidLinkMicSig", body, new ChannelCallback() {
                    @Override
                    public void onError(boolean isTimeOut, int ret, String msg) {
                        callback.onFail(ret, msg);
                        if (failEventListener != null) {
                            failEventListener.onGetSigFail();
                        }
                    }

                    @Override
                    public void onRecv(byte[] data) {
                        try {
                            // On success the signature and tiny id are passed through unchanged;
                            // the tiny id is also logged.
                            GetMidLinkMicSigRsp sigRsp = GetMidLinkMicSigRsp.parseFrom(data);
                            long tinyId = sigRsp.imsdkTinyid;
                            mAdapter.getLogger().i(TAG, "get userSig success;tinyId=" + tinyId);
                            callback.onSuccess(sigRsp.sig, sigRsp.imsdkTinyid);
                        } catch (InvalidProtocolBufferNanoException e) {
                            e.printStackTrace();
                            // A response that cannot be parsed is reported with code -1, and the
                            // fail hook is triggered as for a transport error.
                            callback.onFail(-1, "requestLinkMicSig parse exception");
                            if (failEventListener != null) {
                                failEventListener.onGetSigFail();
                            }
                        }
                    }
                });
    }

    @Override
    public void setAdapter(LinkMicBizServiceAdapter adapter) {
        // Must precede every other call, since channel and logger are cached here and the adapter
        // is used throughout.
        mAdapter = adapter;
        channel = mAdapter.getChannelInterface();
        logger = mAdapter.getLogger();
    }

    @Override
    public void setFailEventListener(FailEventListener listener) {
        // Replaces any earlier listener; null turns the fail hook off.
        failEventListener = listener;

    }

    /**
     * Copies the four LinkConfig fields into a new LinkMicConfig, replacing the previous object
     * rather than changing it.
     */
    private void saveLinkMicConfig(LinkConfig config) {
        mLinkMicConfig = new LinkMicConfig();
        mLinkMicConfig.media_type = config.mediaType;
        mLinkMicConfig.mix_type = config.mixType;
        mLinkMicConfig.play_type = config.playType;
        mLinkMicConfig.model_type = config.modelType;
    }

}
