/*
 * Full-bleed layout that gives the content view the left half of the screen width. A bottom
 * gradient overlay of the same width lies over it, holding the title and description next to the
 * CTA, with the optional bottom view below them. An optional close button goes top-right and is
 * pushed down by the top offset. The half width comes from the system screen width, and
 * getExactMediaWidthIfAvailable reports it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LeftMediaAdView extends BaseAdView {

  private static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

  public LeftMediaAdView(AdViewContext viewContext, ColorPalette colorPalette) {
    super(viewContext, colorPalette, true);

    RelativeLayout overlay = new RelativeLayout(viewContext.getContext());
    RelativeLayout.LayoutParams overlayParams =
        new RelativeLayout.LayoutParams(screenWidth/2, LayoutParams.WRAP_CONTENT);
    overlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    GradientDrawable gd =
        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0x96000000, 0x0});
    gd.setCornerRadius(0f);
    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    ViewUtils.setBackground(overlay, gd);

    LinearLayout.LayoutParams bottomCtaParams =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    bottomCtaParams.setMargins(MARGIN, 0, 0, 0);
    LinearLayout.LayoutParams textParams =
        new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    textParams.setMargins(0, 0, 0, 0);
    textParams.weight = 1;
    LinearLayout textAndCta = new LinearLayout(viewContext.getContext());
    // The id is needed for the BELOW rule on the bottom view.
    ViewUtils.assignId(textAndCta);
    textAndCta.addView(getTitleDescContainer(), textParams);
    textAndCta.addView(getCtaButton(), bottomCtaParams);
    RelativeLayout.LayoutParams textAndCtaParams =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    textAndCtaParams.setMargins(MARGIN, 0, MARGIN, MARGIN);
    overlay.addView(textAndCta, textAndCtaParams);
    if (viewContext.getBottomView() != null) {
      RelativeLayout.LayoutParams linkLayoutParams =
          new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      linkLayoutParams.setMargins(0, 0, 0, 0);
      linkLayoutParams.addRule(RelativeLayout.BELOW, textAndCta.getId());
      overlay.addView(viewContext.getBottomView(), linkLayoutParams);
    }

    View adContent = viewContext.getContentView();
    RelativeLayout.LayoutParams videoParams =
        new RelativeLayout.LayoutParams(screenWidth/2, LayoutParams.MATCH_PARENT);
    videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    // The media is added before the overlay so the overlay draws over its lower part.
    addView(adContent, videoParams);
    addView(overlay, overlayParams);

    View closeButton = viewContext.getCloseButton();
    if (closeButton != null) {
      RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(CLOSE_BUTTON_SIZE, CLOSE_BUTTON_SIZE);
      closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // The top margin includes the top offset; for example, a MARGIN of 16 and an offset of 24
      // would give 40.
      closeParams.setMargins(MARGIN, MARGIN + viewContext.getTopOffset(), MARGIN, MARGIN);
      addView(closeButton, closeParams);
    }
  }

  @Override
  public boolean isFullBleed() {
    return true;
  }

  @Override
  public int getExactMediaWidthIfAvailable() {
    // Integer half of the screen width, so an odd width rounds down; for example, 1081 gives 540.
    return screenWidth / 2;
  }
}
