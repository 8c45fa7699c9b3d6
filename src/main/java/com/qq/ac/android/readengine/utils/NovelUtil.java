package com.qq.ac.android.readengine.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File and display helpers of the novel reader.
 */
public final class NovelUtil {
    private NovelUtil() {
    }

    /**
     * The unpacked chapter text, or null when the file can't be read.
     */
    public static String readContent(String path) {
        if (path == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The chapter's image config arrives Base64-coded; anything that isn't is returned as it came.
     */
    public static String decode(String config) {
        if (config == null || config.isEmpty()) {
            return config;
        }
        try {
            return new String(Base64.decode(config, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return config;
        }
    }

    /**
     * Shows a picture of the page (tapped inside rect) full screen; a tap closes it.
     */
    public static void showImage(Context context, RectF rect, String imgPath) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackground(new ColorDrawable(Color.BLACK));
        image.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
