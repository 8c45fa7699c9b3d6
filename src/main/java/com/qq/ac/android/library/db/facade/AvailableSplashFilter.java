/*
 * ObjectBox query filter that keeps a splash record only when its important flag equals the field,
 * its download is complete and its display limit is not yet used up.
 */
package com.qq.ac.android.library.db.facade;

import com.qq.ac.android.library.db.objectbox.entity.SplashInfoPO;

import io.objectbox.query.QueryFilter;

public final class AvailableSplashFilter<T> implements QueryFilter<SplashInfoPO> {

    public boolean important;

    /**
     * displayCount 为 0 时不限制展示次数
     */
    @Override
    public final boolean keep(SplashInfoPO t) {
        // Example: displayCount 3 with alreadyDisplayCount 3 is dropped, while displayCount 0
        // passes however often it was shown.
        return important == t.getImportant() && t.getDownloadComplete()
                && (t.getDisplayCount() == 0 || t.getAlreadyDisplayCount() < t.getDisplayCount());
    }
}
