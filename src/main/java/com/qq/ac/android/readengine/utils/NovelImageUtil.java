/*
 * Stores and loads the illustrations embedded in novel chapters. Images are cached under the novel
 * directory in a per-novel, per-chapter folder, named by the MD5 of their URL plus the URL's
 * suffix. The download step and the load step find the same file only because getImagePath and
 * downloadImages build the path the same way. parseImageConfig turns the decoded config string
 * into a NovelImageConfig, downloadImages fetches its missing images, getScaledImage fits one
 * entry into a box, and loadNovelImage decodes the cached file at that size.
 */
package com.qq.ac.android.readengine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.qq.ac.android.common.DownloadFile;
import com.qq.ac.android.library.manager.PathManager;
import com.qq.ac.android.library.manager.ThreadManager;
import com.qq.ac.android.readengine.bean.NovelImageConfig;
import com.qq.ac.android.readengine.widget.page.NovelImage;
import com.qq.ac.android.utils.GsonUtil;
import com.qq.ac.android.utils.Md5Utils;
import com.qq.ac.android.utils.StringUtil;
import com.qq.ac.android.utils.Utils;

import java.io.File;
import java.util.List;

public class NovelImageUtil {

    /**
     * Same naming rule as the loop in downloadImages; changing one without the other makes loaded
     * images miss their cached files.
     */
    public static String getImagePath(String novelId, String chapterId, String url) {
        String fileName = Md5Utils.getStringMd5(url) + Utils.getUrlSuffix(url);
        return PathManager.getNovelDir() + novelId + File.separator + chapterId + File.separator + fileName;
    }

    //绘制小说内容里的图
    public static Bitmap loadNovelImage(String novelId, String chapterId, NovelImage novelImage) {
        Bitmap bitmap = null;
        // Returns null when there is no image entry or its URL is empty.
        if (novelImage != null && !StringUtil.isNullOrEmpty(novelImage.url)) {
            String filePath = getImagePath(novelId, chapterId, novelImage.url);
            bitmap = decodeThumbnail(filePath, novelImage.width, novelImage.height);
        }
        return bitmap;
    }

    public static Bitmap decodeThumbnail(String filePath, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image bounds into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        final int originHeight = options.outHeight;
        final int originWidth = options.outWidth;
        // Calculate ratios of height and width to requested height and
        // width
        final int widthRatio = originWidth / width;
        final int heightRatio = originHeight / height;
        // Taking the smaller ratio keeps both sides at or above the request. A 1200x900 file asked
        // at 400x200 gives min(3,4)=3, which the decoder rounds down to 2, yielding 600x450. A
        // request larger than the file gives 0, which is clamped to 1.
        int inSampleSize = Math.min(widthRatio, heightRatio);
        options.inSampleSize = inSampleSize > 0 ? inSampleSize
                : 1;
        final Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        // Centre-crops to exactly width x height, and OPTIONS_RECYCLE_INPUT recycles the
        // intermediate decoded bitmap.
        return ThumbnailUtils.extractThumbnail(bm, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

    }

    public static void downloadImages(final String novelId, final String chapterId, final NovelImageConfig config){
        if (config == null || config.data == null || config.data.isEmpty()) {
            return;
        }
        // Must match the folder built by getImagePath.
        final String basePath = PathManager.getNovelDir() + novelId + File.separator + chapterId + File.separator;

        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(basePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    List<NovelImage> data = config.data;
                    if (data != null && !data.isEmpty()) {
                        for (int i=0; i<data.size(); i++) {
                            NovelImage image = data.get(i);
                            String path = image.getUrl();
                            String fileName = Md5Utils.getStringMd5(path) + Utils.getUrlSuffix(path);
                            String filePath = basePath + fileName;
                            File cache = new File(filePath);
                            // Only absent files are fetched, so repeated calls for a chapter
                            // download just what is missing. Any exception stops the remaining
                            // images and is only printed.
                            if(!cache.exists()) {
                                DownloadFile.downloadFile(path, filePath);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    public static NovelImageConfig parseImageConfig(String config){
        config = NovelUtil.decode(config);
        NovelImageConfig imageConfig = null;
        // Returns null when the decoded string is null or empty.
        if (!StringUtil.isNullOrEmpty(config)){
            imageConfig = GsonUtil.fromJson(config, NovelImageConfig.class);
        }

        return imageConfig;
    }

    public static NovelImage getScaledImage(NovelImageConfig fullConfig, int imgIndex, int imageBoxHeight, int imageBoxWidth) {
        NovelImage novelImage = null;
        // An imgIndex past the end of the list returns null. The entry is scaled in place, so the
        // config keeps the reduced size for later calls. Example: 800x600 in a 300x300 box first
        // becomes 400x300 by height, then 300x225 by width.
        if (fullConfig != null && fullConfig.data != null && !fullConfig.data.isEmpty() && fullConfig.data.size() > imgIndex) {
            novelImage = fullConfig.data.get(imgIndex);
            if (novelImage != null) {
                if (novelImage.height > imageBoxHeight) {
                    novelImage.width = imageBoxHeight * novelImage.width / novelImage.height;
                    novelImage.height = imageBoxHeight;
                }
                if (novelImage.width > imageBoxWidth) {
                    novelImage.height = imageBoxWidth * novelImage.height / novelImage.width;
                    novelImage.width = imageBoxWidth;
                }
            }
        }
        return novelImage;
    }
}
