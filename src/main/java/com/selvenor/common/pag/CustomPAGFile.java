package com.selvenor.common.pag;

import android.content.res.AssetManager;

import org.libpag.PAGFile;

/**
 * A PAG animation file loaded from the app's assets; holds no file when the asset can't be read.
 */
public class CustomPAGFile {
    private final PAGFile pagFile;

    private CustomPAGFile(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    public static CustomPAGFile load(AssetManager manager, String assetPath) {
        return new CustomPAGFile(PAGFile.Load(manager, assetPath));
    }

    public PAGFile getPagFile() {
        return pagFile;
    }
}
