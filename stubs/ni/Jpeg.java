// Stand-in for the native JPEG encoder: hands on to Bitmap.compress.
package ni;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class Jpeg {
    public static boolean compress(Bitmap bitmap, int quality, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
