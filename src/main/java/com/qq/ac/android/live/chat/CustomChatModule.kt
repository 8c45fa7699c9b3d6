/*
 * Receives custom push messages for a live room's chat, turns them into typed chat rows, and
 * attaches the local user's level and fan-club details to outgoing messages. A push receiver
 * registered in onEnterRoom parses each payload and keeps only one command. It decodes that
 * payload's JSON text with Gson into ChatMsg and passes it to the listener tagged with
 * MSG_TYPE_CUSTOM. transMessageToChatData later recognizes that tag and routes by user action to a
 * builder that fills a shared set of display fields. getMessageExtData reads the services fetched
 * in onEnterRoom and reuses one ExtData and two JSON objects across calls.
 */
package com.qq.ac.android.live.chat

import android.content.Context
import android.graphics.Color
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.audiencerank.service.RoomAudienceServiceImpl
import com.qq.ac.android.live.chat.data.ClubFanEnterRoomMessageData
import com.qq.ac.android.live.chat.data.CustomBaseChatMessageData
import com.qq.ac.android.live.chat.data.EnterRoomMessageData
import com.qq.ac.android.live.chat.data.FansRankUpMessageData
import com.qq.ac.android.live.chat.data.FollowMessageData
import com.qq.ac.android.live.chat.data.NobleLevelUpMessageData
import com.qq.ac.android.live.noble.LiveUserExtInfoService
import com.qq.ac.android.live.proto.LiveProto
import com.qq.ac.android.live.roominfo.RoomInfoService
import com.tencent.falco.base.libapi.channel.PushCallback
import com.tencent.falco.base.libapi.channel.helper.MsgExtInfo
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.utils.LiveClientTypeUtil
import com.tencent.ilive.audiencepages.room.bizmodule.AudChatModule
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.UIChatUidInfo
import com.tencent.ilivesdk.messageservice_interface.model.MessageData
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface
import org.json.JSONObject
import java.io.Serializable

class CustomChatModule : AudChatModule() {

    //room engine service
    private var loginService: LoginServiceInterface? = null
    private var audienceService: RoomAudienceServiceImpl? = null
    private var userExtInfoService: LiveUserExtInfoService? = null
    private var appGeneralInfoService: AppGeneralInfoService? = null
    private var roomInfoService : RoomInfoService?=null

    private val gson: Gson = Gson()

    /**
     * Every non-guest getMessageExtData call returns this same instance. onCreate sets its app id
     * and id once, and each call overwrites only mValue.
     */
    private val extData = MessageData().ExtData()
    /**
     * Rebuilt in place on each call, so keys from an earlier call stay unless they are overwritten
     * or removed, as fans_club_info is.
     */
    private val userLevelInfo = JSONObject()
    private val fansClubInfo = JSONObject()


    override fun onCreate(context: Context) {
        super.onCreate(context)
        appGeneralInfoService = getRoomEngine().getService(AppGeneralInfoService::class.java)
        // A missing general info service or client type falls back to 0 before the app id lookup.
        extData.mAppId = LiveClientTypeUtil.getAppIdFromClientType(appGeneralInfoService?.getClientType()?:0)
        extData.mId = 0xff01

    }

    override fun onEnterRoom(isFirstEnter: Boolean) {
        super.onEnterRoom(isFirstEnter)
        //请求roomPushService
        val rePushService = getRoomEngine().getService(RoomPushServiceInterface::class.java)
        val initCmd = 214
        rePushService.createRoomPushReceiver().init(initCmd, object : PushCallback {

            override fun onRecv(type: Int, bytes: ByteArray, msgExtInfo: MsgExtInfo) {
                // Payloads are dropped unless the envelope's cmd equals 5. Any parse or JSON
                // failure is caught and logged, so one bad push does not escape the callback.
                try {
                    val data = LiveProto.ExtData.parseFrom(bytes)
                    if (data.cmd == 5) {//处理自定义消息
                        val msg = data.data.toStringUtf8()
                        val chatMsg = gson.fromJson(msg, ChatMsg::class.java)
                        val newMessage = newCustomMessageData(chatMsg, msgExtInfo)
                        receiveMessageListener.onMessageReceive(newMessage)
                    }
                } catch (e: Exception) {
                    Log.e("CustomChatModule", e.message)
                }
            }
        })
        // The cast throws if the engine supplies a different audience implementation. These
        // services are fetched only here, so getMessageExtData returns an empty list until the
        // room has been entered.
        audienceService = getRoomEngine().getService(RoomAudienceServiceInterface::class.java) as RoomAudienceServiceImpl
        loginService = getRoomEngine().getService(LoginServiceInterface::class.java)
        userExtInfoService = getRoomEngine().getService(LiveUserExtInfoService::class.java)
        roomInfoService = getRoomEngine().getService(RoomInfoService::class.java)
    }

