/*
 * Lets the user switch the network environment type (0, 1 or 2, stored through
 * NetProxyManager.setEnvType) and choose a proxy host for types 0 and 1. On creation it shows the
 * state already held in NetProxyManager, then after a short delay asks NetProxyPresenter for the
 * proxy list. The presenter answers through onNetProxyLoaded or onNetProxyFailed. After a
 * successful load, every host in both lists is pinged on a thread pool and the fastest one becomes
 * the selected index. applyProxyMode then writes the env type, resets the request connection pool
 * and redraws through updateSelectionUi. Ping times are shared in pingTimes, which the IP pickers
 * and refreshConnectionText read.
 */
package com.qq.ac.android.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.network.RequestClientManager
import com.qq.ac.android.R
import com.qq.ac.android.bean.httpresponse.NetProxyResponse
import com.qq.ac.android.library.ToastHelper
import com.qq.ac.android.library.common.DialogHelper
import com.qq.ac.android.library.manager.NetProxyManager
import com.qq.ac.android.library.manager.ThreadManager
import com.qq.ac.android.readengine.presenter.NetProxyPresenter
import com.qq.ac.android.readengine.ui.interfacev.INetProxy
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.SharedPreferencesUtil
import com.qq.ac.android.utils.bindView
import com.qq.ac.android.view.fragment.dialog.SystemMenuDialog
import com.qq.ac.android.weex.WeexInitManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.Callable

/**
 * Implements INetProxy so that NetProxyPresenter can report the result of loadNetProxy back into
 * this screen.
 */
class NetProxySelectActivity : AppCompatActivity(), INetProxy {

    private val h5DeveloperView by bindView<TextView>(R.id.h5_developer)
    private val testButton by bindView<TextView>(R.id.test)
    private val testIpView by bindView<TextView>(R.id.test_ip)
    private val previewButton by bindView<TextView>(R.id.preview)
    private val previewIpView by bindView<TextView>(R.id.preview_ip)
    private val progressView by bindView<View>(R.id.progress)
    private val progressTextView by bindView<TextView>(R.id.prg_txt)
    private val checkTextView by bindView<TextView>(R.id.check_txt)
    private val productButton by bindView<TextView>(R.id.product)
    private val layoutDeveloper by bindView<View>(R.id.layout_developer)
    private val developerList by bindView<RecyclerView>(R.id.developer_list)
    private val editDeveloper by bindView<EditText>(R.id.edit_developer)
    private val sureDeveloper by bindView<View>(R.id.sure_developer)
    private val backButton by bindView<View>(R.id.back)
    private var layoutManager: GridLayoutManager? = null
    /**
     * Both stay null until late in onCreate, so the null-safe adapter calls in the first
     * updateSelectionUi do nothing.
     */
    private var adapter: DeveloperAdapter? = null
    /**
     * Adapter modes: 0 lists and edits developerName, 1 lists and edits h5DeveloperName.
     */
    private val developerMode = 0
    private val previewMode = 1

    private val presenter = NetProxyPresenter(this)
    /**
     * Maps a host IP to its last ping time in ms. Only pingHost writes it, and always through
     * runOnUiThread. A host with no entry shows as null in the picker titles.
     */
    private val pingTimes = HashMap<String, Int>()
    /**
     * A no-argument Handler binds to the looper of the creating thread, which is the main thread
     * here. onDestroy clears every pending post.
     */
    private val handler = Handler()

    /**
     * Stores the whole response as JSON, replaces the dev and test lists, and waits 200 ms before
     * pinging. data.dev must be non-null, or the !! throws.
     */
    override fun onNetProxyLoaded(data: NetProxyResponse) {
        SharedPreferencesUtil.setNetProxyEnIps(GsonUtil.toJson(data))
        NetProxyManager.setDevList(data.dev!!)
        NetProxyManager.setTestList(data.test)
        ToastHelper.showToast(this, "获取代理ip列表成功")
        progressTextView.text = "正在选择最优链路"
        handler.postDelayed({
            selectBestRoute()
        }, 200)
    }

    private fun loadProxyList() {
        presenter.loadNetProxy()
    }

