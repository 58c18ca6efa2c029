/*
 * Swipe-up CTA for the interstitial: a vertical stack of an arrow in a circle and a bold title,
 * covered by a full-size ClickableAdView bound to the first asset's call to action and the given
 * callback. The arrow, title and stack are made non-clickable so taps reach the covering view.
 * performClick forwards programmatic clicks to that view, and InterstitialAdView uses this to
 * trigger the CTA.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class SwipeUpCtaView extends FrameLayout {

    /**
     * Pixel sizes converted from density-independent units, computed once when the class loads.
     */
    private static final int arrowSize = (int) (ViewUtils.DENSITY * 21);
    private static final int arrowMargin = (int) (ViewUtils.DENSITY * 8);
    private static final int arrowPadding = (int) (ViewUtils.DENSITY * 3);
    private final ClickableAdView adContent;

    public SwipeUpCtaView(
            final AdViewContext viewContext,
            String title,
            ColorPalette colorPalette,
            ClickableAdView.ClickCallback callback) {
        super(viewContext.getContext());

        LinearLayout layout = new LinearLayout(viewContext.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(layout, layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setClickable(false);

        ImageView view = new ImageView(viewContext.getContext());
        view.setImageBitmap(IconFactory.getBitmap(IconType.BACK_ARROW));
        view.setRotation(90);
        view.setClickable(false);
        GradientDrawable gd = new GradientDrawable();
        // An opaque white circle behind the arrow.
        gd.setColor(Color.WHITE);
        gd.setShape(GradientDrawable.OVAL);
        view.setBackgroundDrawable(gd);

        LinearLayout.LayoutParams ivLayout = new LinearLayout.LayoutParams(
                arrowSize, arrowSize);
        ivLayout.bottomMargin = arrowMargin;

        // Padding on each side shrinks the icon inside the circle: 3 of the 21 density units.
        view.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
        ivLayout.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(view, ivLayout);

        TextView tv = new TextView(viewContext.getContext());
        tv.setTextSize(14);
        tv.setText(title);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(colorPalette.getTextColor(true));
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvLayoutParams.bottomMargin = arrowMargin;
        layout.addView(tv, tvLayoutParams);
        tv.setClickable(false);

        this.adContent = new ClickableAdView(
                viewContext.getContext(),
                true,
                false,
                "com.facebook.ads.interstitial.clicked",
                null,
                viewContext.getEventLogger(),
                viewContext.getViewListener(),
                viewContext.getTrackingProvider(),
                viewContext.getTouchHelper());

        // Bound to the first asset's call to action and the placement id; the callback is what
        // InterstitialAdView uses to open the end card.
        adContent.bind(
                viewContext.getAdResponse().getAssets().get(0).getCallToAction(),
                viewContext.getAdResponse().getPlacementId(),
                new HashMap<String, String>(),
                callback);
        // Added last so it lies above the arrow and title and receives the touches.
        addView(adContent, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean performClick() {
        // Returns the covering view's result, so clicking this frame acts as a tap on that view.
        return adContent.performClick();
    }
}
