/*
 * Shows one album bucket as a four-column grid of images and videos, and lets the user pick
 * images, preview media or take a new photo. The fragment shares AlbumViewModel with its activity.
 * It observes the loading, current bucket and done states, reads the shared AlbumSelectHelper, and
 * reports picks through addImage, removeImage and postSelectResult. AlbumDelegate draws each cell
 * and calls back into onChooseClick, onItemClick and getItemSize. A capture runs
 * checkCameraPermission, launchCamera, onActivityResult and processCapturedImage in that order,
 * keeping the target file in fileName and filePath between those calls.
 */
package com.qq.ac.android.album.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.album.AlbumSelectHelper
import com.qq.ac.android.album.AlbumUtil
import com.qq.ac.android.album.AlbumViewModel
import com.qq.ac.android.album.data.AlbumItemCallback
import com.qq.ac.android.album.data.AlbumSelectResult
import com.qq.ac.android.album.ui.delegate.AlbumDelegate
import com.qq.ac.android.bean.BaseMediaEntity
import com.qq.ac.android.bean.ImageBucket
import com.qq.ac.android.bean.ImageMediaEntity
import com.qq.ac.android.bean.VideoMediaEntity
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.common.UIHelper
import com.qq.ac.android.library.manager.PathManager
import com.qq.ac.android.library.manager.PublishPermissionManager
import com.qq.ac.android.report.beacon.BeaconReportUtil
import com.qq.ac.android.report.beacon.ReportBean
import com.qq.ac.android.report.report.IReport
import com.qq.ac.android.thirdlibs.multitype.ComicMultiTypeAdapter
import com.qq.ac.android.utils.FileUtil
import com.qq.ac.android.utils.MediaUtil
import com.qq.ac.android.utils.PublicUtil
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.StringUtil
import com.qq.ac.android.utils.TimeUtil
import com.qq.ac.android.view.LoadingCat
import com.qq.ac.android.view.fragment.base.ComicBaseFragment
import java.io.File

/**
 * Serves as the AlbumDelegate.Listener, so the clicks from every grid cell land in this fragment.
 */
