/*
 * Runs on ThreadManager's executor each time it is called. It fetches the server timestamp,
 * deletes downloaded chapters whose valid time is earlier than that timestamp, then stores the
 * timestamp together with a local clock reading taken at that moment.
 * PublicUtil.getCurrentServerTimeMillis later combines the two stored values and treats the stamp
 * as seconds.
 */
package com.qq.ac.android.utils;

import com.qq.ac.android.bean.DownloadChapter;
import com.qq.ac.android.bean.httpresponse.GetServiceTimeResponse;
import com.qq.ac.android.library.common.RequestHelper;
import com.qq.ac.android.library.db.facade.DownloadFacade;
import com.qq.ac.android.library.manager.ThreadManager;

import java.util.List;

public class PublicRequestUtil {

    public static void syncServerTimeAndCleanExpired() {
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = RequestHelper.buildUrl("Support/getTimeStamp");
                    GetServiceTimeResponse response = RequestHelper.getObject(url, GetServiceTimeResponse.class);
                    if (response != null && response.isSuccess() && response.data != null) {
                        try {
                            List<String> comicIds = DownloadFacade.getAllComicIds();
                            for (String comicId : comicIds) {
                                List<DownloadChapter> chapters = DownloadFacade.getChaptersOfComic(comicId);
                                for (DownloadChapter chapter : chapters) {
                                    // A valid time of 999 or 0 is never deleted. Otherwise, with a
                                    // stamp of 5000, a chapter valid until 4000 is deleted and one
                                    // valid until 6000 is kept.
                                    if (chapter.getValidTime() != 999 && chapter.getValidTime() != 0 && chapter.getValidTime() < response.data.stamp) {
                                        DownloadFacade.deleteChapter(chapter.getId().getComicId(), chapter.getId().getChapterId());
                                    }
                                }
                            }
                            // The timestamp pair is stored only after the cleanup finishes, so if
                            // the database work throws, neither value is updated. A failed or
                            // unsuccessful request also leaves everything unchanged.
                            SharedPreferencesUtil.setServiceTimeStamp(response.data.stamp);
                            SharedPreferencesUtil.setServiceTimeCache(System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
