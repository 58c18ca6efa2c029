/*
 * Builds a full-bleed ad view in which the content view fills the whole area and a gradient
 * overlay is pinned to the bottom. The overlay carries the title and description block, the CTA
 * button and, when present, the context's bottom view beneath them. An optional close button sits
 * at the top-right corner and is pushed down by the context's top offset. Children are added in
 * the order content, overlay, close button, so each draws above the ones before it.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BottomOverlayAdView extends BaseAdView {

  public BottomOverlayAdView(AdViewContext viewContext, ColorPalette colorPalette, boolean isPortraitVideo) {
    super(viewContext, colorPalette, true);

    RelativeLayout overlay = new RelativeLayout(viewContext.getContext());
    RelativeLayout.LayoutParams overlayParams =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    overlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // The gradient runs bottom to top between the two given colors, so the first color sits at the
    // bottom edge behind the text.
    GradientDrawable gd =
        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0x96000000, 0x0});
    gd.setCornerRadius(0f);
    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    ViewUtils.setBackground(overlay, gd);

    // Add title, description and cta inside linear layout on the bottom overlay
    LinearLayout textAndCtaContainer = new LinearLayout(viewContext.getContext());
    // For a portrait video (layout 2) the text and CTA sit in one row; otherwise they are stacked
    // in a column.
    textAndCtaContainer.setOrientation(isPortraitVideo ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    textAndCtaContainer.setGravity(Gravity.BOTTOM);
    // The container needs an id so the bottom view can be placed BELOW it.
    ViewUtils.assignId(textAndCtaContainer);
    RelativeLayout.LayoutParams textLayoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // With a bottom view under the text the bottom margin is halved; for example, a MARGIN of 16
    // would give 8.
    final int marginBottom = viewContext.getBottomView() == null ? MARGIN : MARGIN / 2;
    textLayoutParams.setMargins(MARGIN, 0, MARGIN, marginBottom);

    // In a row the CTA wraps its width and is spaced from the text on its left; in a column it
    // spans the full width and is spaced from the text above.
    LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(isPortraitVideo ? LayoutParams.WRAP_CONTENT : LayoutParams
        .MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    ctaParams.setMargins(isPortraitVideo ? MARGIN : 0, isPortraitVideo ? 0 : MARGIN, 0, 0);
    // Zero width with weight 1 lets the text take whatever width the CTA leaves in a row; in a
    // column the text simply matches the parent's width.
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(isPortraitVideo ? 0 : LayoutParams.MATCH_PARENT, LayoutParams
        .WRAP_CONTENT);
    textParams.setMargins(0, 0, 0, 0);
    textParams.weight = 1;

    textAndCtaContainer.addView(getTitleDescContainer(), textParams);
    textAndCtaContainer.addView(getCtaButton(), ctaParams);

    overlay.addView(textAndCtaContainer, textLayoutParams);
    if (viewContext.getBottomView() != null) {
      RelativeLayout.LayoutParams linkLayoutParams =
          new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      linkLayoutParams.setMargins(0, 0, 0, 0);
      linkLayoutParams.addRule(RelativeLayout.BELOW, textAndCtaContainer.getId());
      overlay.addView(viewContext.getBottomView(), linkLayoutParams);
    }

    View adContent = viewContext.getContentView();
    RelativeLayout.LayoutParams videoParams =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    // The content is added before the overlay so the overlay draws on top of it.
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
}
