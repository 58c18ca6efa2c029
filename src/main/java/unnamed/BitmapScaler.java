package unnamed;

import android.graphics.Bitmap;

public class BitmapScaler {

    /** Scales bitmap to fit inside w x h keeping its aspect ratio; one side equals its bound. */
    public static Bitmap scaleToFit(Bitmap bitmap, int w, int h) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int nw, nh;
        if ((long) w * bh <= (long) h * bw) {
            nw = w;
            nh = (int) Math.max(1, (long) w * bh / bw);
        } else {
            nh = h;
            nw = (int) Math.max(1, (long) h * bw / bh);
        }
        return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
    }
}
