/*
 * Holds the album screen's state around one AlbumSelectHelper, exposing read-only LiveData views
 * over private mutable holders. addImage and removeImage change the helper before emitting, so
 * observers of the events already see the updated selection. loadData fills the bucket list on the
 * IO dispatcher and clears the loading flag when it finishes.
 */
package com.qq.ac.android.album

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qq.ac.android.album.data.AlbumSelectResult
import com.qq.ac.android.bean.ImageBucket
import com.qq.ac.android.bean.ImageMediaEntity
import com.qq.ac.android.jectpack.livedata.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumViewModel : ViewModel() {
    val selectHelper = AlbumSelectHelper()

    // 待加载标示符
    var pendingLoad = false

    private val addedImage = SingleLiveEvent<ImageMediaEntity>()
    val addedImageData: LiveData<ImageMediaEntity> = addedImage

    private val removedImage = SingleLiveEvent<ImageMediaEntity>()
    val removedImageData: LiveData<ImageMediaEntity> = removedImage

    private val selectResult = SingleLiveEvent<AlbumSelectResult>()
    val selectResultData: LiveData<AlbumSelectResult> = selectResult

    private val bucketList = SingleLiveEvent<List<ImageBucket>>()
    val bucketListData: LiveData<List<ImageBucket>> = bucketList

    private val currentBucket = MutableLiveData<ImageBucket>()
    val currentBucketData: LiveData<ImageBucket> = currentBucket

    private val loading = MutableLiveData<Boolean>()
    val loadingData: LiveData<Boolean> = loading

    private val doneState = MutableLiveData<Boolean>()
    val doneStateData = doneState

    fun addImage(item: ImageMediaEntity) {
        selectHelper.addImage(item)
        // Assigning value must happen on the main thread, so these mutators are for UI-thread
        // callers; loadData uses postValue instead.
        addedImage.value = item
    }

    fun removeImage(item: ImageMediaEntity) {
        selectHelper.removeImage(item)
        removedImage.value = item
    }

    fun postSelectResult(result: AlbumSelectResult) {
        selectResult.value = result
    }

    fun loadData(supportGif:Boolean,showVideo:Boolean) {
        // Set before launching so observers see loading at once, on the caller's thread.
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // Locking the class object serializes loads across every instance, so one call's
            // clearCache cannot run in the middle of another call's loading.
            synchronized(AlbumViewModel::class.java) {
                AlbumHelper.getInstance().clearCache()
                AlbumHelper.getInstance().loadImages(supportGif)
                if(showVideo) {
                    AlbumHelper.getInstance().loadVideos()
                }
                // Passing showVideo keeps the bucket query consistent with whether videos were
                // loaded just above.
                bucketList.postValue(AlbumHelper.getInstance().getAllBuckets(showVideo))
                loading.postValue(false)
            }
        }
    }

    /**
     * Null is accepted and passed straight to observers.
     */
    fun setCurrentBucket(bucket: ImageBucket?) {
        currentBucket.value = bucket
    }
    
    fun markDone() {
        doneState.value = true
    }
}
