/*
 * Runs a debug overlay that shows analytics and network events as they arrive. When the debug
 * switch is on, it adds two overlay windows: a draggable icon and a menu panel holding a scrolling
 * list. EventBus beacon and network events are listed only when the shared msgType selects their
 * mode. Beacon events are also checked for missing fields and sent to DebugReportPresenter as
 * JSON. RxBus channel 48 removes the overlay on command 1 and re-creates it on command 2, and
 * onDestroy unregisters both buses.
 */
package com.qq.ac.android.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qq.ac.android.R
import com.qq.ac.android.eventbus.event.NetMsgEvent
import com.qq.ac.android.eventbus.event.ReportBeaconMsgEvent
import com.qq.ac.android.library.manager.memory.MemoryManager
import com.qq.ac.android.presenter.DebugReportPresenter
import com.qq.ac.android.thirdlibs.rxbus.RxBus
import com.qq.ac.android.utils.ScreenUtils
import com.qq.ac.android.utils.SharedPreferencesUtil
import rx.functions.Action1
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class DebugLogService : Service() {
    /**
     * Whether this layout has a parent tells if the overlay is attached; createFloatWindow,
     * removeFloatViews and onDestroy all check it.
     */
    private var menuLayout: RelativeLayout? = null
    /**
     * Drag state for the icon: downX/downY hold the previous raw touch point, and each move adds
     * the difference to iconParams.
     */
    private var deltaX = 0f
    private var deltaY = 0f
    private var downX = 0f
    private var downY = 0f
    private var rawX = 0f
    private var rawY = 0f
    private var startX = 0f
    private var startY = 0f

    private var windowManager: WindowManager? = null

    private var floatIcon: ImageView? = null
    private var contentView: View? = null
    private var cleanButton: View? = null
    private var nowTypeText: TextView? = null
    private var changeTypeText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ItemAdapter? = null
    /**
     * Created once per service and reused each time createFloatWindow re-adds the views.
     */
    private var menuParams = WindowManager.LayoutParams()
    private var iconParams = WindowManager.LayoutParams()
    private val reportPresenter = DebugReportPresenter()
    /**
     * Marks a message with no missing fields; errorType marks one that buildLogMsgInfo flagged.
     */
    val normalType = "NORMAL_MSG"
    private val errorType = "ERROR_MSG"

    companion object {
        private const val TYPE_BEACON = "TYPE_BEACON"
        private const val TYPE_NET = "TYPE_NET"
        /**
         * Kept in the companion, so the mode is shared by every instance and persists after the
         * service is re-created; it picks which event handler adds rows.
         */
        var msgType: String = TYPE_BEACON
    }

    /**
     * type decides the row color in onBindViewHolder.
     */
    data class LogMsgInfo(val msg: String, val type: String)


    /**
     * Inner so onBindViewHolder can compare against the service's normalType.
     */
    inner class ItemAdapter(var context: Context) :
        RecyclerView.Adapter<ItemAdapter.MyViewHolder>() {
        private var messages: MutableList<LogMsgInfo> = mutableListOf()

        @SuppressLint("NotifyDataSetChanged")
        fun addMessage(logMsgInfo: LogMsgInfo): Boolean {
            messages.add(logMsgInfo)
            notifyItemInserted(messages.size - 1)
            return true
        }

        @SuppressLint("NotifyDataSetChanged")
        fun clearMessages() {
            messages.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        /**
         * Each row is a plain TextView built in code, so no layout file is involved.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(TextView(context))
        }

        /**
         * A message containing "error_msg" is always red; otherwise only normalType is white. Any
         * other type is red, including errorType and the "TYPE_NET" type given to network rows.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.textView.text = messages[position].msg
            // 设置颜色
            if (messages[position].msg.contains("error_msg")) {
                holder.textView.setTextColor(Color.RED)
            } else if (messages[position].type == normalType) {
                holder.textView.setTextColor(Color.WHITE)
            } else {
                holder.textView.setTextColor(Color.RED)
            }
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var textView: TextView

            init {
                // The cast holds because onCreateViewHolder always passes a TextView.
                textView = itemView as TextView
                textView.setTextColor(Color.WHITE)
                textView.textSize = 13f
                textView.setHorizontallyScrolling(true)
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createFloatWindow() {
        if (!SharedPreferencesUtil.isMtaDebugMsgSwitch()) {
            return
        }
        if (menuLayout?.parent != null) {
            return
        }
        windowManager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0 新特性
            menuParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            iconParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            menuParams?.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            iconParams?.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        menuParams?.format = PixelFormat.RGBA_8888
        iconParams?.format = PixelFormat.RGBA_8888
        // The menu never takes focus, so key input stays with the app beneath. The icon is also
        // not touch-modal, so touches outside it pass to other windows.
        menuParams?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        iconParams?.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        menuParams?.gravity = Gravity.TOP
        iconParams!!.gravity = Gravity.TOP or Gravity.LEFT
        menuParams?.x = 0
        menuParams?.y = 0
        // The icon starts near the bottom-right corner, e.g. on a 1080x2340 screen at x=980,
        // y=2140 in pixels.
        iconParams?.x = ScreenUtils.getRealScreenWidth() - 100
        iconParams?.y = ScreenUtils.getRealScreenHeight() - 200
        menuParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        menuParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        iconParams?.width = ScreenUtils.dpToPx(40f)
        iconParams?.height = ScreenUtils.dpToPx(40f)

        menuLayout = LayoutInflater.from(application).inflate(R.layout.alert_window_menu, null)
                as RelativeLayout
        windowManager?.addView(menuLayout, menuParams)
        floatIcon = ImageView(application)
        floatIcon?.setImageResource(R.drawable.comic_logo)
        floatIcon?.alpha = 0.8f
        windowManager?.addView(floatIcon, iconParams)
        contentView = menuLayout?.findViewById(R.id.layout)
        cleanButton = menuLayout?.findViewById(R.id.clean)
        nowTypeText = menuLayout?.findViewById(R.id.now_type)
        changeTypeText = menuLayout?.findViewById(R.id.change_type)
        menuLayout?.findViewById<TextView>(R.id.desc)
        recyclerView = menuLayout?.findViewById(R.id.recycler)
        layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = RecyclerView.VERTICAL
        adapter = ItemAdapter(this)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        val layoutParams =
            contentView?.layoutParams as RelativeLayout.LayoutParams
        // The panel is 40% of the real screen height, e.g. 2340 * 0.4 = 936 px.
        layoutParams.height = (ScreenUtils.getRealScreenHeight() * 0.4).toInt() // 设置高度 屏幕0.4
        // 通过setLayoutParams改变布局大小
        contentView?.setLayoutParams(layoutParams)

        /**
         * 触摸监听
         */
        floatIcon?.setOnTouchListener { view, event ->
            rawX = event.rawX
            rawY = event.rawY
            // The listener returns true for every event, so it consumes the whole gesture. No
            // separate click listener is needed, since ACTION_UP does the toggling.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 手指触摸事件
                    downX = event.rawX
                    downY = event.rawY
                    startX = event.rawX
                    startY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Only the step since the previous event is applied. E.g. down at x=500, then
                    // moves to 530 and 545, shift the icon by 30 and then 15. toInt truncates each
                    // step, so fractional movement is dropped.
                    deltaX = rawX - downX  //当前移动位置-上次移动位置
                    deltaY = rawY - downY
                    downX = rawX
                    downY = rawY
                    // 手指移动事件，更新位置
                    iconParams?.x = iconParams?.x!! + deltaX.toInt()
                    iconParams?.y = iconParams?.y!! + deltaY.toInt()
                    windowManager?.updateViewLayout(floatIcon, iconParams)
                }
                MotionEvent.ACTION_UP -> {
                    // 手指抬起事件
                    // 隐藏或显示悬浮菜单
                    if (contentView?.visibility == View.GONE) {
                        contentView?.visibility = View.VISIBLE
                    } else {
                        contentView?.visibility = View.GONE
                    }
                }
            }
            true
        }

        cleanButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Besides emptying the list, a clear also calls MemoryManager's onMemoryLevel with
                // 3000f.
                adapter?.clearMessages()
                MemoryManager.getInstance().onMemoryLevel(3000f)
            }
        })
        changeTypeText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Flips between the two modes and relabels the panel. The list is cleared so rows
                // from the previous mode do not mix with the new one.
                if (msgType == TYPE_BEACON) {
                    msgType = TYPE_NET
                } else if (msgType == TYPE_NET) {
                    msgType = TYPE_BEACON
                }
                if (msgType == TYPE_BEACON) {
                    nowTypeText?.text = "当前模式：灯塔事件"
                } else if (msgType == TYPE_NET) {
                    nowTypeText?.text = "当前模式：网络事件"
                }
                adapter?.clearMessages()
                MemoryManager.getInstance().onMemoryLevel(3000f)
            }
        })
    }

    /**
     * Each view is removed only if still attached, so calling this again does nothing. menuLayout
     * is kept, and its null parent lets createFloatWindow inflate a new one later.
     */
    private fun removeFloatViews() {
        windowManager?.let {
            if (menuLayout?.parent != null) it.removeView(menuLayout)
            if (floatIcon?.parent != null) it.removeView(floatIcon)
        }
    }

    /**
     * Builds the report body: event_code, ts in epoch milliseconds, then the entries of
     * jsonBasicInfo and the caller's map. A map key equal to "event_code" or "ts" overwrites that
     * value. On an exception the JSON built so far is still returned.
     */
    fun buildJsonMsg(eventCode: String?, map: Map<String, String>?): String {
        val jsonObject = JSONObject()
        try {
            // 1、event code
            jsonObject.put("event_code", eventCode)
            // 2、timestamp
            jsonObject.put("ts", System.currentTimeMillis())
            // 3、basic info
            val jsonBasicInfo = JSONObject()
            val keys = jsonBasicInfo.keys()
            while (keys.hasNext()) {
                val key = keys.next().toString()
                val value = jsonBasicInfo.getString(key)
                jsonObject.put(key, value)
            }
            // 4、user define params
            map?.let { m ->
                for ((k, v) in m.entries) {
                    jsonObject.put(k, v)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * Formats an event for the list and collects the names of required fields that are missing or
     * empty. Any missing field turns the message into errorType. E.g. OnView with data_type
     * "content", refer absent, item_seq "0" and the rest filled gives
     * "缺少字段：refer，item_seq，item_seq不能为0，".
     */
    fun buildLogMsgInfo(eventCode: String?, map: Map<String, String>?): LogMsgInfo {
        var logMsg = ""
        var errorMsg = ""
        when (eventCode) {
            "OnPage" -> {
                logMsg = "\n${eventCode}，${map?.get("page_id")}\n          $map"
                // A missing key or a null map falls back to "", so it counts as empty.
                if (TextUtils.isEmpty(map?.get("page_id") ?: "")) {
                    errorMsg += "page_id，"
                }
                if (TextUtils.isEmpty(map?.get("refer") ?: "")) {
                    errorMsg += "refer，"
                }
            }
            "OnView", "OnClick" -> {
                val dataType = map?.get("data_type")
                logMsg =
                    "\n${eventCode}，${dataType}，${map?.get("page_id")}，${map?.get("refer")}\n          $map"
                if (eventCode == "OnView" || eventCode == "OnClick") {
                    if (TextUtils.isEmpty(map?.get("page_id") ?: "")) {
                        errorMsg += "page_id，"
                    }
                    if (TextUtils.isEmpty(map?.get("refer") ?: "")) {
                        errorMsg += "refer，"
                    }
                    if (TextUtils.isEmpty(map?.get("mod_id") ?: "")) {
                        errorMsg += "mod_id，"
                    }
                    // item_seq is checked here and again below, so a missing item_seq is reported
                    // twice. A "0" adds both "item_seq，" and "item_seq不能为0，". A non-numeric value
                    // is treated as 0 here.
                    if (dataType == "content" && (map?.get("item_seq")?.toIntOrNull() ?: 0) <= 0) {
                        errorMsg += "item_seq，"
                    }
                }
                // Item fields are required only for content events; other data types need just
                // page_id, refer and mod_id.
                if (dataType == "content") {
                    if (TextUtils.isEmpty(map?.get("item_type") ?: "")) {
                        errorMsg += "item_type，"
                    }
                    if (TextUtils.isEmpty(map?.get("item_id") ?: "")) {
                        errorMsg += "item_id，"
                    }
                    if (TextUtils.isEmpty(map?.get("item_seq") ?: "")) {
                        errorMsg += "item_seq，"
                    } else if (map?.get("item_seq") == "0") {
                        errorMsg += "item_seq不能为0，"
                    }
                    if (TextUtils.isEmpty(map?.get("from_id") ?: "")) {
                        errorMsg += "from_id，"
                    }
                }
            }
            else -> {
                // Any other event code is listed without checks, so it always stays normalType.
                logMsg = "\n${eventCode}\n          $map"
            }
        }
        // This local shadows the companion msgType; it is the message's color type, not the
        // display mode.
        var msgType = normalType
        if (errorMsg != "") {
            msgType = errorType
            logMsg += "\n          缺少字段：${errorMsg}"
        }
        return LogMsgInfo(logMsg, msgType)
    }

    /**
     * Returning null means clients cannot bind; the service only runs when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Commands on channel 48 other than 1 and 2 are ignored.
        RxBus.getInstance().subscribe(this, 48,
            Action1<Int> { command ->
                if (command == 1) {
                    removeFloatViews()
                } else if (command == 2) {
                    createFloatWindow()
                }
            })
        EventBus.getDefault().register(this)
        // Also subject to the debug switch, so the service can run with no overlay until command 2
        // arrives.
        createFloatWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the menu's attachment is checked; the icon is removed on the assumption it was
        // added alongside it.
        menuLayout?.let {
            if (it.parent != null) {
                windowManager?.let { windowManager ->
                    windowManager.removeView(menuLayout)
                    windowManager.removeView(floatIcon)
                }
            }
        }
        EventBus.getDefault().unregister(this)
        RxBus.getInstance().unsubscribe(this, 48)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showBeaconMsg(event: ReportBeaconMsgEvent) {
        // In network mode beacon events are dropped entirely, including the report. In beacon mode
        // the report is still sent when no overlay exists, since only the adapter call is skipped.
        if (msgType != TYPE_BEACON) return
        adapter?.addMessage(buildLogMsgInfo(event.eventName, event.params))
        // Keeps the newest row in view.
        recyclerView?.scrollToPosition((adapter?.itemCount ?: 1) - 1)
        reportPresenter.sendReport(buildJsonMsg(event.eventName, event.params))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showNetMsg(event: NetMsgEvent) {
        if (msgType != TYPE_NET) return
        // Network rows get type TYPE_NET, so onBindViewHolder shows them in red.
        adapter?.addMessage(LogMsgInfo(event.msg ?: "", TYPE_NET))
        recyclerView?.scrollToPosition((adapter?.itemCount ?: 1) - 1)
        // Also written to logcat, under a tag that differs from the class name.
        Log.d("FloatViewService", event.msg ?: "")
    }
}
