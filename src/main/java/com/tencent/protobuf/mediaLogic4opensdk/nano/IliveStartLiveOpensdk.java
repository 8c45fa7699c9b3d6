/*
 * Holds int constants for the start-live messages in this package, grouped by name prefix. The
 * groups are command numbers such as StartOld, StartNew and EndNew; the AV_TYPE_, CHANNEL_,
 * CONTENT_, LINK_MODE_, LIVE_TYPE_, ROOM_GAME_, STREAM_TYPE_ and TYPE_ value sets; and two sets of
 * return codes. Values repeat across groups, so a number has meaning only together with the field
 * it is read from.
 */
package com.tencent.protobuf.mediaLogic4opensdk.nano;

public interface IliveStartLiveOpensdk {
    int AV_TYPE_AUDIO = 1;
    int AV_TYPE_VIDEO = 0;
    int BatchGetAnchorInfo = 18;
    int CHANNEL_BOTH = 2;
    int CHANNEL_MASTER = 0;
    int CHANNEL_SIDE = 1;
    int CONTENT_FILM = 1;
    int CONTENT_GAME = 3;
    int CONTENT_KTV_SONG = 4;
    int CONTENT_LINK_MIC = 2;
    int CONTENT_NORMAL = 0;
    int CONTENT_PANORAMIC = 5;
    int EndLinkOld = 6;
    int EndNew = 20;
    int EndOld = 2;
    int GetAnchorInfo = 16;
    int GetDomainMapInfo = 25;
    int GetLiveInfo = 3;
    int GetResolution = 32;
    int GetRtmpPushUrl = 17;
    int GetTlsSig = 21;
    int LINK_MODE_CROSS_ROOM = 0;
    int LINK_MODE_PK_ROOM = 1;
    int LIVE_TYPE_CO_PLAY = 6;
    int LIVE_TYPE_NORMAL = 4;
    int LIVE_TYPE_PRIVATE = 5;
    int MEDIA_LOGIC4OPENSDK = 20481;
    int OP_START = 1;
    int OP_STOP = 2;
    /**
     * RET_ codes lie between 0 and 19, with RET_OK at 0. The value 18 here is also
     * BatchGetAnchorInfo, so a result must be matched against this group alone.
     */
    int RET_ADD_ACTION = 18;
    int RET_CREATE_VID_FAILED = 3;
    int RET_DB_OP_ERROR = 7;
    int RET_GEN_ERR = 1;
    int RET_GET_CDN_ADDR_FAILED = 2;
    int RET_LIVING_REQ_BW_OVERLOAD = 16;
    int RET_OK = 0;
    int RET_PARAMETER_INVALID = 4;
    int RET_QUEUE_INFO_ERROR = 8;
    int RET_RDS_GET_VGR_FAILED = 6;
    int RET_RDS_GET_VS_FAILED = 5;
    int RET_SUBCMD_NOT_SUPPORT = 9;
    int RET_SigKeyNotExist = 19;
    int RET_TIMEOUT = 17;
    int ROOM_GAME_1V1_CALL = 5001;
    int ROOM_GAME_KTV = 2001;
    int ROOM_GAME_NORMAL = 0;
    int ROOM_GAME_NOW_FRIEND = 10001;
    int ROOM_GAME_TENCENT_LIVE = 10010;
    int ROOM_GAME_WOSHIWODI = 3001;
    int ROOM_GAME_ZHUAWAWA = 4001;
    int RecordLiveCode = 22;
    int STREAM_TYPE_H264 = 0;
    int STREAM_TYPE_H265 = 1;
    int SetPriv = 24;
    int StartLinkMic = 7;
    int StartLinkOld = 5;
    int StartNew = 19;
    int StartOld = 1;
    int StopCoPlay = 4;
    int StopLinkMic = 8;
    int Supervision = 9;
    int TYPE_NOWSDK = 0;
    int TYPE_OPENSDK = 1;
    int TYPE_RTMP = 2;
    /**
     * The lower-case ret_ codes occupy a separate range, 10000 to 10010, so they never clash with
     * the RET_ codes above.
     */
    int ret_ckv_err = 10001;
    int ret_datasvr_err = 10003;
    int ret_invalid_status_err = 10006;
    int ret_net_err = 10010;
    int ret_params_err = 10008;
    int ret_pb_err = 10009;
    int ret_redis_err = 10002;
    int ret_uin_equal_err = 10005;
    int ret_uin_zero_err = 10004;
    int ret_batch_query_exceed = 10007;
    int ret_unknow = 10000;
}