    /**
     * The MSG_TYPE_CUSTOM tag set here is what transMessageToChatData checks to send this message
     * back through dispatchChatMessage.
     */
    private fun newCustomMessageData(msg: ChatMsg , msgExtInfo: MsgExtInfo): CustomMessageData {
        val data = CustomMessageData(msg)
        data.mMessageType = MSG_TYPE_CUSTOM
        data.mMsgExtInfo = msgExtInfo
        return data
    }

    private fun dispatchChatMessage(data: CustomMessageData): ChatMessageData? {
        // An absent user_action becomes the empty string and, like any unlisted action, yields
        // null.
        return when (data.chatMsg.getUserAction()) {
            "level_up" -> buildNobleLevelUpData(data.chatMsg) // 贵族升级的聊天数据
            "enter_room" -> buildEnterRoomData(data.chatMsg) // 贵族进入房间的聊天数据·
            "follow" -> buildFollowData(data.chatMsg) // 关注主播的聊天数据
            "fans_rank_up" -> buildFansRankUpData(data.chatMsg) // 粉丝排名提升的聊天数据
            "fans_enter_room" -> buildClubFanEnterRoomData(data.chatMsg)
            else -> null
        }
    }

    private fun buildNobleLevelUpData(msg: ChatMsg): ChatMessageData? {
        // Only a noble_state of 2 counts as valid; otherwise no row is built.
        if (!msg.isUserNobleValid) return null
        val data = NobleLevelUpMessageData()
        fillChatMessageData(data, msg)
        return data
    }

    private fun buildEnterRoomData(msg: ChatMsg): ChatMessageData? {
        if (!msg.isUserNobleValid) return null //非贵族进房不需要展示
        val data = EnterRoomMessageData()
        fillChatMessageData(data, msg)
        return data
    }

    private fun buildFollowData(msg: ChatMsg): ChatMessageData {
        val data = FollowMessageData()
        fillChatMessageData(data, msg)
        return data
    }

    private fun buildFansRankUpData(msg: ChatMsg): ChatMessageData {
        val data = FansRankUpMessageData()
        fillChatMessageData(data, msg)
        return data
    }

    private fun buildClubFanEnterRoomData(msg: ChatMsg): ChatMessageData {
        val data = ClubFanEnterRoomMessageData()
        fillChatMessageData(data, msg)
        return data
    }

    private fun fillChatMessageData(data: CustomBaseChatMessageData, msg: ChatMsg) {
        data.speakerInfo = data.SpeakerInfo().apply {
            // A missing uid or uin reaches here as 0 or the empty string from ChatMsg, so the
            // speaker id is built even for incomplete user info.
            speakId = UIChatUidInfo(msg.userUid, LiveManager.resolveQQ(msg.userBusinessUin), 16610)
            speakerName = msg.userName
            clientType = speakId.initialClientType
        }
        // For example, noble_state 1 with noble_level 5 gives 0, while state 2 with level 5 gives
        // 5.
        data.defaultColor = if (msg.isUserNobleValid) msg.userNobleLevel else 0
        data.text = msg.userNobleName
        data.color = msg.userFansRank
        data.extra = msg.fanClubName//粉丝团名字
        // An empty or malformed fan club color makes parseColor throw, and the catch turns it into
        // 0.
        data.iconId = try { Color.parseColor(msg.fanClubColor) } catch (e: Exception) { 0 }
        //粉丝团名字的颜色
        data.rankId = msg.fanClubUserLevel
        data.levelId = msg.fanClubUserGrade
    }

    override fun transMessageToChatData(msgData: MessageData?): ChatMessageData? {
        // Both the type code and the runtime class must match. Any other message, including null,
        // goes to the base conversion.
        if (msgData != null && msgData.mMessageType == MSG_TYPE_CUSTOM && msgData is CustomMessageData) {
            return dispatchChatMessage(msgData)
        }
        return super.transMessageToChatData(msgData)
    }


