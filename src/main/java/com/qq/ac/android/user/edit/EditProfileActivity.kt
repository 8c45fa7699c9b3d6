/*
 * Runs the screen where a user edits their nickname, brief and header picture. launch packs three
 * boolean options into one int extra, and onNewCreate passes that int and the starting values to
 * EditProfilePresenter. The views must be bound before the listeners and initView use these
 * lateinit fields. Saving goes from the save button through network and empty-name checks and a
 * confirm dialog to presenter.updateProfile. The IView callbacks showUserInfo, showError and
 * showToast then hide the loading view. Leaving goes through the overridden finish, which asks
 * before discarding changes; finishActivity closes the screen without that check.
 */
package com.qq.ac.android.user.edit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.qq.ac.android.R
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.imageload.ImageLoaderHelper
import com.qq.ac.android.library.manager.NetWorkManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.user.UpdateProfileSuccessEvent
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.utils.Utils
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.RoundImageView
import com.qq.ac.android.view.activity.BaseActionBarActivity
import com.qq.ac.android.view.fragment.dialog.CommonDialog

import org.greenrobot.eventbus.EventBus

class EditProfileActivity : BaseActionBarActivity(), View.OnClickListener, IEditProfileContract.IView {

    private lateinit var presenter: IEditProfileContract.IPresenter
    private lateinit var backBtn: View
    private lateinit var saveBtn: View
    private lateinit var backgroundImgView: ImageView
    private lateinit var headerContainer: ViewGroup
    private lateinit var headerView: RoundImageView
    private lateinit var nickNameEditView: EditText
    private lateinit var nickNameClearView: View
    private lateinit var nickNameCurrentCountView: TextView
    private lateinit var nickNameTotalCountView: TextView
    private lateinit var briefEditView: EditText
    private lateinit var briefClearView: View
    private lateinit var loadingView: LoadingCat
    /**
     * Set on the first focus of the nickname field, so the space and length filters are appended
     * once and not stacked again on every later focus.
     */
    private var nickNameFilterApplied = false
    override fun onNewCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_profile)
        // A missing extra gives 0, which means every flag packed by launch is off.
        val editable = intent.getIntExtra(KEY_EDITABLE, 0)
        val nickname = intent.getStringExtra(KEY_NICK_NAME)
        val headerUrl = intent.getStringExtra(KEY_HEADER_URL)
        val brief = intent.getStringExtra(KEY_BRIEF)
        // The presenter keeps the starting values and the option flags, and every later change
        // check compares against them.
        presenter = EditProfilePresenter(editable, nickname, headerUrl, brief, this)
        bindViews()
        initListener()
        initView()
    }

    /**
     * Overridden so that every finish() call, including the back button, first asks the presenter
     * whether the nickname or trimmed brief differ and shows the discard dialog if they do. Code
     * that must close without asking calls finishActivity instead.
     */
    override fun finish() {
        if (presenter.checkProfileChanged(getNickName(), getTrimmedBrief())) {
            showDiscardDialog()
        } else {
            finishActivity()
        }
    }

    /**
     * Runs after the request made in checkStoragePermission. If the permission is granted, the
     * album opens. If it is denied and no rationale should be shown, for example after the user
     * chose not to be asked again, a storage-permission toast explains the refusal.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_WRITE_STORAGE ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIHelper.openAlbumSingleSelect(activity)
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastHelper.showCurrentAlertRes(R.string.permission_storage)
                    }
                }
        }
    }

    private fun checkStoragePermission(): Boolean {
        // 0 is the value of PackageManager.PERMISSION_GRANTED. On false the caller does nothing
        // more, and onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_WRITE_STORAGE)
            return false
        }
        return true
    }

    private fun bindViews() {
        backBtn = findViewById(R.id.back_btn)
        saveBtn = findViewById(R.id.save_btn)
        backgroundImgView = findViewById(R.id.bg_container)
        headerContainer = findViewById(R.id.header_container)
        headerView = findViewById(R.id.user_header_pic)
        nickNameEditView = findViewById(R.id.nick_name_edit)
        nickNameClearView = findViewById(R.id.nick_name_clear)
        nickNameCurrentCountView = findViewById(R.id.nick_name_current_length)
        nickNameTotalCountView = findViewById(R.id.nick_name_total_length)
        briefEditView = findViewById(R.id.brief_edit)
        briefClearView = findViewById(R.id.brief_clear)
        loadingView = findViewById(R.id.loading_view)
    }

    /**
     * The background comes from the intent extra, the header image from presenter.getIntroduce()
     * and the brief text from presenter.getHeaderUrl(). The counters and clear buttons stay hidden
     * until a field gains focus. applyEditability runs last, so locking applies to the fields once
     * they are filled.
     */
    private fun initView() {
        var bgUrl = intent.getStringExtra(KEY_BACKGROUND_URL)
        ImageLoaderHelper.getDefault().loadImageWithPlaceholder(this, bgUrl, backgroundImgView, R.drawable.bg_vpcenter)
        ImageLoaderHelper.getDefault().loadImageWithPlaceholder(this, presenter.getIntroduce(), headerView, R.drawable.header_unlogin)
        nickNameEditView.setText(presenter.getNickName())
        briefEditView.setText(presenter.getHeaderUrl())
        nickNameTotalCountView.visibility = View.GONE
        nickNameCurrentCountView.visibility = View.GONE
        nickNameClearView.visibility = View.GONE
        briefClearView.visibility = View.GONE
        loadingView.setHalfTransparent()
        applyEditability()
    }

    /**
     * Calls the Activity's own finish, skipping the unsaved-changes check in the override.
     */
    private fun finishActivity() {
        super.finish()
    }

    override fun showError(errorCode: Int?, errorInfo: String?) {
        loadingView.hide()
        // If the server gives no message, a fixed fallback warning is shown. A null errorCode is
        // logged as 0.
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastHelper.showCurrentWarningToast(errorInfo)
        } else {
            ToastHelper.showCurrentWarningToast("修改失败")
        }
        LogUtil.errorWithTag("EditProfileActivity", "update profile failed ErrorCode = ${errorCode?:0}")
    }

    /**
     * Called after a successful save. A field equal to its starting value is sent as null in the
     * event, so listeners update only what changed. It closes through finishActivity so the
     * discard dialog does not appear.
     */
    override fun showUserInfo(origHeader: String, thumbHeader: String) {
        loadingView.hide()
        val nickName = if (presenter.getNickName().contentEquals(getNickName())) null else getNickName()
        val brief = if (presenter.getHeaderUrl().contentEquals(getTrimmedBrief())) null else getTrimmedBrief()
        EventBus.getDefault().post(UpdateProfileSuccessEvent(nickName, brief, origHeader, thumbHeader))
        setResult(Activity.RESULT_OK)
        finishActivity()
    }

    /**
     * Removes only ASCII spaces at both ends, not tabs or other whitespace. For example, "  ab "
     * gives start 2 and end 4, so the result is "ab".
     */
    private fun getTrimmedBrief(): String {
        var brief = briefEditView.editableText.toString()
        if (TextUtils.isEmpty(brief)) {
            return brief
        }
        var start = 0
        var end = brief.length
        for (i in 0 until end) {
            if (brief[i] == ' ') {
                start += 1
            } else {
                break
            }
        }
        // The loop stops at start, so an all-space brief like "   " leaves start and end both 3
        // and returns an empty string.
        for (i in end - 1 downTo start) {
            if (brief[i] == ' ') {
                end -= 1
            } else {
                break
            }
        }
        brief = brief.substring(start, end)
        return brief
    }

    private fun getNickName(): String {
        return nickNameEditView.editableText.toString()
    }

    /**
     * Focus is cleared first so that neither field regains the keyboard after the window hides it.
     */
    private fun hideKeyboard() {
        nickNameEditView.clearFocus()
        briefEditView.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun initListener() {
        backgroundImgView.setOnClickListener(this)
        backBtn.setOnClickListener(this)
        saveBtn.setOnClickListener(this)
        headerContainer.setOnClickListener(this)
        // setText("") goes through the TextWatcher below, so the nickname counter drops to 0.
        nickNameClearView.setOnClickListener {
            nickNameEditView.setText("")
        }
        briefClearView.setOnClickListener {
            briefEditView.setText("")
        }
        nickNameEditView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // Focus gain is reported as a click in the "name" scene, once for each time
                    // the field gains focus.
                    BeaconReportUtil.reportOnPageClick(ReportBean().apply { withReporter(this@EditProfileActivity); withScene("name"); withModule("name") })
                    nickNameCurrentCountView.visibility = View.VISIBLE
                    nickNameTotalCountView.visibility = View.VISIBLE
                    nickNameClearView.visibility = View.VISIBLE
                    // Set here as well as in the TextWatcher, because the counter was hidden and
                    // must show the current length at once.
                    nickNameCurrentCountView.text =  nickNameEditView.text.length.toString()
                    if (!nickNameFilterApplied) {
                        nickNameFilterApplied = true
                        // The filters are added to any already present and run in order: spaces
                        // are removed first, and then the insert is capped at 14 characters in
                        // total.
                        nickNameEditView.filters = nickNameEditView.filters + NickNameSpaceFilter + InputFilter.LengthFilter(14)
                        // re-set the text so the newly added filters run over it
                        nickNameEditView.text = nickNameEditView.text
                    }
                } else {
                    nickNameCurrentCountView.visibility = View.GONE
                    nickNameTotalCountView.visibility = View.GONE
                    nickNameClearView.visibility = View.GONE
                }
            }
        })
        briefEditView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The clear button shows only while the brief field has focus.
                briefClearView.visibility = if (hasFocus) View.VISIBLE else View.GONE
                if (hasFocus) {
                    BeaconReportUtil.reportOnPageClick(ReportBean().apply { withReporter(this@EditProfileActivity); withScene("introduction"); withModule("introduction") })
                }
            }
        })
        nickNameEditView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps the visible count in step with every change, including clears and filter
                // re-runs.
                nickNameCurrentCountView.text = s?.length?.toString()?:"0"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        briefEditView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The brief is capped at 38 characters after the change, not through an
                // InputFilter. A paste that goes over the limit is cut back and a toast is shown.
                val maxCount = 38
                val length = s?.length?:0
                if (length > maxCount) {
                    ToastHelper.showAlertWhenReady("超过字数限制")
                    // setText runs afterTextChanged again with 38 characters, which is not over
                    // the limit, so the cut does not repeat. The cursor is then moved to the end.
                    briefEditView.setText(s?.subSequence(0, maxCount)?.toString())
                    briefEditView.setSelection(maxCount)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Null or empty results are ignored. Otherwise the new image is shown at once and the
     * presenter stores the URL for the later save. The !! holds because isEmpty returned false.
     */
    private fun updateHeaderPic(headerPicUrl: String?) {
        if (TextUtils.isEmpty(headerPicUrl)) {
            return
        }
        ImageLoaderHelper.getDefault().loadImage(this, headerPicUrl, headerView)
        presenter.setHeaderUrl(headerPicUrl!!)
    }


    override fun onClick(v: View?) {
        // The keyboard is hidden on every handled click, before any dialog or screen change.
        hideKeyboard()
        when (v?.id) {
            R.id.back_btn ->
                finish()
            R.id.save_btn ->
                saveProfile()
            R.id.header_container ->
                if (Utils.isNotFastClick(v)) {
                    onHeaderPicClick()
                }

        }
    }

    private fun showLockedFieldTip() {
        showTimeLimitToast()
    }


    private fun onHeaderPicClick() {
        // When presenter.isIntroduceChanged() is false, the time-limit toast is shown and no
        // picture can be picked.
        if (presenter.isIntroduceChanged()) {
            BeaconReportUtil.reportOnPageClick(ReportBean().apply { withReporter(this@EditProfileActivity); withScene("pic"); withModule("pic") })
            if (checkStoragePermission()) {
                UIHelper.openAlbumSingleSelect(activity)
            }
        } else {
            showTimeLimitToast()
        }
    }

    /**
     * The click is reported first, then the network is checked. With no changes it falls through
     * to finish(), which closes without a dialog because the same change check fails there.
     */
    private fun saveProfile() {
        BeaconReportUtil.reportOnPageClick(ReportBean().apply { withReporter(this@EditProfileActivity); withScene("finish"); withModule("finish") })
        if (!NetWorkManager.getInstance().isNetworkAvailable()) {
            ToastHelper.showCurrentWarningRes(R.string.net_error)
            return
        }
        if (presenter.checkProfileChanged(getNickName(), getTrimmedBrief())) {
            if (TextUtils.isEmpty(getNickName())) {
                ToastHelper.showAlertWhenReady("大人，昵称不能为空")
            } else {
                showSubmitDialog()
            }
        } else {
            finish()
        }
    }

    /**
     * A false isSaving locks the nickname field and a false isNickNameValid locks the brief. A
     * locked field cannot take focus, and a tap on it shows the time-limit toast.
     */
    private fun applyEditability() {
        if (!presenter.isSaving()) {
            nickNameEditView.isFocusable = false
            nickNameEditView.setOnClickListener {
                showLockedFieldTip()
            }
        }
        if (!presenter.isNickNameValid()) {
            briefEditView.isFocusable = false
            briefEditView.setOnClickListener {
                showLockedFieldTip()
            }
        }
    }

    private fun showSubmitDialog() {
        DialogHelper.showEditConfirmDialog(this.activity, object : CommonDialog.OnPositiveBtnClickListener {
            override fun onClick() {
                // The values are read again when the user confirms, so edits made while the dialog
                // was open are included. The loading view then blocks onBackPressed until a
                // callback hides it.
                presenter.updateProfile(getNickName(), getTrimmedBrief())
                loadingView.show()
            }
        })
    }

    /**
     * Shown only from finish when there are changes. Confirming repeats the save checks for
     * network and an empty nickname before the submit dialog. Cancelling closes without saving.
     */
    private fun showDiscardDialog() {
        DialogHelper.showSaveEditDialog(this.activity, object : CommonDialog.OnPositiveBtnClickListener {
            override fun onClick() {
                if (!NetWorkManager.getInstance().isNetworkAvailable()) {
                    ToastHelper.showCurrentWarningRes(R.string.net_error)
                    return
                }
                if (TextUtils.isEmpty(getNickName())) {
                    ToastHelper.showAlertWhenReady("大人，昵称不能为空")
                } else {
                    showSubmitDialog()
                }
            }
        }, object : CommonDialog.OnNegativeBtnClickListener {
            override fun onClick() {
                finishActivity()
            }
        })
    }

    /**
     * Called when the header upload fails. The header is reset to the image from
     * presenter.getIntroduce(), dropping the newly picked picture from view.
     */
    override fun showToast(headerUrl: String) {
        loadingView.hide()
        ToastHelper.showAlertWhenReady("头像上传失败啦，重新试试吧")
        ImageLoaderHelper.getDefault().loadImage(this, presenter.getIntroduce(), headerView)
    }

    private fun showTimeLimitToast() {
        ToastHelper.showCurrentAlertRes(R.string.edit_profile_time_limit)
    }

    /**
     * Result codes other than RESULT_OK are ignored, so cancelling a step ends the picture flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.debugWithTag("EditProfileActivity", "onActivityResult requestCode = $requestCode, resultCode = $resultCode")
        when (requestCode) {
            REQUEST_CODE_CHOOSE_PIC -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // A picked picture is sent straight to cropping, and only the cropped
                        // result reaches updateHeaderPic.
                        val currentPicUrl = data?.getStringExtra("key_select_pic_url")
                        UIHelper.openHeaderPicCut(this, currentPicUrl, REQUEST_CODE_CUT_PIC)
                    }
                }
            }
            REQUEST_CODE_CUT_PIC ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val headerPic = data?.getStringExtra("key_header_pic_url")
                        updateHeaderPic(headerPic)
                    }
                }
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the loading view is visible, so the user cannot leave during a
        // pending save.
        if (loadingView.isHidden()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter the screen is gone, after the base class teardown.
        presenter.onDestroy()
    }

    override fun getReportPageId(): String {
        return "EditPage"
    }

    companion object {
        const val REQUEST_CODE_CHOOSE_PIC = 100
        const val REQUEST_CODE_CUT_PIC = 900
        const val REQUEST_CODE_WRITE_STORAGE = 122
        private const val KEY_BACKGROUND_URL = "key_background_url"
        private const val KEY_EDITABLE = "key_editable"
        private const val KEY_NICK_NAME = "key_nick_name"
        private const val KEY_HEADER_URL = "key_header_url"
        private const val KEY_BRIEF = "key_brief"
        /**
         * If activity is null or url is empty, it only logs and starts nothing. The caller gets
         * the result under requestCode, with RESULT_OK after a successful save.
         */
        fun launch(activity: Activity?, requestCode: Int, url: String?, nickName: String?, headerUrl: String?, brief: String?, nickNameEditable: Boolean, isNickNameValid: Boolean, isSaving: Boolean) {
            if (activity == null || TextUtils.isEmpty(url)) {
                LogUtil.debugWithTag("EditProfileActivity", "launch EditPersonalDataActivity Failed!!! Param Error")
                return
            }

            val intent = Intent()
            intent.setClass(activity, EditProfileActivity::class.java)
            intent.putExtra(KEY_BACKGROUND_URL, url)

            val editable = if (nickNameEditable) 1 else 0
            val legalOption = if (isNickNameValid) 1 else 0
            val savingOption = if (isSaving) 1 else 0
            // The flags are packed as editable in bit 2, legal in bit 1 and saving in bit 0. For
            // example, editable and saving true with legal false give ((1 shl 1 or 0) shl 1) or 1
            // = 5.
            val editOption = (((editable shl 1) or legalOption) shl 1) or savingOption
            intent.putExtra(KEY_EDITABLE, editOption)
            intent.putExtra(KEY_NICK_NAME, nickName)
            intent.putExtra(KEY_HEADER_URL, headerUrl)
            // A null brief is sent as an empty string, but nickName and headerUrl may be sent as
            // null.
            intent.putExtra(KEY_BRIEF, brief?: "")
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
