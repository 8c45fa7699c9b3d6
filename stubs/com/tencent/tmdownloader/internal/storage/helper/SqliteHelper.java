// Stand-in for the app-store downloader's database helper base.
package com.tencent.tmdownloader.internal.storage.helper;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SqliteHelper extends SQLiteOpenHelper {
    protected SqliteHelper(Context context, String name, int version) { super(context, name, null, version); }
}
