/*
 * Layout that is not full-bleed, with the CTA button pinned to the bottom and a frame above it
 * holding a MediaHolderLayout centered between side margins. The title and description block goes
 * to the holder, which places it over the media or below it depending on showCTATitle. After
 * binding, a positive aspect ratio sets the media height from the screen width minus both margins,
 * with no cap on that height.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MediaAdView extends BaseAdView {

  private static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
  private final MediaHolderLayout mediaHolder;

  public MediaAdView(AdViewContext viewContext, boolean showCTATitle, ColorPalette colorPalette) {
    super(viewContext, colorPalette, showCTATitle);

    mediaHolder = new MediaHolderLayout(viewContext.getContext(), viewContext.getContentView());
    // The close button is anchored to the media's top here, whereas setupOverlay anchors it to the
    // bottom.
    mediaHolder.setupOverlayLayout(viewContext.getBottomView(), viewContext.getCloseButton(), RelativeLayout.ALIGN_PARENT_TOP, getTitleDescContainer(), showCTATitle);
    RelativeLayout.LayoutParams ctaLayoutParams = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    ctaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    ctaLayoutParams.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
    getCtaButton().setLayoutParams(ctaLayoutParams);

    // Add middle content and place top of ctaButton
    FrameLayout mediaContainer = new FrameLayout(viewContext.getContext());
    RelativeLayout.LayoutParams mediaContainerParams = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // ABOVE resolves the CTA button by its id, so the media frame fills the space the button
    // leaves.
    mediaContainerParams.addRule(RelativeLayout.ABOVE, getCtaButton().getId());
    mediaContainer.setLayoutParams(mediaContainerParams);

    FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    mediaParams.gravity = Gravity.CENTER;
    mediaParams.setMargins(MARGIN, 0, MARGIN, 0);
    mediaContainer.addView(mediaHolder, mediaParams);

    addView(mediaContainer);
    addView(getCtaButton());
  }

  @Override
  public void bindAd(AdAsset mediaAsset, String rawAdData, double aspectRatio) {
    super.bindAd(mediaAsset, rawAdData, aspectRatio);

    if (aspectRatio > 0) {
      // For example, a width of 1080, a MARGIN of 16 and a ratio of 2.0 give (1080-32)/2 = 524
      // pixels; a ratio of 0 or less leaves the height untouched.
      int mediaHeight = (int) ((screenWidth  - MARGIN * 2) / aspectRatio);
      mediaHolder.setMediaHeight(mediaHeight);
    }
  }

  @Override
  protected boolean isTitleVisible() {
    return false;
  }

  @Override
  public boolean isFullBleed() {
    return false;
  }

  @Override
  protected boolean isSkippable() {
    return false;
  }
}