class AlbumFragment : ComicBaseFragment(), AlbumDelegate.Listener {
    private var recyclerView: RecyclerView? = null
    private var loadingCat: LoadingCat? = null
    private var adapter: ComicMultiTypeAdapter? = null
    /**
     * Taken from the shared view model in setupRecyclerView, so it must be assigned there before
     * any click or activity result reaches this fragment.
     */
    private lateinit var selectHelper: AlbumSelectHelper
    /**
     * When true, tapping an image or finishing a capture returns that one path at once instead of
     * opening the multi-select preview.
     */
    private var isSingleSelect: Boolean = false
    /**
     * Cell width in pixels, filled in by setupRecyclerView and handed to the delegate through
     * getItemSize; it stays 0 until then.
     */
    private var itemWidth = 0
    /**
     * Name and full path of the photo file the camera is asked to write; processCapturedImage
     * reads them back after the result arrives.
     */
    private var fileName: String? = null
    private var filePath: String? = null
    private var reportCamera: Boolean = false
    /**
     * Renames the JVM getter so it does not clash with the private getViewModel() function
     * declared below.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel by activityViewModels<AlbumViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_album, container, false)
        recyclerView = view.findViewById(R.id.recyclerview)
        loadingCat = view.findViewById(R.id.loading_cat)
        // The recycler is set up before the observers are added, because the observers submit
        // lists to the adapter and use selectHelper.
        setupRecyclerView()
        observeViewModel()
        return view
    }

    private fun getViewModel(): AlbumViewModel {
        return viewModel
    }

    private fun setupRecyclerView() {
        // Decides whether a tap on the camera cell sends a click report.
        reportCamera = arguments?.getBoolean("ALBUM_REPORT_CAMERA") ?: false
        val spacing = ScreenUtils.dpToPx(5f)
        val quarterScreenWidth = ScreenUtils.getRealScreenWidth() / 4
        // Splits the screen into four cells with three gaps. For example, a 1080 px screen with 15
        // px spacing gives (1080 - 45) / 4 = 258 px per cell.
        itemWidth = (ScreenUtils.getRealScreenWidth() - spacing * 3) / 4
        selectHelper = getViewModel().selectHelper
        // Single-select mode is taken from the view model's pendingLoad flag.
        isSingleSelect = getViewModel().pendingLoad

        adapter = ComicMultiTypeAdapter(AlbumItemCallback())
        adapter?.register(
            BaseMediaEntity::class.java,
            AlbumDelegate(requireContext(), getViewModel(), this)
        )
        adapter?.setHasStableIds(true)

        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                outRect.top = spacing
                when (position % 4) {
                    0 -> {
                        // 第一列，靠左
                    }
                    else -> {
                        val step = quarterScreenWidth - itemWidth
                        // For column c in 1..3, the left offset is spacing - (c*step -
                        // (c-1)*spacing). With a 270 px quarter, 258 px items and 15 px spacing,
                        // step is 12 and the offsets are 3, 6 and 9. Each item then starts 15 px
                        // after the end of the previous one.
                        outRect.left = spacing - (position % 4 * step - (position % 4 - 1) * spacing)
                    }
                }
            }
        })
        // Turns off item animations, so that frequent notifyDataSetChanged refreshes redraw in
        // place.
        recyclerView?.itemAnimator = null
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        recyclerView?.adapter = adapter
    }

    private fun observeViewModel() {
        getViewModel().loadingData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean?) {
                // A null or false value counts as not loading and shows the grid.
                if (aBoolean == true) {
                    loadingCat?.show()
                    recyclerView?.visibility = View.GONE
                } else {
                    loadingCat?.hide()
                    recyclerView?.visibility = View.VISIBLE
                }
            }
        })

        getViewModel().currentBucketData.observe(viewLifecycleOwner, object : Observer<ImageBucket?> {
            override fun onChanged(imageBucket: ImageBucket?) {
                // No current bucket clears the grid by submitting a null list.
                if (imageBucket == null) {
                    submitList(null)
                } else {
                    showBucket(imageBucket)
                }
            }
        })

        getViewModel().doneStateData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean?) {
                // Redraws all cells so that their selection state matches the helper; false values
                // are ignored.
                if (aBoolean == true) {
                    adapter?.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * 展示文件夹中图片数据
     */
    fun showBucket(imageBucket: ImageBucket, adapterListener: Runnable? = null) {
        // Copies the bucket's list, so the placeholder added below never enters the bucket itself.
        // The double-bang operator throws if mediaList is null.
        val imgList = imageBucket.mediaList!!.toMutableList()

        // 全部图片需要插入一个空图片用于展示拍照，其他图片不需要
        if (imageBucket.bucketId == "ALBUM_ALL_MEDIA") {
            // This blank entity at index 0 becomes the camera cell; onItemClick treats an item
            // with no id as that cell.
            imgList.add(0, ImageMediaEntity())
        }

        // 刷新列表数据
        submitList(imgList, adapterListener)
    }

    fun submitList(
        imgList: List<BaseMediaEntity?>?,
         adapterListener: Runnable? = null
    ) {
        // The optional Runnable is passed on to submitListAndRun along with the list;
        // addCapturedImage uses it to scroll to the top.
        adapter?.submitListAndRun(imgList, adapterListener)
    }

    override fun getItemSize(): Int {
        return itemWidth
    }

    override fun getReportPageId(): String {
        return ""
    }

