/*
 * Handles the outcome of a bookshelf collect request for one comic. On success it posts a collect
 * event, stores the comic as a local favorite and reports the collect with the page id of the top
 * activity. Failure does nothing.
 */
package com.qq.ac.android.reader.comic.listener

import com.qq.ac.android.bean.Comic
import com.qq.ac.android.eventbus.event.ComicCollectEvent
import com.qq.ac.android.library.db.facade.ComicFacade
import com.qq.ac.android.library.manager.ActivitiesManager
import com.qq.ac.android.model.BookshelfModel
import com.qq.ac.android.report.beacon.BeaconUtil
import com.qq.ac.android.report.report.IReport
import org.greenrobot.eventbus.EventBus

class AddCollectionListener(
    private val comic: Comic,
    private val reportSource: String?
) : BookshelfModel.CollectionListener {
    override fun onSuccess() {
        EventBus.getDefault().post(ComicCollectEvent(comic.comicId, true))
        ComicFacade.addFavorite(comic, 0)
        // Reporting is skipped when the top activity does not implement IReport, because the page
        // id comes from it.
        if (ActivitiesManager.getTopActivity() is IReport) {
            BeaconUtil.addCollect((ActivitiesManager.getTopActivity() as IReport).reportPageId, comic.comicId, reportSource)
        }
    }

    override fun onFailed() {}
}
