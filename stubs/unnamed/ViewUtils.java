// Stand-in for the ad SDK's view helpers: screen density and metrics, backgrounds, view ids.
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

public final class ViewUtils {

    public static final DisplayMetrics DISPLAY_METRICS = Resources.getSystem().getDisplayMetrics();
    public static final float DENSITY = DISPLAY_METRICS.density;

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    public static void assignId(View view) {
        view.setId(View.generateViewId());
    }
}
