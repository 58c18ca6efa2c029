/*
 * Full-bleed video layout that centers a MediaHolderLayout, with the close button and bottom view
 * as overlays on the media. Once bound with a positive ratio, it sets the media height from the
 * screen width and aspect ratio, capped so that a minimum free height stays on the display, and
 * reports that height.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.widget.FrameLayout;

class FullHeightAdView extends BaseAdView {

  /**
   * Read once, when the class loads, from the system display metrics.
   */
  private static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
  private final MediaHolderLayout mediaHolder;
  private int mediaHeight;

  public FullHeightAdView(AdViewContext viewContext, ColorPalette colorPalette) {
    super(viewContext, colorPalette, true);

    mediaHolder = new MediaHolderLayout(viewContext.getContext(), viewContext.getContentView());
    mediaHolder.setupOverlay(viewContext.getBottomView(), viewContext.getCloseButton());
    FrameLayout.LayoutParams paramLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    paramLayout.gravity = Gravity.CENTER;
    addView(mediaHolder, paramLayout);
  }

  @Override
  public void bindAd(AdAsset mediaAsset, String rawAdData, double aspectRatio) {
    super.bindAd(mediaAsset, rawAdData, aspectRatio);

    if (aspectRatio > 0) {
      // The media fills the width minus both margins; for example, a width of 1080, a MARGIN of 16
      // and a ratio of 1.6 give (1080-32)/1.6 = 655.
      int mediaHeight = (int) ((screenWidth - MARGIN * 2) / aspectRatio);
      // Caps the height so at least MIN_FREE_HEIGHT pixels of the display stay free; for example,
      // a display 1920 high with a limit of 400 stops the height at 1520.
      if (ViewUtils.DISPLAY_METRICS.heightPixels - mediaHeight < MediaSizeLimits.MIN_FREE_HEIGHT) {
        mediaHeight = ViewUtils.DISPLAY_METRICS.heightPixels - MediaSizeLimits.MIN_FREE_HEIGHT;
      }
      mediaHolder.setMediaHeight(mediaHeight);
      this.mediaHeight = mediaHeight;
    }
  }

  @Override
  public boolean isFullBleed() {
    return true;
  }

  @Override
  public int getExactMediaHeightIfAvailable() {
    // Stays 0 until bindAd runs with a positive ratio.
    return mediaHeight;
  }
}
