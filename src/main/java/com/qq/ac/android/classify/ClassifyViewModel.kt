/*
 * Holds the filter options of the comic category screen per ClassifyType, each in a
 * ClassifyListWrapper that pairs an option list with a selected index. It publishes load state
 * through LiveData: refresh posts loading and asks ClassifyPresenter, which answers through the
 * IClassify overrides. showClassifyTypes refills the lists and posts success, and a null response
 * posts error. Intent selections take two steps: parseClassifyId stores ids, and restoreSelection,
 * run after the lists are filled, turns them into indices. buildParams, getConditionId and
 * buildTitle then read the selected indices, where SELECT_EMPTY (-1) marks a type with nothing
 * chosen.
 */
package com.qq.ac.android.classify

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qq.ac.android.bean.ClassifyInfo
import com.qq.ac.android.bean.httpresponse.ClassifyTypeResponse
import com.qq.ac.android.bean.httpresponse.ComicClassifyDetailResponse
import com.qq.ac.android.classify.data.ClassifyListWrapper
import com.qq.ac.android.classify.data.ClassifyParams
import com.qq.ac.android.classify.data.ClassifyType
import com.qq.ac.android.jectpack.util.Resource
import com.qq.ac.android.presenter.ClassifyPresenter
import com.qq.ac.android.utils.LogUtil
import com.qq.ac.android.view.interfacev.IClassify

class ClassifyViewModel : ViewModel(), IClassify {
    /**
     * The presenter gets this view model as its IClassify view, so its results arrive in the
     * overrides at the end.
     */
    private val presenter = ClassifyPresenter(this)

    /**
     * One wrapper per ClassifyType, added by the init block; getWrapper relies on every key being
     * present.
     */
    private val wrappers = HashMap<ClassifyType, ClassifyListWrapper>()

    private val classifyLiveData: MutableLiveData<Resource<ClassifyTypeResponse>> = MutableLiveData()
    /**
     * Read-only view of classifyLiveData handed to observers, so only this class sets values.
     */
    private val observableResult: LiveData<Resource<ClassifyTypeResponse>> = classifyLiveData

    /**
     * LiveData setValue must run on the main thread, so refresh must be called there; loading is
     * set before the request so observers see it before any result.
     */
    fun refresh() {
        classifyLiveData.value = Resource.loading(null)
        presenter.loadClassifyTypes()
    }

    /**
     * Ids read by parseClassifyId and matched later by restoreSelection; null means there is
     * nothing to restore for that type.
     */
    var tagConditionId: String? = null
    var hotConditionId: String? = null
    var finishConditionId: String? = null
    var payConditionId: String? = null

    /**
     * The extra holds ids separated by '|' in the order tag|hot|finish|pay. Example: "12|3|1" sets
     * tag "12", hot "3" and finish "1" and leaves payConditionId as it was. A missing or empty
     * extra changes nothing, and an empty segment is stored as "" and later matches no option.
     */
    fun parseClassifyId(intent: Intent?) {
        val classifyId = intent?.getStringExtra(INTENT_CLASSIFY_ID)
        LogUtil.infoWithTag(TAG, "parseClassifyId: $classifyId")
        if (!TextUtils.isEmpty(classifyId)) {
            val temp = classifyId?.split(Regex("\\|"))?.toTypedArray()
            if (!temp.isNullOrEmpty()) {
                tagConditionId = temp[0]
            }

            // The elvis binds before >, so a null array counts as size 0.
            if (temp?.size ?: 0 > 1) {
                hotConditionId = temp?.get(1)
            }

            if (temp?.size ?: 0 > 2) {
                finishConditionId = temp?.get(2)
            }

            if (temp?.size ?: 0 > 3) {
                payConditionId = temp?.get(3)
            }
        }
    }

    /**
     * Runs after the property initializers above it, so wrappers already exists when this block
     * fills it.
     */
    init {
        for (type in ClassifyType.values()) {
            wrappers[type] = ClassifyListWrapper(type)
        }
    }

    /**
     * Compares the id with each option id as text and selects the first match; a null id or no
     * match keeps the previous index. Example: "3" against options with ids 1, 3 and 5 selects
     * index 1.
     */
    private fun selectById(type: ClassifyType, id: String?) {
        if (id == null) {
            return
        }

        val wrapper = getWrapper(type)
        for ((index, classifyInfo) in wrapper.getClassifyInfos().withIndex()) {
            if (id == classifyInfo.id.toString()) {
                wrapper.setIndex(index)
                break
            }
        }
    }

