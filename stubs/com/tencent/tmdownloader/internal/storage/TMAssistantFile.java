// Stand-in for the app-store downloader's file places: files/tmassistant under the app's files.
package com.tencent.tmdownloader.internal.storage;

import android.content.Context;

import com.tencent.tmassistantbase.util.GlobalUtil;

import java.io.File;

public class TMAssistantFile {
    public static String getSavePathRootDir() {
        Context c = GlobalUtil.getInstance().getContext();
        if (c == null) return null;
        File dir = new File(c.getFilesDir(), "tmassistant");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getSaveFilePath(String fileName) {
        String root = getSavePathRootDir();
        return root == null || fileName == null ? null : new File(root, fileName).getAbsolutePath();
    }
}
