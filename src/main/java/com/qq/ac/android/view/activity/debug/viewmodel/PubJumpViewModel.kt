package com.qq.ac.android.view.activity.debug.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qq.ac.android.view.activity.debug.repository.PubJumpRepository
import com.qq.ac.android.view.dynamicview.bean.DySubViewActionBase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PubJumpViewModel(): ViewModel() {

    private var repository: PubJumpRepository = PubJumpRepository()

    val dataLiveData = MutableLiveData<ArrayList<DySubViewActionBase>>()

    fun loadData() {
        GlobalScope.launch {
            val data = repository.getData()
            // postValue is used because this runs off the main thread. A failed request posts null
            // rather than leaving the old value.
            dataLiveData.postValue(data)
        }
    }
}