    /**
     * 设置所有类型标签
     */
    fun selectIndexForAll(index: Int) {
        // Every type, CUSTOM included, gets the same index, without a check against that type's
        // list size.
        for (type in wrappers.values) {
            type.setIndex(index)
        }
    }

    fun selectIndex(type: ClassifyType, index: Int) {
        getWrapper(type).setIndex(index)
    }

    /**
     * Replaces the wrapper's list contents in place, so lists returned earlier by getList see the
     * new data; the selected index is left as it was.
     */
    private fun setTypeList(type: ClassifyType, list: List<ClassifyInfo>) {
        val typeList = getWrapper(type)
        typeList.getClassifyInfos().clear()
        typeList.getClassifyInfos().addAll(list)
    }

    fun restoreSelection() {
        selectById(ClassifyType.TAG, tagConditionId)
        selectById(ClassifyType.HOT, hotConditionId)
        selectById(ClassifyType.FINISH, finishConditionId)
        selectById(ClassifyType.PAY, payConditionId)
    }

    /**
     * Types with nothing selected pass SELECT_EMPTY; the tag id comes from the given info rather
     * than from the TAG selection.
     */
    fun buildParams(tagInfo: ClassifyInfo): ClassifyParams {
        val params = ClassifyParams()
        params.tagId = tagInfo.id
        params.hotConditionId = getConditionId(ClassifyType.HOT)
        params.finishConditionId = getConditionId(ClassifyType.FINISH)
        params.payConditionId = getConditionId(ClassifyType.PAY)
        params.nationConditionId = getConditionId(ClassifyType.NATION)
        params.brandConditionId = getConditionId(ClassifyType.BRAND)
        params.customConditionId = getConditionId(ClassifyType.CUSTOM)
        return params
    }

    /**
     * 结果 数据观察者
     */
    fun getResultLiveData(): LiveData<Resource<ClassifyTypeResponse>> {
        return observableResult
    }

    /**
     * 获取选中分类对象
     */
    fun getSelectedInfo(type: ClassifyType): ClassifyInfo {
        // The stored index must be a valid position in the list; SELECT_EMPTY or an index past the
        // end makes the lookup throw.
        val selectedIndex = getSelectedIndex(type)
        return getList(type)[selectedIndex]
    }

    /**
     * 获取选中分类索引
     */
    fun getSelectedIndex(type: ClassifyType): Int {
        return getWrapper(type).getIndex()
    }

    /**
     * 获取分类列表
     */
    fun getList(type: ClassifyType): List<ClassifyInfo> {
        return getWrapper(type).getClassifyInfos()
    }

    /**
     * 获取分类 使用包装器
     */
    fun getWrapper(type: ClassifyType): ClassifyListWrapper {
        // Never null, because the init block adds one wrapper per ClassifyType value.
        return wrappers[type]!!
    }

    /**
     * 根据类型获取到选中Id
     */
    fun getConditionId(type: ClassifyType): Int {
        // Example: HOT at index 2 returns that option's id, while HOT at SELECT_EMPTY returns -1
        // without reading the list.
        return if (getSelectedIndex(type) != SELECT_EMPTY) {
            getSelectedInfo(type).id
        } else SELECT_EMPTY
    }

    /**
     * 高级筛选
     */
    fun getSelectedCustom(): ClassifyInfo? {
        val customIndex = getSelectedIndex(ClassifyType.CUSTOM)
        val customList = getList(ClassifyType.CUSTOM)
        // Returns null when nothing is selected or the custom list is empty, as it is before the
        // types have loaded.
        return if (customIndex >= 0 && customList.isNotEmpty()) {
            customList[customIndex]
        } else {
            null
        }
    }

    /**
     * 构建选中的高级筛选分类数据
     */
    fun getCustomList(): List<ClassifyInfo> {
        // Holds at most one entry, the selected custom option.
        val data = ArrayList<ClassifyInfo>()
        getSelectedCustom()?.let { data.add(it) }
        return data
    }