    override fun onChooseClick(position: Int, image: ImageMediaEntity) {
        // 没有选中状态，需要添加
        if (!selectHelper.containsImage(image)) {
            // When checkImageSize rejects the image, nothing is added and no message is shown
            // here.
            if (!AlbumUtil.instance.checkImageSize(image)) {
                return
            }
            // The limit comes from PublishPermissionManager, while the toast text always says 9.
            if (selectHelper.getImageCount() >= PublishPermissionManager.instance.getMaxPicCount()) { //最多添加9张图片
                ToastHelper.showAlertToast(activity, "最多选择9张图片")
                return
            }
            getViewModel().addImage(image)
        } else { // 已选中添加到列表，需要删除
            getViewModel().removeImage(image)
        }
        // Refreshes every cell, not just the tapped one, because the selection change may affect
        // how other cells look.
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(position: Int, item: BaseMediaEntity) {
        // An item whose id is null or empty is the camera cell and starts a capture if the image
        // limit has not been reached.
        if (StringUtil.isEmptyOrNullString(item.getId())) {
            // 打开相机拍摄
            if (selectHelper.getImageCount() >= PublishPermissionManager.instance.getMaxPicCount()) {
                ToastHelper.showAlertToast(activity, "最多选择9张图片")
                return
            }
            //申请相机权限
            checkCameraPermission()
            //相机上报
            if (reportCamera) {
                // parentFragment must implement IReport, or this cast throws.
                BeaconReportUtil.reportOnPageClick(
                    ReportBean()
                        .withReporter(parentFragment as IReport)
                        .withScene("camera")
                        .withModule("camera")
                )
            }
        } else if (item is ImageMediaEntity) {
            //点击查看大图,(未达到选择上限 或已达到选择上限时，只能查看已选择的图片)
            if (selectHelper.getImageCount() < PublishPermissionManager.instance.getMaxPicCount()
                || selectHelper.containsImage(item)
            ) {
                // Once the limit is reached, only images that are already selected can still be
                // opened.
                openImagePreview(item.id, item.path)
            }
        } else if (item is VideoMediaEntity) {
            // Videos open only while no image is selected; otherwise the tap does nothing.
            if (selectHelper.getImageCount() == 0) {
                if (!MediaUtil.isExistingFile(item.path)) {
                    ToastHelper.showAlertToast(activity, "选择的视频文件不存在！")
                } else if (MediaUtil.getMetadataDuration(item.path) / 8 > 3 * 1024 * 1024) {
                    DialogHelper.showVideoBitrateTooHighDialog(activity)
                } else {
                    // The preview is opened with request code 300, and onActivityResult handles
                    // that code.
                    openVideoPreview(item.id, 2)
                }
            }
        }
    }

    private fun openImagePreview(id: String, path: String?) {
        if (isSingleSelect) {
            finishWithResult(path)
        } else {
            val currentImageBucket = getViewModel().currentBucketData.value
            // Nothing opens when there is no current bucket, since the preview needs its bucketId.
            currentImageBucket?.let { it ->
                UIHelper.openAlbumPreviewFromFragment(
                    this,
                    selectHelper,
                    it.bucketId, id,
                    2
                )
            }
        }
    }

    private fun openVideoPreview(id: String, type: Int) {
        UIHelper.openVideoPreviewFromFragment(
            this,
            id,
            type,
            300
        )
    }

    private fun finishWithResult(path: String?) {
        val result = AlbumSelectResult(Activity.RESULT_OK)
        result.url = path
        // Marks the result as carrying a direct path in url, unlike the code-300 result, which
        // carries no url and relies on selectHelper.
        result.isUseUrl = true
        getViewModel().postSelectResult(result)
    }

    /**
     * 检测代码-权限申请
     */
    private fun checkCameraPermission() {
        // Up to API 22, permissions are granted at install time, so the camera starts without a
        // runtime request.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            launchCamera()
        } else {
            // Asks for the permission only when PublicUtil.hasPermission says yes and the runtime
            // grant is missing. In every other case it launches directly, and the answer comes
            // back to onRequestPermissionsResult under code 125.
            if (PublicUtil.hasPermission(Manifest.permission.CAMERA)) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 125)
                } else {
                    launchCamera()
                }
            } else {
                launchCamera()
            }
        }
    }

    /**
     * 启动拍照
     */
    fun launchCamera() {
        TimeUtil.getCurrentTime()
        // Uses the current time in milliseconds as a unique file name, for example
        // 1700000000000.jpg, inside the pictures directory.
        fileName = System.currentTimeMillis().toString() + ".jpg"
        filePath = PathManager.getAcComicPicturesDir() + fileName

        val file: File
        val imageUri: Uri
        val captureIntent: Intent
        file = File(filePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imageUri = FileProvider.getUriForFile(
                requireContext(),
                requireActivity().packageName + ".fileprovider",
                file
            )
        } else {
            captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            imageUri = Uri.fromFile(file)
        }
        try {
            val cn = PublicUtil.getImageCaptureComponent(requireContext())
            cn?.run {
                // When a capture component is found, the intent is pinned to that camera app;
                // otherwise the system resolves ACTION_IMAGE_CAPTURE.
                captureIntent.component = this
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(captureIntent, IMAGE_PICKER_CAPTURE)
        } catch (e: ActivityNotFoundException) {
            // With no camera app installed, the failure is only logged and the user sees no
            // message.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            IMAGE_PICKER_CAPTURE -> {
                // 结果甩回
                if (resultCode == Activity.RESULT_OK) {
                    processCapturedImage()
                }
            }

            200 -> {
                // 返回时更新选择状态
                if (resultCode == Activity.RESULT_OK) {
                    // Merges the selection returned by the preview into the shared helper. A
                    // RESULT_OK without data throws here.
                    selectHelper.obtainResult(data!!)
                    // 刷新列表
                    adapter?.notifyDataSetChanged()
                }
            }

            300 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // After a video preview, the returned selection goes into the helper, and a
                    // bare RESULT_OK result is posted to the view model.
                    selectHelper.obtainResult(data!!)
                    // 返回结果
                    getViewModel().postSelectResult(
                        AlbumSelectResult(
                            Activity.RESULT_OK
                        )
                    )
                }
            }
        }
    }

    private fun processCapturedImage() {
        var bm: Bitmap? = null;
        try {
            bm = BitmapFactory.decodeFile(filePath)
            bm?.run {
                var bitmap: Bitmap = this
                // Reads the EXIF orientation, because the decoded pixels ignore it. A missing tag
                // counts as normal, so no rotation happens.
                val exif = ExifInterface(filePath)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                var rotate = 0
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                }
                // 说明需要进行旋转处理
                if (rotate > 0) {
                    val matrix = Matrix()
                    matrix.postRotate(rotate.toFloat())
                    // The rotated copy replaces bm, so the finally block recycles the bitmap that
                    // was actually used, and the rotated pixels are written back over the file.
                    bitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )
                    bm = bitmap
                    MediaUtil.compressBitmapToLimit(bitmap, filePath)
                }
                val size = FileUtil.getFileSize(File(filePath))
                // Even an unrotated photo is recompressed when the file is larger than the limit
                // from PublishPermissionManager.
                if (size > PublishPermissionManager.instance.getMaxFileSize()) {
                    MediaUtil.compressBitmapToLimit(bitmap, filePath)
                }
                filePath?.let { path ->
                    if (isSingleSelect) {
                        finishWithResult(path)
                    } else {
                        // The photo is registered in MediaStore; the id of the returned content
                        // Uri becomes the entity id. When insertion fails, the photo is not added
                        // to the list.
                        val uri =
                            MediaUtil.insertImageToMediaStore(activity, File(path), bitmap.width, bitmap.height)
                        uri?.run {
                            val itemEntity = ImageMediaEntity.Builder(ContentUris.parseId(this).toString())
                                .setName(fileName)
                                .setPath(path)
                                .setMimeType(BaseMediaEntity.MimeTypeJPG)
                                .setWidth(bitmap.width)
                                .setHeight(bitmap.height)
                                .build()
                            addCapturedImage(itemEntity)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any decode, EXIF or IO failure is only logged, so the capture is silently dropped.
            e.printStackTrace()
        } finally {
            bm?.recycle()
        }
    }

    private fun addCapturedImage(itemEntity: ImageMediaEntity) {
        val value = getViewModel().currentBucketData.value
        // 添加一个新的
        value!!.mediaList.add(0, itemEntity)
        // 刷新数据
        showBucket(value, Runnable {
            // Runs after the list is submitted, scrolling the grid to the top so that the new
            // photo is visible.
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is GridLayoutManager) {
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        })
        // 添加到数据
        getViewModel().addImage(itemEntity)
    }

    companion object {
        private const val IMAGE_PICKER_CAPTURE = 0x1 // 拍照请求码
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Starts the camera only when the first grant result for code 125 is granted; an empty
            // result, as when the request is cancelled, counts as a denial.
            125 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限申请
                launchCamera()
            } else {
                // Tells the user where to enable the camera permission in system settings.
                ToastHelper.showAlertToast(activity, "请在设置-应用-示例应用-权限中开启相机权限，以正常使用示例应用功能")
            }
            else -> {
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
