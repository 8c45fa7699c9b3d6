/*
 * Scrolls text entries from right to left in rows, on a background thread, and draws them on the
 * view's canvas. The worker moves the entries every 16 ms, drops those past the left edge and asks
 * the view, on the main thread, for one replacement each. It then calls lockDraw. Every access to
 * models is synchronized on the list, and measure should run before entries are added, since
 * placement starts at the view width.
 */
package com.qq.ac.android.view.dynamicview.danmu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper

/**
 * Moves the entries of a danmu view: a thread advances every entry by its speed each frame and
 * has the view draw; an entry that has left the screen makes room for the next one.
 */
class DanMuController(context: Context, private val view: DanMuViewInterface) {
    private val models = ArrayList<DanMuModel>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var channelCount = 1
    private var nextChannel = 0
    private var viewWidth = 0
    private var viewHeight = 0
    @Volatile private var paused = true
    @Volatile private var released = false
    private var worker: Thread? = null

    fun setChannelCount(count: Int) {
        // At least one row, so the modulo in addDanmu never divides by zero.
        channelCount = Math.max(1, count)
    }

    fun addDanmu(model: DanMuModel) {
        paint.textSize = model.textSize
        model.width = paint.measureText(model.text)
        model.height = model.textSize * 1.4f
        synchronized(models) {
            model.channel = nextChannel
            // Rows are handed out in turn: with three rows, entries go to 0, 1, 2, 0 and so on.
            nextChannel = (nextChannel + 1) % channelCount
            val last = models.filter { it.channel == model.channel }.maxOfOrNull { it.x + it.width } ?: 0f
            // An entry starts at the right edge or two heights after the row's last entry,
            // whichever is further. With a height of 54.6, a previous end at 1200 and a width of
            // 1080, x is 1309.2.
            model.x = Math.max(viewWidth.toFloat(), last + model.height * 2)
            models.add(model)
        }
    }

    /** Takes the drawing area's size from the canvas. */
    fun measure(canvas: Canvas) {
        viewWidth = canvas.width
        viewHeight = canvas.height
    }

    fun draw(canvas: Canvas) {
        // Rows split the height evenly and each entry is centred in its row. A height of 300 with
        // three rows gives 100 per row, so a 54.6-high entry in row 1 sits at y = 122.7. Its
        // baseline is drawn one text size below y.
        val rowHeight = if (channelCount > 0) viewHeight.toFloat() / channelCount else 0f
        synchronized(models) {
            models.forEach {
                it.y = it.channel * rowHeight + (rowHeight - it.height) / 2
                paint.textSize = it.textSize
                paint.color = it.textColor
                canvas.drawText(it.text, it.x, it.y + it.textSize, paint)
            }
        }
    }

    fun resume() {
        if (released) return
        paused = false
        if (worker == null) {
            // Only one thread is ever started; a later resume just clears the paused flag.
            worker = Thread({ loop() }, "DanMuController").also { it.start() }
        }
    }

    fun pause() {
        paused = true
    }

    fun stop() = pause()

    fun release() {
        released = true
        paused = true
        worker = null
        synchronized(models) { models.clear() }
    }

    private fun loop() {
        // The loop ends once released, or once worker no longer points at this thread, which
        // release causes by clearing it.
        while (!released && worker == Thread.currentThread()) {
            if (!paused && viewWidth > 0) {
                var finished = 0
                synchronized(models) {
                    models.forEach { it.x -= it.speed }
                    finished = models.count { it.x + it.width < 0 }
                    models.removeAll { it.x + it.width < 0 }
                }
                // Each entry that left the screen asks for one new entry, and the request is
                // posted to the main thread.
                repeat(finished) { mainHandler.post { view.addNextDanmu() } }
                view.lockDraw()
            }
            try {
                Thread.sleep(16)
            } catch (e: InterruptedException) {
                return
            }
        }
    }
}