    /**
     * Keeps whatever lists NetProxyManager already holds and closes after two seconds. The
     * progress overlay stays up until then and blocks taps.
     */
    override fun onNetProxyFailed() {
        ToastHelper.showWarningToast(this, "获取代理ip列表失败,使用默认ip列表")
        progressTextView.text = "正在选择最优链路"
        handler.postDelayed({
            finish()
        }, 2000)
    }

    /**
     * Copies NetProxyManager.envType onto the three buttons. A value other than 0, 1 or 2 leaves
     * the selections as they were. Selected test and preview buttons turn red, while the product
     * text is black in both branches.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSelectionUi() {
        when (NetProxyManager.envType) {
            0 -> {
                testButton.isSelected = true
                previewButton.isSelected = false
                productButton.isSelected = false
            }
            1 -> {
                testButton.isSelected = false
                previewButton.isSelected = true
                productButton.isSelected = false
            }
            2 -> {
                testButton.isSelected = false
                previewButton.isSelected = false
                productButton.isSelected = true
            }
        }
        if (testButton.isSelected) {
            testButton.setTextColor(Color.RED)
        } else {
            testButton.setTextColor(Color.BLACK)
        }
        if (previewButton.isSelected) {
            previewButton.setTextColor(Color.RED)
        } else {
            previewButton.setTextColor(Color.BLACK)
        }
        if (productButton.isSelected) {
            productButton.setTextColor(Color.BLACK)
        } else {
            productButton.setTextColor(Color.BLACK)
        }
        // Type 0 opens the developer grid in developer-name mode. Tapping h5DeveloperView switches
        // the same grid to preview mode.
        if (NetProxyManager.envType == 0) {
            layoutDeveloper.visibility = View.VISIBLE
            adapter?.mode = developerMode
            adapter?.notifyDataSetChanged()
        } else {
            layoutDeveloper.visibility = View.GONE
        }
        refreshConnectionText(NetProxyManager.envType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proxy_select)

        // The overlay starts visible and is hidden only by the preview-list ping callbacks. Its
        // empty click listener keeps taps from reaching the views beneath it.
        progressView.visibility = View.VISIBLE
        backButton.setOnClickListener {
            finish()
        }
        // This runs before the adapter exists, so only the buttons and the status text are
        // refreshed here.
        updateSelectionUi()
        progressView.setOnClickListener {
            //空函数禁止点击下一层
        }
        // Each environment button sets all three selection flags first, because applyProxyMode
        // derives the env type from those flags.
        testButton.setOnClickListener {
            previewButton.isSelected = false
            testButton.isSelected = true
            productButton.isSelected = false
            applyProxyMode()
            //拉取weex配置
            WeexInitManager.requestWeexConfig()
            checkTextView.text = ""
            NetProxyManager.showFloatView(this)
            refreshConnectionText(NetProxyManager.TEST)
        }
        previewButton.setOnClickListener {
            testButton.isSelected = false
            previewButton.isSelected = true
            productButton.isSelected = false
            applyProxyMode()
            //拉取weex配置
            WeexInitManager.requestWeexConfig()
            checkTextView.text = ""
            NetProxyManager.showFloatView(this)
            // Preview clears only developerName. Product also clears h5DeveloperName, removes the
            // float view and closes the screen.
            NetProxyManager.developerName = ""
            refreshConnectionText(NetProxyManager.PREVIEW)
        }
        h5DeveloperView.setOnClickListener {
            layoutDeveloper.visibility = View.VISIBLE
            adapter?.mode = previewMode
            adapter?.notifyDataSetChanged()
        }
        productButton.setOnClickListener {
            testButton.isSelected = false
            previewButton.isSelected = false
            productButton.isSelected = true
            applyProxyMode()
            //拉取weex配置
            WeexInitManager.requestWeexConfig()
            checkTextView.text = ""
            NetProxyManager.removeFloatView()
            NetProxyManager.developerName = ""
            NetProxyManager.h5DeveloperName = ""
            finish()
        }
        // The picker opens only while its environment is selected. Rows read "title:ms", and the
        // title is recovered by splitting on the first colon, so a title that contains a colon is
        // cut short.
        testIpView.setOnClickListener {
            if (testButton.isSelected) {
                val titleList = ArrayList<String>()
                NetProxyManager.ipListMap[NetProxyManager.TEST]!!.forEach {
                    titleList.add("${it.title}:${pingTimes[it.ip]}ms")
                }
                DialogHelper.showSystemMenuDialog(
                    this,
                    titleList,
                    object : SystemMenuDialog.DialogHandler {
                        override fun onItemSelected(which: Int) {
                            testIpView.text = titleList[which].split(":")[0]
                            // The dialog index maps directly to the list index because titleList
                            // was built in the same order as the list.
                            NetProxyManager.setSelectedIndex(
                                NetProxyManager.TEST,
                                which
                            )
                            refreshConnectionText(NetProxyManager.TEST)
                        }
                    })
            }
        }
        previewIpView.setOnClickListener {
            if (previewButton.isSelected) {
                val titleList = ArrayList<String>()
                NetProxyManager.ipListMap[NetProxyManager.PREVIEW]!!.forEach {
                    titleList.add("${it.title}:${pingTimes[it.ip]}ms")
                }
                DialogHelper.showSystemMenuDialog(
                    this,
                    titleList,
                    object : SystemMenuDialog.DialogHandler {
                        override fun onItemSelected(which: Int) {
                            previewIpView.text = titleList[which].split(":")[0]
                            NetProxyManager.setSelectedIndex(
                                NetProxyManager.PREVIEW,
                                which
                            )
                            refreshConnectionText(NetProxyManager.PREVIEW)
                        }
                    })
            }
        }
        // Shows the title of the stored selection for each list; an out-of-range index leaves the
        // layout text. Both lists must already exist in ipListMap, or the !! throws.
        NetProxyManager.ipListMap[NetProxyManager.TEST]!!.forEachIndexed { index, en ->
            if (index == NetProxyManager.getSelectedIndex(NetProxyManager.TEST)) {
                testIpView.text = en.title
            }
        }
        NetProxyManager.ipListMap[NetProxyManager.PREVIEW]!!.forEachIndexed { index, en ->
            if (index == NetProxyManager.getSelectedIndex(NetProxyManager.PREVIEW)) {
                previewIpView.text = en.title
            }
        }
        // A vertical grid with three names per row.
        layoutManager = GridLayoutManager(this, 3)
        layoutManager?.orientation = (GridLayoutManager.VERTICAL)
        adapter = DeveloperAdapter()
        developerList.layoutManager = layoutManager
        developerList.adapter = adapter
        // Confirms the typed name, trimmed, for whichever mode the grid is in. Only developer mode
        // also refetches the weex config.
        sureDeveloper.setOnClickListener {
            if (adapter?.mode == developerMode) {
                val input = editDeveloper.text.toString()
                NetProxyManager.developerName = input.trim()
                //拉取weex配置
                WeexInitManager.requestWeexConfig()
                NetProxyManager.showFloatView(this)
                layoutDeveloper.visibility = View.GONE
            } else {
                val input = editDeveloper.text.toString()
                NetProxyManager.h5DeveloperName = input.trim()
                NetProxyManager.showFloatView(this)
                layoutDeveloper.visibility = View.GONE
            }
        }
        // The list request is delayed 200 ms, and onDestroy cancels it if the screen closes first.
        handler.postDelayed({
            loadProxyList()
        }, 200)
    }

    /**
     * Removing the posts stops pending loads and route selection. Ping tasks already on the pool
     * still finish, which is why their UI callbacks check isDestroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        presenter.unSubscribe()
    }

    /**
     * Runs one ping on the shared pool and reports its time in ms through callback.
     * Futures.addCallback invokes the callback on that pool, not on the main thread.
     */
    private fun pingHost(host: String, callback: FutureCallback<Int?>) {
        val pool = ThreadManager.getThreadPool()
        val task = object : Callable<Int> {
            override fun call(): Int {
                //失败时默认按一分钟计
                var ms = 1000 * 60
                var cmd = "ping"
                // A host that contains a colon is treated as an IPv6 address.
                if (host.contains(':', true)) {
                    cmd = "ping6"
                }
                // -c 1 sends a single packet, and -w and -W cap the total run and the reply wait
                // at one second each. exec is outside the try, so if it throws, the future fails
                // and callback.onFailure runs.
                val process = Runtime.getRuntime().exec(arrayOf(cmd, "-c", "1", "-w", "1", "-W", "1", host))
                var reader: BufferedReader? = null
                try {
                    reader = BufferedReader(InputStreamReader(process.inputStream))
                    reader.use {
                        val lastLine = it.readLines().run {
                            get(size - 1)
                        }
                        if (process.waitFor() == 0 && lastLine.contains("avg")) {
                            // Take the summary line "rtt min/avg/max/mdev =
                            // 23.456/24.100/25.000/0.500 ms". The first slash at or after index 20
                            // sits at index 29, just after the min value. The next dot is at 32,
                            // so substring(30, 32) gives 24, the integer part of avg.
                            val start = lastLine.indexOf("/", 20)
                            val end = lastLine.indexOf(".", start)
                            ms = lastLine.substring(start + 1, end).toInt()
                        }
                    }
                } catch (e: Exception) {
                } finally {
                    process.destroy()
                    reader?.close()
                }
                // Entries are keyed by host, so duplicate hosts share one entry and the last reply
                // wins.
                runOnUiThread { pingTimes[host] = ms }
                return ms
            }
        }
        val future = MoreExecutors.listeningDecorator(pool).submit(task)
        Futures.addCallback(future, callback, pool)
    }

