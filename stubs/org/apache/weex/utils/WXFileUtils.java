// Stand-in for Weex's file helpers: reads a file or an asset as text.
package org.apache.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class WXFileUtils {
    public static String loadAsset(String path, Context context) {
        if (path == null || context == null) return null;
        try (InputStream in = context.getAssets().open(path)) { return read(in); } catch (Exception e) { return null; }
    }

    public static String loadFileOrAsset(String path, Context context) {
        if (path == null) return null;
        File f = new File(path);
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) { return read(in); } catch (Exception e) { return null; }
        }
        return loadAsset(path, context);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
