/*
 * Holds the result of PubJumpRepository.getData in a LiveData. loadData runs each fetch on the
 * ViewModel's own scope and posts the list, or null, to dataLiveData. onCleared cancels that
 * scope, so pending fetches end with the ViewModel.
 */
package com.qq.ac.android.view.activity.debug.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qq.ac.android.view.activity.debug.repository.PubJumpRepository
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PubJumpViewModel(): ViewModel() {

    private var repository: PubJumpRepository = PubJumpRepository()

    /**
     * SupervisorJob keeps one failed load from cancelling the scope for later loads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val dataLiveData = MutableLiveData<ArrayList<DySubViewActionBase>>()

    fun loadData() {
        scope.launch {
            val data = repository.getData()
            dataLiveData.postValue(data)
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
