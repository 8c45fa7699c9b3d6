/*
 * Coordinates editing a user profile: a newly chosen avatar is uploaded first, then nickname and
 * brief changes are sent in a separate request, and results go to the view on the main thread.
 * setHeaderUrl starts the avatar upload when the network is available, and uploadState tracks that
 * upload through normal, in-progress, failed and success. If updateProfile runs while the upload
 * is unfinished, it sets pendingSave and waits. The upload callback then calls updateProfile again
 * once the picture URL is known. Both requests run on the IO thread and change this object's state
 * only from their main-looper callbacks.
 */
package com.qq.ac.android.user.edit

import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.presenter.BasePresenter
import com.qq.ac.android.utils.LogUtil
import rx.Subscription
import rx.functions.Action1

class EditProfilePresenter(private val flags: Int,
                           private val nickName: String?,
                           private val originHeader: String?,
                           private val brief: String,
                           private val view: IEditProfileContract.IView):BasePresenter(),IEditProfileContract.IPresenter {

    companion object {
        private val UPLOAD_NORMAL = 0
        private val UPLOAD_ING = 1
        private val UPLOAD_FAILED = 2
        private val UPLOAD_SUCCESS = 3
        private val TAG = "EditProfilePresenter"
    }

    private var model = EditProfileModel()
    private var uploadSubscription: Subscription? = null
    private var updateSubscription: Subscription? = null
    private var uploadState = UPLOAD_NORMAL
    /**
     * Set when a save is requested before the avatar upload has finished; the upload callback
     * reads it to decide whether to replay updateProfile.
     */
    private var pendingSave = false
    /**
     * Filled only by a successful avatar upload and passed to uploadUserInfo; it stays null when
     * no avatar was uploaded.
     */
    private var headerPicUrl: String? = null
    private var newNickName: String? = null
    private var newBrief: String? = null
    private var headerPath: String = ""

    /**
     * The constructor's flags pack three booleans: bit 0 here, bit 1 for isSaving and bit 2 for
     * isIntroduceChanged. For example, flags 5 (binary 101) makes this and isIntroduceChanged true
     * and isSaving false.
     */
    override fun isNickNameValid():Boolean {
        return (flags and 0x01) == 0x01
    }

    override fun isSaving():Boolean {
        return (flags shr 1 and 0x01) == 0x01
    }

    override fun isIntroduceChanged():Boolean {
        return (flags shr 2 and 0x01) == 0x01
    }

    override fun setHeaderUrl(headerPath:String) {
        this.headerPath = headerPath
        val netManager = NetWorkManager.getInstance()
        if (netManager.isNetworkAvailable()) {
            uploadHeaderPic()
        } else {
            // With no network, no request is made; marking the state failed makes the next
            // updateProfile retry the upload and wait for it.
            uploadState = UPLOAD_FAILED
        }
    }

    override fun getNickName():String {
        return nickName ?: ""
    }

    override fun getIntroduce():String {
        return originHeader ?: ""
    }

    override fun getHeaderUrl():String {
        return brief ?: ""
    }

    override fun onDestroy() {
        uploadSubscription?.unsubscribe()
    }

    override fun checkProfileChanged(nickName:String?, header:String?):Boolean {
        if (getNickName() != (nickName ?: "")) {
            return true
        }
        if (getHeaderUrl() != header ?: "") {
            return true
        }
        // An avatar that was picked counts as a change in every non-normal state, including a
        // failed upload.
        return uploadState != UPLOAD_NORMAL
    }

    override fun updateProfile(nickName:String?, brief:String?) {
        // An unchanged nickname stays the empty string, while an unchanged brief is set to null
        // below.
        newNickName = ""
        newBrief = ""
        // Cancels an earlier update still in flight, so only the latest request's result reaches
        // the view.
        updateSubscription?.unsubscribe()
        if (getNickName() != nickName?:"") {
            newNickName = nickName
        }
        if (getHeaderUrl() != brief?:"") {
            newBrief = brief
        } else {
            newBrief = null
        }

        // Both UPLOAD_NORMAL and UPLOAD_SUCCESS fall through to the else branch and send the
        // update at once.
        when(uploadState) {
            UPLOAD_ING -> {
                pendingSave = true  // 等待上传结果回来
            }
            UPLOAD_FAILED -> {
                pendingSave = true  // 等待上传结果回来
                uploadHeaderPic() // 上传失败, 再次尝试上传
            }
            else -> {
                pendingSave = false
                updateSubscription = model.uploadUserInfo(headerPicUrl, newNickName, newBrief).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(Action1 {
                    if (it.isSuccess) {
                        val originHeader = it.originHeader ?: ""
                        val headerThumbnail = it.headerThumbnail ?: ""
                        view.showUserInfo(originHeader, headerThumbnail)
                    } else {
                        LogUtil.errorWithTag(TAG, "updateProfile failed")
                        view.showError(it.errorCode, it.errorMsg)
                    }
                }, Action1 {
                    LogUtil.errorWithTag(TAG, it.message)
                    // A thrown error has no server code, so 0 is passed with the exception
                    // message.
                    view.showError(0, it.message)
                })
            }
        }
    }

    fun saveProfile() {
        // Runs after an upload fails. A waiting save is dropped and the state is reset. With no
        // save waiting, the upload is marked failed, so the next save issues it again.
        if (pendingSave) {
            // 上传头像失败
            uploadState = UPLOAD_NORMAL
            pendingSave = false
            view.showToast(getIntroduce())
        } else {
            uploadState = UPLOAD_FAILED
        }
    }

    fun uploadHeaderPic() {
        // Drops any earlier upload so its late result cannot overwrite uploadState or
        // headerPicUrl.
        uploadSubscription?.unsubscribe()
        uploadState = UPLOAD_ING
        uploadSubscription = model.uploadHeaderPic(headerPath).subscribeOn(getIOThread()).observeOn(getMainLooper()).subscribe(Action1 {
            if (it != null && it.isSuccess) {
                uploadState = UPLOAD_SUCCESS
                headerPicUrl = it.picUrl
                if (pendingSave) {
                    // uploadState is now UPLOAD_SUCCESS, so this replay takes the direct-send
                    // branch and clears pendingSave.
                    updateProfile(newNickName, newBrief)
                }
            } else {
                LogUtil.errorWithTag(TAG, "uploadHeaderPic failed")
                // A null result and an unsuccessful result are handled the same way as a thrown
                // error.
                saveProfile()
            }
        }, Action1 {
            LogUtil.errorWithTag(TAG, it.message)
            saveProfile()
        })
    }
}
