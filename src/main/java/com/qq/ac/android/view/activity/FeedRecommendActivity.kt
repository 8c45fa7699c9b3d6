/*
 * Hosts a single FeedRecommendFragment built from a topic passed as JSON in the "default_topic"
 * extra, along with the "trace_id" extra. A missing extra becomes an empty string before parsing.
 * A new intent resets the existing fragment instead of adding another one.
 */
package com.qq.ac.android.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.qq.ac.android.R
import com.qq.ac.android.bean.Topic
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.view.fragment.FeedRecommendFragment

class FeedRecommendActivity : BaseActionBarActivity() {

    private var rootLayout: RelativeLayout? = null
    private var recommendFragment: FeedRecommendFragment? = null

    override fun onBackPressed() {
        // Back closes the activity only when the fragment's handleBackPressed returns true; if no
        // fragment was created, back does nothing.
        recommendFragment?.let {
            if (it.handleBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    override fun onNewCreate(savedInstanceState: Bundle?) {
        rootLayout = LayoutInflater.from(activity).inflate(R.layout.activity_feed_recommend, null)
            as RelativeLayout
        setContentView(rootLayout)

        val defaultTopic = intent?.getStringExtra("default_topic") ?: ""
        val topic = GsonUtil.fromJson(defaultTopic, Topic::class.java)
        val traceId = intent?.getStringExtra("trace_id") ?: ""
        // The fragment is added only here; later intents reuse it through resetWithTopic.
        recommendFragment = FeedRecommendFragment.getInstance(topic, traceId)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, recommendFragment!!)
            .commit()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val defaultTopic = getIntent()?.getStringExtra("default_topic") ?: ""
        val topic = GsonUtil.fromJson(defaultTopic, Topic::class.java)
        val traceId = getIntent()?.getStringExtra("trace_id") ?: ""
        // Reset in place with the parsed topic and trace id; if no fragment exists, the extras are
        // ignored.
        recommendFragment?.resetWithTopic(topic, traceId)
    }

    override fun getReportPageId(): String {
        return ""
    }
}
