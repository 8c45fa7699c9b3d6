/*
 * Extracts every file entry of a zip into a target folder by streaming each one through a single
 * reused buffer. Entries whose resolved path falls outside the folder are skipped. Any error stops
 * the run and is only printed.
 */
package com.qq.ac.android.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder (skins, lottie packs), reading with a buffer of the given size.
 */
public class ZipUtil {
    private final int bufferSize;

    public ZipUtil() {
        this(8192);
    }

    public ZipUtil(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void unzip(String zipPath, String targetDir) {
        File root = new File(targetDir);
        byte[] buffer = new byte[bufferSize];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The separator is appended so a sibling folder whose name starts with the target's
            // name does not pass the prefix check.
            String rootPath = root.getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created because file entries may come before, or without, their
                // directory entries.
                out.getParentFile().mkdirs();
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            // Files written before the error stay on disk.
            e.printStackTrace();
        }
    }
}