    override fun getMessageExtData(): ArrayList<MessageData.ExtData> {
        // The != false test is true when isGuest is true and also when loginService is still null,
        // so both cases get an empty list.
        if (loginService?.isGuest != false) {
            return arrayListOf()
        } else {
            userLevelInfo.put("nobleLevel", userExtInfoService?.nobleLevel)
            // With no login info the uid falls back to 0, and a null rank from the audience
            // service is written as 0.
            userLevelInfo.put("fansLevel", audienceService?.getRankByUin(loginService?.loginInfo?.uid?:0)?: 0)
            // The club fields are written only for fan club members. Both JSON objects are reused
            // across calls; the club info is removed while the user is not a member.
            if (roomInfoService!=null&&roomInfoService!!.isFanClubMember){
                fansClubInfo.put("fans_club_name",roomInfoService?.clubName)
                fansClubInfo.put("fans_club_color",roomInfoService?.clubColor)
                fansClubInfo.put("fans_grade",roomInfoService?.fanGrade)
                fansClubInfo.put("fans_level",roomInfoService?.fansLevel)
                fansClubInfo.put("fans_danmu_color",roomInfoService?.colorfulBarrage)
                userLevelInfo.put("fans_club_info",fansClubInfo)
            } else {
                userLevelInfo.remove("fans_club_info")
            }
            // The JSON text is encoded as UTF-8 bytes and replaces the previous value on the
            // shared extData.
            extData.mValue = userLevelInfo.toString().toByteArray()
            return arrayListOf(extData)
        }
    }



    /**
     * Gson fills these fields from the JSON, with nick_name mapped onto nickname.
     */
    open inner class UserInfo : Serializable {
        val uid: Long? = null
        val uin: String? = null
        @SerializedName("nick_name")
        var nickname: String? = null
    }


    inner class UserInfoWithLevel : UserInfo() {
        @SerializedName("noble_name")
        var nobleName: String? = null
        @SerializedName("noble_state")
        val nobleState: Int? = null
        @SerializedName("noble_level")
        var nobleLevel: Int? = 0
        /**
         * Without a SerializedName the JSON key is rank itself. Its value ends up in the chat
         * row's color field.
         */
        var rank: Int? = 0
        @SerializedName("fans_club_color")
        var fansClubColor: String? = null
        @SerializedName("fans_club_name")
        var fansClubName: String? = null
        @SerializedName("fans_grade")
        var fansGrade: Int? = null
        @SerializedName("fans_level")
        var fansLevel: Int? = null
    }

    /**
     * Wraps the decoded payload behind getters that replace every missing value with 0, 0L or the
     * empty string, so the builders never handle null.
     */
    inner class ChatMsg : Serializable {
        @SerializedName("user_info")
        private var userInfo: UserInfoWithLevel? = null
        @SerializedName("anchor_info")
        private var anchorInfo: UserInfo? = null
        @SerializedName("user_action")
        private var userAction: String? = null

        val anchorName get() = anchorInfo?.nickname ?: ""

        fun getUserAction(): String = userAction ?: ""

        val userNobleLevel get() = userInfo?.nobleLevel ?: 0

        /**
         * Compares the nullable state with 2, so a missing user_info or noble_state gives false.
         */
        val isUserNobleValid get() = userInfo?.nobleState == 2

        val userName get() = userInfo?.nickname ?: ""

        val userUid get() = userInfo?.uid ?: 0L

        val userBusinessUin get() = userInfo?.uin ?: ""

        val userNobleName get() = userInfo?.nobleName ?: ""

        val userFansRank get() = userInfo?.rank ?: 0

        val fanClubName get() = userInfo?.fansClubName ?: ""

        val fanClubUserLevel get() = userInfo?.fansLevel ?: 0

        val fanClubColor get() = userInfo?.fansClubColor ?: ""

        val fanClubUserGrade get() = userInfo?.fansGrade ?: 0


    }

    companion object {
        /**
         * Set on wrapped push messages and checked in transMessageToChatData to tell them apart
         * from other message types.
         */
        private const val MSG_TYPE_CUSTOM = 101
    }
}
