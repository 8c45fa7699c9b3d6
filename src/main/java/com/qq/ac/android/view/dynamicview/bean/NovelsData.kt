/*
 * Carries a novel's nullable id, read from JSON key novel_id, and its nullable title.
 */
package com.qq.ac.android.view.dynamicview.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NovelsData(@SerializedName("novel_id")
                      var novelId: String?, var title: String?):Serializable {
}