    /**
     * 标题构建
     */
    fun buildTitle(): String {
        val tagSelectedIndex = getSelectedIndex(ClassifyType.TAG)
        val finishSelectedIndex = getSelectedIndex(ClassifyType.FINISH)
        val customSelectedIndex = getSelectedIndex(ClassifyType.CUSTOM)
        val paySelectedIndex = getSelectedIndex(ClassifyType.PAY)
        val hotSelectedIndex = getSelectedIndex(ClassifyType.HOT)

        // 扩展属性
        val nationSelectedIndex = getSelectedIndex(ClassifyType.NATION)
        val brandSelectedIndex = getSelectedIndex(ClassifyType.BRAND)

        // A selected custom filter overrides every other type, and the title is that filter's
        // title alone.
        if (customSelectedIndex >= 0) {
            return getSelectedCustom()?.title.orEmpty()

        } else {
            // When all six types checked here sit on their first option, the fixed title is
            // returned.
            if (tagSelectedIndex == 0
                    && finishSelectedIndex == 0
                    && paySelectedIndex == 0
                    && hotSelectedIndex == 0
                    && nationSelectedIndex == 0
                    && brandSelectedIndex == 0) { // 题材全部无状态
                return "最热"

            } else {
                val titles = ArrayList<String>()
                if (tagSelectedIndex > 0) {
                    titles.add(getSelectedInfo(ClassifyType.TAG).title)
                }

                // HOT contributes a title even at index 0, while the other types contribute only
                // above index 0.
                if (hotSelectedIndex >= 0) {
                    titles.add(getSelectedInfo(ClassifyType.HOT).title)
                }

                if (finishSelectedIndex > 0) {
                    titles.add(getSelectedInfo(ClassifyType.FINISH).title)
                }

                if (paySelectedIndex > 0) {
                    titles.add(getSelectedInfo(ClassifyType.PAY).title)
                }

                if (nationSelectedIndex > 0) {
                    titles.add(getSelectedInfo(ClassifyType.NATION).title)
                }

                if (brandSelectedIndex > 0) {
                    titles.add(getSelectedInfo(ClassifyType.BRAND).title)
                }

                // Titles are joined with " · ". Example: tag at index 2 titled A, hot at 0 titled
                // B, finish at 1 titled C and the rest at 0 gives "A · B · C".
                val builder = StringBuilder()
                for ((index, title) in titles.withIndex()) {
                    builder.append(title)
                    if (index != titles.size - 1) {
                        builder.append(" · ")
                    }
                }

                // The fallback applies when no title was collected, for example TAG, FINISH, PAY,
                // NATION and BRAND at 0 with HOT at SELECT_EMPTY.
                return if (titles.size > 0) {
                    builder.toString()
                } else {
                    "类别"
                }
            }
        }
    }

    fun getTagList(): List<ClassifyInfo> {
        return getList(ClassifyType.TAG)
    }

    fun getTagIndex(): Int {
        return getSelectedIndex(ClassifyType.TAG)
    }

    /**
     * let returns Unit here, which is not null, so the elvis branch runs only for a null response.
     * A response whose data is null empties every list and still posts success.
     */
    override fun showClassifyTypes(classifyTypeResponse: ClassifyTypeResponse?) {
        classifyTypeResponse?.let {
            val data = classifyTypeResponse.data

            setTypeList(ClassifyType.TAG, data?.tagList ?: ArrayList())
            setTypeList(ClassifyType.HOT, data?.hotCondition ?: ArrayList())
            setTypeList(ClassifyType.FINISH, data?.finishCondition ?: ArrayList())
            setTypeList(ClassifyType.PAY, data?.payCondition ?: ArrayList())

            // 扩展属性
            setTypeList(ClassifyType.NATION, data?.nationCondition ?: ArrayList())
            setTypeList(ClassifyType.BRAND, data?.brandCondition ?: ArrayList())
            setTypeList(ClassifyType.CUSTOM, data?.customCondition ?: ArrayList())

            classifyLiveData.value = Resource.success(classifyTypeResponse)
        } ?: onClassifyEmpty()
    }

    override fun onClassifyEmpty() {
        // Error is posted with no payload, and the lists keep what they held.
        classifyLiveData.value = Resource.error()
    }

    override fun showClassifyError() {}

    override fun showComicClassifyDetail(comicClassifyDetailResponse: ComicClassifyDetailResponse?) {}

    companion object {
        const val INTENT_CLASSIFY_ID = "classify_id"
        private const val TAG = "ClassifyViewModel"
        const val SELECT_EMPTY = -1
    }
}
