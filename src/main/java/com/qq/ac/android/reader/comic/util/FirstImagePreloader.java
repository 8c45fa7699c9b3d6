/*
 * Installed as the main Looper's message-logging Printer, it forwards each line to the Printer
 * that was present at construction and then calls the view model's preloadPicture. The Looper
 * prints such lines around every dispatched message, so preloading advances once per line until
 * preloadPicture reports completion, at which point the old Printer is put back. The constructor
 * reads the Looper's private mLogging field through reflection, and installing this Printer is
 * left to the caller.
 */
package com.qq.ac.android.reader.comic.util;

import android.os.Looper;
import android.util.Printer;

import com.qq.ac.android.reader.comic.viewmodel.ComicReaderViewModel;
import com.qq.ac.android.utils.ReflectUtil;

/**
 * 首张图片加载完成再加载后续图片的辅助类
 */
public final class FirstImagePreloader implements Printer {

    public Printer originalPrinter;
    public final ComicReaderViewModel viewModel;

    public FirstImagePreloader(ComicReaderViewModel viewModel) {
        this.viewModel = viewModel;

        // 备份原Printer
        Object obj = ReflectUtil.getFieldValue(Looper.getMainLooper(), "mLogging");
        if (obj instanceof Printer) {
            originalPrinter = (Printer) obj;
        }
    }

    @Override
    public void println(String msg) {
        if (originalPrinter != null) {
            originalPrinter.println(msg);
        }

        // 预加载
        boolean finished = viewModel.preloadPicture();
        if (finished) {
            // 恢复原Printer
            Looper.getMainLooper().setMessageLogging(originalPrinter);
        }
    }
}
