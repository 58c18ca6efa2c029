// Stand-in for the ad SDK's icon factory: no bundled icons; a plain placeholder bitmap drawn here
// (a dark grey left-pointing arrow, 24 dp square).
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class IconFactory {

    public static Bitmap getBitmap(IconType type) {
        int size = Math.max(1, (int) (ViewUtils.DENSITY * 24));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 8f);
        // BACK_ARROW, the only type: a shaft with the head on the left
        float edge = size / 4f;
        float middle = size / 2f;
        canvas.drawLine(edge, middle, size - edge, middle, paint);
        canvas.drawLine(edge, middle, middle, edge, paint);
        canvas.drawLine(edge, middle, middle, size - edge, paint);
        return bitmap;
    }
}
