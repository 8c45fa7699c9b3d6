// Stand-in for ASimpleCache's ACache (not served by a registry): serialized values kept as files in one folder, oldest dropped past the size or count limit.
package org.afinal.simplecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A small file cache that names each value's file by the key's hash code.
 */
public class ACache {
    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private ACache(File dir, long maxSize, int maxCount) {
        if (!dir.exists() && !dir.mkdirs()) throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    public static ACache get(File cacheDir, long maxSize, int maxCount) {
        // This stub makes a new instance on each call, whereas the library reuses one instance per
        // folder. Instances share only the files.
        return new ACache(cacheDir, maxSize, maxCount);
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            file(key).delete();
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) size += f.length();
        for (int i = 0, n = files.length; i < files.length - 1 && (n > maxCount || size > maxSize); i++, n--) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
