package com.tencent.falco.utils;

import java.io.File;
import java.io.IOException;

// Stand-in for the live SDK's file helper: creates, deletes and tests marker files.
public class FileUtil {
    public static void createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        if (!file.exists() && !file.createNewFile()) throw new IOException("cannot create " + path);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
