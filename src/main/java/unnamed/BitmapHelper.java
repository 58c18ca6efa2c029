package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

    /**
     * Decodes the file at path, subsampled by the smallest power of two that makes it fit
     * bounds = {maxW, maxH}. Returns null if the file cannot be decoded.
     */
    public static Bitmap decodeBitmap(Context context, int[] bounds, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Rounded up, as a decoder may keep a partial last block.
        while ((options.outWidth + sample - 1) / sample > bounds[0]
                || (options.outHeight + sample - 1) / sample > bounds[1]) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
