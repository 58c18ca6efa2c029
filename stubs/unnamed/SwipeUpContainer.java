// Stand-in for the ad SDK's swipe-up layer of the interstitial: the ad's content view filling
// the layer, the close button top right, and along the bottom the CTA layout (title and body,
// the CTA url, and the SwipeUpCtaView whose click runs the callback).
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeUpContainer extends FrameLayout {

    final CtaLayout ctaLayout;

    /**
     * width and height (the ad's size in px) are the layer's minimum size.
     */
    public SwipeUpContainer(AdViewContext viewContext, ColorPalette colorPalette, int width, int height,
                            ClickableAdView.ClickCallback callback) {
        super(viewContext.getContext());
        setMinimumWidth(width);
        setMinimumHeight(height);

        addView(viewContext.getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ctaLayout = new CtaLayout(viewContext, colorPalette, callback);
        LayoutParams ctaParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ctaParams.setMargins(BaseAdView.MARGIN, 0, BaseAdView.MARGIN, BaseAdView.MARGIN);
        addView(ctaLayout, ctaParams);

        View closeButton = viewContext.getCloseButton();
        if (closeButton != null) {
            LayoutParams closeParams = new LayoutParams(BaseAdView.CLOSE_BUTTON_SIZE, BaseAdView.CLOSE_BUTTON_SIZE,
                    Gravity.TOP | Gravity.RIGHT);
            closeParams.setMargins(BaseAdView.MARGIN, BaseAdView.MARGIN + viewContext.getTopOffset(),
                    BaseAdView.MARGIN, BaseAdView.MARGIN);
            addView(closeButton, closeParams);
        }
    }

    /**
     * Shows the title, body and CTA url. The two flags pick variants (title on the CTA, a swipe
     * gesture) that this stand-in does not draw; the interstitial passes false for both.
     */
    public void setDetails(String title, String body, String ctaUrl, boolean showCtaTitle, boolean swipeUp) {
        ctaLayout.textBlock.setText(title, body);
        ctaLayout.linkView.setText(ctaUrl);
    }

    static class CtaLayout extends LinearLayout {

        private final TextBlockView textBlock;
        private final TextView linkView;
        private final SwipeUpCtaView swipeUpCta;

        CtaLayout(AdViewContext viewContext, ColorPalette colorPalette, ClickableAdView.ClickCallback callback) {
            super(viewContext.getContext());
            Context context = viewContext.getContext();
            setOrientation(VERTICAL);

            textBlock = new TextBlockView(context);
            textBlock.setTextColor(colorPalette.getTextColor(true));
            textBlock.setAlignment(Gravity.CENTER);
            addView(textBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            linkView = new TextView(context);
            linkView.setTextColor(colorPalette.getTextColor(true));
            linkView.setGravity(Gravity.CENTER);
            linkView.setSingleLine(true);
            addView(linkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // The CTA's label is the first asset's call-to-action text.
            String ctaText = viewContext.getAdResponse().getAssets().get(0).getCallToAction().getText();
            swipeUpCta = new SwipeUpCtaView(viewContext, ctaText, colorPalette, callback);
            LayoutParams ctaParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ctaParams.topMargin = BaseAdView.MARGIN;
            addView(swipeUpCta, ctaParams);
        }

        SwipeUpCtaView getSwipeUpCtaButton() {
            return swipeUpCta;
        }
    }
}
