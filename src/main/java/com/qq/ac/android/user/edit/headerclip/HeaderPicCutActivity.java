/*
 * A full-screen step that loads a local picture given by key_pic_url, lets the user frame it in
 * HeaderPicCropView, and returns the framed square to the caller. launch starts it for a result.
 * onNewCreate decodes the file and finishes straight away if decoding yields no bitmap. The
 * confirm button crops, compresses and writes a JPEG, then returns its path under
 * key_header_pic_url with RESULT_OK. Cancel and back return RESULT_CANCELED, and a failed crop or
 * save returns result code 99.
 */
package com.qq.ac.android.user.edit.headerclip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qq.ac.android.R;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.utils.BitmapUtil;
import com.qq.ac.android.utils.FileUtil;
import com.qq.ac.android.utils.LogUtil;
import com.qq.ac.android.view.activity.BaseActionBarActivity;
import com.utils.CrashReportUtils;

public final class HeaderPicCutActivity extends BaseActionBarActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    private static final String TAG = "HeaderPicCutActivity";
    public HeaderPicCropView picCropView;

    public static final class Companion {
        private Companion() {
        }

        /**
         * An empty picUrl is only logged, and nothing is started, so the caller's requestCode
         * never gets a result.
         */
        public final void launch(Activity activity, String picUrl, int requestCode) {
            if (TextUtils.isEmpty(picUrl)) {
                LogUtil.errorWithTag(HeaderPicCutActivity.TAG, "HeaderPicCutActivity launch failed!! picUrl is null");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, HeaderPicCutActivity.class);
            intent.putExtra("key_pic_url", picUrl);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns null for an empty path, for any non-memory error or exception, or when BitmapFactory
     * itself yields null.
     */
    public final Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.errorWithTag(TAG, "decode bitmap failed: Url is empty");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Halve the resolution on each OutOfMemoryError until decoding succeeds
        while (true) {
            try {
                try {
                    return BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError oom) {
                    // inSampleSize goes 1, 2, 4 and so on; each step halves both dimensions and
                    // quarters the pixel count. The loop exits only through a return.
                    options.inSampleSize *= 2;
                }
            } catch (Error error) {
                LogUtil.errorWithThrowable(TAG, error);
                CrashReportUtils.reportException(error, TAG);
                return null;
            } catch (Exception e) {
                LogUtil.errorWithThrowable(TAG, e);
                CrashReportUtils.reportException(e, TAG);
                return null;
            }
        }
    }

    public final void saveCropResult() {
        HeaderPicCropView headerPicCropView = this.picCropView;
        Bitmap croppedBitmap = headerPicCropView.getCroppedBitmap();
        if (croppedBitmap == null) {
            setResult(99);
            finish();
            return;
        }
        // The compressed bytes are written to the pictures directory, named by the current time in
        // milliseconds plus ".jpg".
        byte[] imageBytes = BitmapUtil.compressToBytes(croppedBitmap, 5120, 10);
        String picturesDir = PathManager.getPicturesDir();
        String fileName = System.currentTimeMillis() + "";
        String savedPath = FileUtil.saveBytes(imageBytes, picturesDir, fileName, ".jpg");
        if (TextUtils.isEmpty(savedPath)) {
            setResult(99);
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("key_header_pic_url", savedPath);
        // -1 is Activity.RESULT_OK, and the caller reads the saved file path from
        // key_header_pic_url.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(0);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // A null view or any other id is ignored; only the confirm and cancel buttons act.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.sure_btn) {
            saveCropResult();
        } else if (viewId != null && viewId.intValue() == R.id.cancel_btn) {
            setResult(0);
            finish();
        }
    }

    @Override
    public void onNewCreate(Bundle bundle) {
        setContentView(R.layout.activity_header_pic_cut);
        View cropView = findViewById(R.id.pic_crop_view);
        this.picCropView = (HeaderPicCropView) cropView;
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // The bitmap is handed to the crop view only after layout inflation, since setBitmap needs
        // picCropView to exist.
        Bitmap decodedBitmap = decodeBitmap(getIntent().getStringExtra("key_pic_url"));
        if (decodedBitmap == null) {
            LogUtil.errorWithTag(TAG, "HeaderPicCutActivity exit: Bitmap is null");
            finish();
            return;
        }
        this.picCropView.setBitmap(decodedBitmap);
    }

    @Override
    public String getReportPageId() {
        return "";
    }
}
