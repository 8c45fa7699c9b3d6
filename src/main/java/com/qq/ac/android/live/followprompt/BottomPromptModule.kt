/*
 * Shows a bottom prompt in a live room: a follow prompt while LiveManager.isHostUin is false for
 * the anchor's businessUid, and a join-fan-club prompt once it is true (the logs call this
 * followed). All timed checks go through one Handler. Each schedule clears pending callbacks
 * first, and hiding the room, destroying the activity, or a re-login that finds the anchor
 * followed also clear them. Delayed tasks check again for follow state, open DialogFragments and
 * the soft keyboard before showing anything. EventBus follow-state events hide the prompt and,
 * after a follow, try the fan-club prompt, which joinClubPromptShown limits.
 */
package com.qq.ac.android.live.followprompt

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.qq.ac.android.live.LiveManager
import com.qq.ac.android.live.R
import com.qq.ac.android.live.ShowGiftPanelEvent
import com.qq.ac.android.live.eventbus.FollowStateChangeEvent
import com.qq.ac.android.live.roominfo.RoomInfoService
import com.tencent.falco.base.libapi.login.LoginObserver
import com.tencent.falco.base.libapi.login.LoginServiceInterface
import com.tencent.falco.base.libapi.toast.ToastInterface
import com.tencent.falco.utils.KeyboardUtil
import com.tencent.falco.utils.NetworkUtil
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BottomPromptModule : RoomBizModule() {

    /**
     * Looked up in onCreate and null until then; canShowJoinFanClubPrompt treats null as having no
     * club.
     */
    private var roomInfoService: RoomInfoService? = null
    private var bottomPromptComponent: BottomPromptComponent? = null
    /**
     * Set after the fan-club prompt shows and cleared only when the room becomes invisible, so the
     * prompt appears at most once per visible period.
     */
    private var joinClubPromptShown = false
    /**
     * Handler() binds to the looper of the thread that creates it. Every delayed prompt check
     * queues here, so removeCallbacksAndMessages(null) cancels all pending ones.
     */
    private val handler: Handler = Handler()

    /**
     * Added in onCreate and removed in onDestroy. After a re-login that finds the anchor followed,
     * it cancels pending tasks and hides the current prompt; a failed login is ignored.
     */
    private val loginObserver: LoginObserver = object : LoginObserver {
        override fun onLoginSuccess() {
            val anchorInfo = roomBizContext.anchorInfo ?: return
            val hostUin = anchorInfo.businessUid
            if (LiveManager.isHostUin(hostUin)) {
                Log.d("BottomPromptModule", "onLoginSuccess! anchor has followed")
                handler.removeCallbacksAndMessages(null)
                bottomPromptComponent?.hide()
            }
        }

        override fun onLoginFail() = Unit
    }

    override fun onCreate(context: Context?) {
        super.onCreate(context)
        // The prompt view is built into the prompt_follow_anchor_slot view of rootView. Other
        // methods use ?. on it, so they do nothing if it is null.
        bottomPromptComponent = componentFactory.getComponent(BottomPromptComponent::class.java)
            .setRootView(rootView.findViewById(R.id.prompt_follow_anchor_slot))
            .build()
        bottomPromptComponent?.setOnElementClickListener(object : BottomPromptComponent.OnElementClickListener {
            override fun onAvatarClick() {
                val hostUin = roomBizContext.anchorInfo?.businessUid.orEmpty()
                LiveManager.openBusinessChat(context!!, hostUin)
            }

            // With no network it shows a toast and stops. FOLLOW calls LiveManager.checkUinState
            // with true and reports a follow click. Any other type opens the gift panel through
            // the room event bus, hides the prompt and reports a follow_group click.
            override fun onButtonClick(promptType: PromptType) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    liveEngine.getService(ToastInterface::class.java)
                        .showToast("通往二次元的网络故障啦")
                    return
                }
                if (promptType == PromptType.FOLLOW) {
                    LiveManager.checkUinState(roomBizContext.anchorInfo?.businessUid.orEmpty(), true) {

                    }
                    LiveManager.reportButtonClick(
                        "follow",
                        "follow",
                    )
                } else {
                    event.post(ShowGiftPanelEvent())
                    bottomPromptComponent?.hide()
                    LiveManager.reportButtonClick(
                        "follow_group",
                        "follow_group",
                    )
                }
            }
        })
        // Paired with unregister in onDestroy; without that, EventBus would keep a reference to
        // this module.
        EventBus.getDefault().register(this)
        roomInfoService = roomEngine.getService(RoomInfoService::class.java)
        userEngine.getService(LoginServiceInterface::class.java).addRoomReLoginObserver(loginObserver)
    }

    /**
     * Schedules whether or not entry succeeded, because isSuccess is not checked.
     */
    override fun onEnterRoom(isSuccess: Boolean) {
        super.onEnterRoom(isSuccess)
        schedulePrompt()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        userEngine.getService(LoginServiceInterface::class.java).removeRoomReLoginObserver(loginObserver)
    }

    /**
     * Runs on the main thread. Events for other uids are ignored. For the anchor, the prompt is
     * hidden in every case, and a follow goes straight to the fan-club checks without any delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowStateChange(event: FollowStateChangeEvent) {
        if (event.uid == roomBizContext.anchorInfo?.businessUid) {
            bottomPromptComponent?.hide()
            if (event.isFollowed) {
                // 关注后展示进群提示
                showJoinFanClubPrompt()
            }
        }
    }

    /**
     * Clearing first leaves at most one pending task, so repeated calls from onEnterRoom and
     * onVisibleToUser do not stack prompts. Nothing is scheduled while anchorInfo is null.
     */
    private fun schedulePrompt() {
        handler.removeCallbacksAndMessages(null)
        val anchorInfo = roomBizContext.anchorInfo ?: return
        val hostUin = anchorInfo.businessUid
        if (LiveManager.isHostUin(hostUin)) {
            // 已关注状态进群提示
            scheduleFanClubPrompt()
        } else {
            // 未关注状态关注提示
            scheduleFollowPrompt()
        }
    }

    override fun onActivityDestroy(owner: LifecycleOwner?) {
        super.onActivityDestroy(owner)
        // 防止onActivityDestroy时仍然在主线程中队列中
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Hiding resets joinClubPromptShown, so the fan-club prompt may show again when the room
     * becomes visible once more.
     */
    override fun onVisibleToUser(isVisible: Boolean) {
        super.onVisibleToUser(isVisible)
        if (isVisible) {
            schedulePrompt()
        } else {
            bottomPromptComponent?.hide()
            joinClubPromptShown = false
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * State is checked again when the task runs, because follow state, dialogs or the keyboard may
     * change while it waits. The checks run in order: still not followed, no DialogFragment,
     * keyboard hidden.
     */
    private fun scheduleFollowPrompt() {
        handler.postDelayed({
            val anchorInfo = roomBizContext.anchorInfo ?: return@postDelayed
            val hostUin = anchorInfo.businessUid
            if (LiveManager.isHostUin(hostUin)) {
                Log.d("BottomPromptModule", "anchor has followed")
                return@postDelayed
            }
            if (hasDialogFragment()) {
                Log.d("BottomPromptModule", "Dialog Already Showed")
                return@postDelayed
            }

            // Context must be an Activity here, as the cast requires.
            if (context != null && KeyboardUtil.isKeyboardShown(context as Activity)) {
                Log.d("BottomPromptModule", "Input Mode")
                return@postDelayed
            }
            bottomPromptComponent?.showPrompt(PromptType.FOLLOW, roomBizContext.anchorInfo.headUrl, roomBizContext.anchorInfo.nickName)
        }, LiveManager.getUserId())
    }

    /**
     * Mirrors scheduleFollowPrompt with the follow check inverted. It ends in
     * showJoinFanClubPrompt, which applies its own club checks.
     */
    private fun scheduleFanClubPrompt() {
        handler.postDelayed({
            val anchorInfo = roomBizContext.anchorInfo ?: return@postDelayed
            val hostUin = anchorInfo.businessUid
        if (!LiveManager.isHostUin(hostUin)) {
            Log.d("BottomPromptModule", "anchor not follow")
            return@postDelayed
        }
            if (hasDialogFragment()) {
                Log.d("BottomPromptModule", "Dialog Already Showed")
                return@postDelayed
            }

            if (KeyboardUtil.isKeyboardShown(context as Activity)) {
                Log.d("BottomPromptModule", "Input Mode")
                return@postDelayed
            }
            showJoinFanClubPrompt()
        }, LiveManager.getLiveRoomId())
    }

    /**
     * Only the activity's top-level supportFragmentManager fragments are examined, so a
     * DialogFragment held by a child fragment manager is not found. A context that is not a
     * FragmentActivity always gives false.
     */
    private fun hasDialogFragment(): Boolean {
        val activity = context
        if (activity is FragmentActivity) {
            val fragments = activity.supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is DialogFragment) {
                    Log.d("BottomPromptModule", "find DialogFragment ${fragment.javaClass.name}")
                    return true
                }
            }
        }
        return false
    }

    /**
     * The prompt text is the viewer's own nick from UserInfoServiceInterface, while the follow
     * prompt uses the anchor's nickName.
     */
    private fun showJoinFanClubPrompt() {
        if (canShowJoinFanClubPrompt()) {
            // 已经关注状态进群提示
            bottomPromptComponent?.showPrompt(PromptType.JOIN_FAN_CLUB, roomBizContext.anchorInfo.headUrl, (userEngine.getService(UserInfoServiceInterface::class.java) as UserInfoServiceInterface).selfInfo.nick)
            joinClubPromptShown = true
        }
    }

    /**
     * Refuses when the room has no club or the service is null, when the viewer is already a
     * member, or when the prompt was already shown this visible period. For example, hasClub true,
     * isFanClubMember false and joinClubPromptShown false returns true.
     */
    private fun canShowJoinFanClubPrompt(): Boolean {
        if (roomInfoService?.hasClub() != true) {
            Log.d("BottomPromptModule", "don't have fan club")
            return false
        }
        if (roomInfoService?.isFanClubMember == true) {
            Log.d("BottomPromptModule", "has already in club")
            return false
        }
        if (joinClubPromptShown) {
            Log.d("BottomPromptModule", "JoinClubPrompt has showed")
            return false
        }
        return true
    }
}