    /**
     * Pings every host in both lists in parallel. Starting at 60001 lets even the 60000 fallback
     * win, so every list with at least one successful callback ends with a selection. Each
     * callback re-stores the current best index and applies the mode, so the selection can change
     * several times as replies arrive.
     */
    private fun selectBestRoute() {
        var testIndex = 0
        var previewIndex = 0
        var testLastPingTime = 60001
        var previewLastPingTime = 60001
        NetProxyManager.ipListMap[NetProxyManager.TEST]?.forEachIndexed { indexTmp, en ->
            pingHost(en.ip!!, object : FutureCallback<Int?> {
                override fun onFailure(t: Throwable) {
                }

                override fun onSuccess(result: Int?) {
                    val time = result!!
                    // Callbacks run concurrently on the pool. The activity lock keeps the
                    // best-time comparison and the index update together.
                    synchronized(this@NetProxySelectActivity) {
                        if (time < testLastPingTime) {
                            testLastPingTime = time
                            testIndex = indexTmp
                        }
                    }
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        // Example: host 0 answers in 80 ms and host 1 in 30 ms, with host 1
                        // arriving first. Host 1 sets testIndex to 1 and the label. Host 0 loses
                        // the comparison and, since 0 is not 1, leaves the label alone.
                        if (testIndex == indexTmp) {
                            testIpView.text = en.title
                        }
                        NetProxyManager.setSelectedIndex(
                            NetProxyManager.TEST,
                            testIndex
                        )
                        // Runs on every callback, so the connection pool is reset once per reply.
                        applyProxyMode()
                    }
                }
            })
        }
        NetProxyManager.ipListMap[NetProxyManager.PREVIEW]?.forEachIndexed { indexTmp, en ->
            pingHost(en.ip!!, object : FutureCallback<Int?> {
                // Only preview failures hide the overlay; test failures do nothing.
                override fun onFailure(t: Throwable) {
                    runOnUiThread { progressView.visibility = View.GONE }
                }

                override fun onSuccess(result: Int?) {
                    val time = result!!
                    synchronized(this@NetProxySelectActivity) {
                        if (time < previewLastPingTime) {
                            previewLastPingTime = time
                            previewIndex = indexTmp
                        }
                    }
                    runOnUiThread {
                        if (isDestroyed) return@runOnUiThread
                        if (previewIndex == indexTmp) {
                            previewIpView.text = en.title
                        }
                        NetProxyManager.setSelectedIndex(NetProxyManager.PREVIEW, previewIndex)
                        applyProxyMode()
                        // The first preview success hides the overlay, even though test pings may
                        // still be running.
                        progressView.visibility = View.GONE
                    }
                }
            })
        }
    }

    /**
     * Writes the status only when the selected host already has a ping time; otherwise
     * checkTextView keeps its text. Mode 0 gets the dev prefix, and every other mode gets the test
     * prefix.
     */
    private fun refreshConnectionText(proxyMode: Int) {
        NetProxyManager.ipListMap[proxyMode]?.forEachIndexed { index, en ->
            if (index == NetProxyManager.getSelectedIndex(proxyMode)) {
                var appendString = ""
                appendString += en.title
                if (pingTimes[en.ip] != null) {
                    checkTextView.text = "连接成功 ${if (proxyMode == 0) "开发环境-" else "测试环境-"}${appendString}-${pingTimes[en.ip]}ms"
                }
            }
        }
    }

    /**
     * Maps the case where exactly one button is selected to env type 0, 1 or 2, and falls back to
     * 2 for any other combination. It then resets the request client's connection pool and redraws
     * from the stored type.
     */
    private fun applyProxyMode() {
        if (testButton.isSelected && !previewButton.isSelected && !productButton.isSelected) {
            NetProxyManager.setEnvType(
                0) //0 是开发环境 1 是测试环境 2 是正式环境
        } else if (!testButton.isSelected && previewButton.isSelected && !productButton.isSelected) {
            NetProxyManager.setEnvType(
                1)
        } else if (!testButton.isSelected && !previewButton.isSelected && productButton.isSelected) {
            NetProxyManager.setEnvType(
                2)
        } else {
            NetProxyManager.setEnvType(
                2)
        }
        RequestClientManager.getInstance().resetConnectionPool()
        updateSelectionUi()
    }

    /**
     * A grid of names from NetProxyManager. Whoever changes mode must also call
     * notifyDataSetChanged, because the item count and the names depend on it.
     */
    inner class DeveloperAdapter : RecyclerView.Adapter<DeveloperAdapter.DeveloperHolder>() {
        var mode = developerMode
        override fun getItemCount(): Int {
            return if (mode == developerMode) {
                NetProxyManager.developerNames.size
            } else {
                NetProxyManager.h5DeveloperNames.size
            }
        }

        private fun getItemName(position: Int): String {
            return if (mode == developerMode) {
                NetProxyManager.developerNames[position]
            } else {
                NetProxyManager.h5DeveloperNames[position]
            }
        }

        override fun onBindViewHolder(holder: DeveloperHolder, position: Int) {
            holder.nameView.text = getItemName(position)
            // A row labelled 默认 clears the name to an empty string, and any other row stores its
            // label. Only developer mode refetches the weex config, and both modes close the grid.
            holder.view.setOnClickListener {
                if (mode == developerMode) {
                    when (getItemName(position)) {
                        "默认" -> {
                            NetProxyManager.developerName = ""
                        }
                        else -> {
                            NetProxyManager.developerName = getItemName(position)
                        }
                    }
                    //拉取weex配置
                    WeexInitManager.requestWeexConfig()
                    NetProxyManager.showFloatView(this@NetProxySelectActivity)
                } else {
                    when (getItemName(position)) {
                        "默认" -> {
                            NetProxyManager.h5DeveloperName = ""
                        }
                        else -> {
                            NetProxyManager.h5DeveloperName = getItemName(position)
                        }
                    }
                    NetProxyManager.showFloatView(this@NetProxySelectActivity)
                }
                layoutDeveloper.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeveloperHolder {
            val view =
                LayoutInflater.from(this@NetProxySelectActivity)
                    .inflate(R.layout.layout_developer_item, null)
            return DeveloperHolder(view)
        }

        /**
         * Holds the root view, which takes the row click, and the name TextView, which is cast
         * from a plain View lookup.
         */
        inner class DeveloperHolder(item: View) : RecyclerView.ViewHolder(item) {
            val view: View = item
            val nameView = item.findViewById<View>(R.id.developer_name) as TextView
        }
    }
}
