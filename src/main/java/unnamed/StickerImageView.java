/*
 * Gives a StickerView an ImageView body that can take either a drawable id or a bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** A sticker showing a drawable or a bitmap. */
public class StickerImageView extends StickerView {

    private ImageView imageView;

    public StickerImageView(Context context, StickerView.OnStickerListener listener) {
        super(context, listener);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // addMainView insets the image by the handle radius, so the corner handles fit outside the
        // picture.
        addMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
