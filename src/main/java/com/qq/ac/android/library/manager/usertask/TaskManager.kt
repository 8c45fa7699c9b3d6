/*
 * Keeps an in-memory list of TaskInfo entries fetched from the Task/getGrowInfo endpoint, behind a
 * process-wide singleton. loadGrowInfo replaces the list on a background coroutine and then sets
 * loaded. getTaskInfo fetches again and looks for a matching task that the server reports finished
 * (state 2). For such a task it marks the cached entry finished and shows the task description as
 * a toast on the main thread. Reads and writes of the list lock on taskInfoList itself, and the
 * query methods return false until a matching entry has been loaded.
 */
package com.qq.ac.android.library.manager.usertask

import com.qq.ac.android.bean.httpresponse.GrowInfoResponse
import com.qq.ac.android.bean.httpresponse.TaskInfo
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.RequestHelper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TaskManager private constructor() {
    /**
     * Becomes true when a loadGrowInfo fetch completes, even if the fetch returned nothing;
     * clearTasks resets it.
     */
    private var loaded = false
    private val taskInfoList = ArrayList<TaskInfo>()
    /**
     * The value 2 is written to both finishState and prizeState; isTaskFinished compares against
     * the literal 2 instead.
     */
    private val finishState: Int = 2

    /**
     * The instance is created eagerly when SingleTone is first accessed, and the companion's
     * getInstance delegates here.
     */
    object SingleTone {
        private val instance = TaskManager()
        fun getInstance(): TaskManager {
            return instance
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): TaskManager {
            return SingleTone.getInstance()
        }
    }

    fun clearTasks() {
        synchronized(taskInfoList) {
            taskInfoList.clear()
            loaded = false
        }
    }

    fun hasTask(taskType: String): Boolean {
        synchronized(taskInfoList) {
            for (task in taskInfoList) {
                if (task.taskType == taskType) {
                    return true
                }
            }
        }
        return false
    }

    private fun finishTask(taskType: String) {
        synchronized(taskInfoList) {
            for (task in taskInfoList) {
                if (task.taskType == taskType) {
                    // Updates every entry with this type, not just the first match.
                    task.finishState = finishState
                }
            }
        }
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    fun loadGrowInfo() {
        GlobalScope.launch(Dispatchers.Default + CoroutineName("task-manager")) {
            val growInfoResponse = getTaskInfoImpl()
            synchronized(taskInfoList) {
                taskInfoList.clear()
                // If the fetch fails, the list stays empty but loaded is still set to true.
                if (growInfoResponse != null && growInfoResponse.data != null && growInfoResponse.data?.taskInfo != null) {
                    growInfoResponse.data?.taskInfo?.forEach {
                        taskInfoList.add(it)
                    }
                }
                loaded = true
            }
        }
    }

    fun getTaskInfo(taskType: String) {
        GlobalScope.launch(Dispatchers.Default + CoroutineName("test")) {
            val growInfoResponse = getTaskInfoImpl()
            // The fresh response only decides whether to finish and toast; the cached list is not
            // replaced, so a type that is not cached gets a toast while finishTask changes
            // nothing.
            if (growInfoResponse != null && growInfoResponse.data != null && growInfoResponse.data?.taskInfo != null) {
                growInfoResponse.data?.taskInfo?.forEach {
                    if (it.taskType == taskType && it.finishState == finishState) {
                        finishTask(taskType)
                        launch(Dispatchers.Main) {
                            showToast(it.description)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null on a non-success response, on missing data or taskInfo, or on any Exception, so
     * callers need only a null check.
     */
    suspend fun getTaskInfoImpl(): GrowInfoResponse? = withContext(Dispatchers.IO) {
        return@withContext try {
            val url = RequestHelper.buildUrlWithParams("Task/getGrowInfo", HashMap<String, String>())
            var growInfoResponse:GrowInfoResponse? = RequestHelper.getObject(url, GrowInfoResponse::class.java)
            if (growInfoResponse != null && growInfoResponse.isSuccess && growInfoResponse.data != null && growInfoResponse.data?.taskInfo != null) {
                growInfoResponse
            } else {
                null
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    fun isTaskFinished(taskType: String): Boolean {
        synchronized(taskInfoList) {
            for (task in taskInfoList) {
                if (task.taskType == taskType) {
                    // Only the first entry with a matching type decides the result.
                    return task.finishState == 2
                }
            }
        }
        return false
    }

    fun markPrized(taskType: String) {
        synchronized(taskInfoList) {
            for (task in taskInfoList) {
                if (task.taskType == taskType) {
                    // Sets prizeState to 2 on every entry with a matching type.
                    task.prizeState = finishState
                }
            }
        }
    }

    private fun showToast(message: String?) {
        ToastHelper.showCurrentToastWithCode(message, 1002)
    }
}
