/*
 * Wraps java.io work for the app: existence checks, recursive deletion and sizing, copying, saving
 * and reading bytes, text, images and serialized objects, and zipping. Most methods turn an
 * IOException into false or null rather than throwing; zipFiles lets it through. deleteDir and
 * clearDirectory call each other to walk a tree, and copy is the shared stream loop under file
 * copying, text reading and zipping.
 */
package com.qq.ac.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File and directory helpers. Paths of saved images end in ".jpg".
 */
public class FileUtil {
    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** True when the directory exists afterwards. */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parents; a plain file already at the path makes the result
        // false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Deletes the directory with everything in it. */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        // Contents go first because File.delete removes only an empty directory.
        clearDirectory(path);
        new File(path).delete();
    }

    /** Deletes everything in the directory and keeps the directory. */
    public static void clearDirectory(String path) {
        // A null path, a plain file or an unreadable directory lists as null and is left alone.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file.getPath());
            } else {
                file.delete();
            }
        }
    }

    /** Size in MB, the unit of PublishPermissionManager.getMaxFileSize() that every caller compares it with. */
    public static double getFileSize(File file) {
        // E.g. 3,145,728 bytes gives 3.0; a null file counts as 0.
        return file == null ? 0 : file.length() / (1024.0 * 1024.0);
    }

    public static long getDirSize(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // A plain file, or a directory that can't be listed, counts by its own length.
            return dir.length();
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that only start with a dot, like ".nomedia", whole; "a.tar.gz" loses
        // just ".gz".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean copyFile(String src, String dest) {
        // Both streams close on success and on failure; an existing dest is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Writes only the n bytes each read filled; -1 marks the end of the stream.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    /** Writes dir/name+suffix and returns its path, or null when writing fails. */
    public static String saveBytes(byte[] bytes, String dir, String name, String suffix) {
        // The directory is created before the write; null bytes or a directory that can't be made
        // return null without writing.
        if (bytes == null || !makeDirs(dir)) {
            return null;
        }
        File file = new File(dir, name + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saveImage(byte[] bytes, String dir, String name) {
        return saveBytes(bytes, dir, name, ".jpg");
    }

    /** Reads back an image that saveImage wrote. */
    public static Bitmap readBitmap(String dir, String name) {
        File file = new File(dir, name + ".jpg");
        // A missing file gives null without calling the decoder; decodeFile itself returns null
        // for data it can't decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static String readFileText(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, replacing the file; false when it can't be written. */
    public static boolean write(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves a Serializable object to the file by Java serialization; false when it can't. */
    public static boolean writeObj2File(Object obj, String path) {
        File file = new File(path);
        // Parent directories are created so a first save into a new folder works; a bare file name
        // has no parent to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object writeObj2File saved, or null when there is none or it can't be read. */
    public static Object readObjFromFile(String path) {
        // A null or missing path returns null before any stream opens.
        if (!isFileExists(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // The stored class must still be loadable and compatible; otherwise the exception is
            // caught and null returned.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The whole stream is buffered, then decoded as UTF-8, the encoding write stores.
        return out.toString("UTF-8");
    }

    /** Zips the files and directories (with their content) into zipPath. */
    public static void zipFiles(List<String> paths, String zipPath) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                // Each top-level path becomes entries rooted at its own name, so two paths ending
                // in the same name give duplicate entries, which ZipOutputStream rejects with a
                // ZipException.
                zip(zip, file, file.getName());
            }
        }
    }

    private static void zip(ZipOutputStream zip, File file, String entry) throws IOException {
        // listFiles is non-null only for readable directories, which recurse with "/"-joined entry
        // names; an empty directory adds no entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                zip(zip, child, entry + "/" + child.getName());
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(entry));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zip);
        }
        zip.closeEntry();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
