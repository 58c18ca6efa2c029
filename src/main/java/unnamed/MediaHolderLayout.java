/*
 * Wraps a media view in a content frame that also holds the optional close button and a bottom
 * container with the text block and bottom view. setupOverlayLayout does all the adding and can
 * run only once, because a second run would re-add views that already have a parent.
 * setMediaHeight must come after it, because adding the media view there replaces that view's
 * layout params. setupOverlay is the variant with no text block, anchoring the close button to the
 * media's bottom.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class MediaHolderLayout extends RelativeLayout {

  private final View mediaView;
  private final ContentFrame contentFrame;

  public MediaHolderLayout(Context context, View mediaView) {
    super(context);
    this.mediaView = mediaView;

    this.contentFrame = new ContentFrame(context);
    // The id lets a centered text block be placed BELOW this frame.
    ViewUtils.assignId(contentFrame);
  }

  public void setMediaHeight(int mediaHeight) {
    // Replaces any earlier params, keeping full width with the given height in pixels.
    mediaView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mediaHeight));
  }

  public void setupOverlay(@Nullable View bottomView, @Nullable View closeButton) {
    setupOverlayLayout(bottomView, closeButton, RelativeLayout.ALIGN_BOTTOM, null, false);
  }

  public void setupOverlayLayout(@Nullable View bottomView, @Nullable View closeButton, int alignTo, @Nullable TextBlockView textBlockView, boolean shouldTakeFullWidth) {
    contentFrame.addView(mediaView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    //Add overlay for close button
    if (closeButton != null) {
      RelativeLayout.LayoutParams closeParams =
              new RelativeLayout.LayoutParams(BaseAdView.CLOSE_BUTTON_SIZE, BaseAdView.CLOSE_BUTTON_SIZE);
      // alignTo is a RelativeLayout rule anchored to the media view and combined with ALIGN_RIGHT,
      // so callers choose the vertical edge and the button always sits at the right.
      closeParams.addRule(alignTo, mediaView.getId());
      closeParams.addRule(RelativeLayout.ALIGN_RIGHT, mediaView.getId());
      closeParams.setMargins(BaseAdView.MARGIN, BaseAdView.MARGIN, BaseAdView.MARGIN, BaseAdView.MARGIN);
      contentFrame.addView(closeButton, closeParams);
    }

    // Container for the optional text block and bottom view
    LinearLayout ll = new LinearLayout(getContext());
    ll.setOrientation(LinearLayout.VERTICAL);
    // Put it at the bottom of the media view
    RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    textContainerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaView.getId());

    if (textBlockView != null) {
      // Full width: the text goes in the bottom container over the media, aligned left, with a
      // gradient behind it.
      if (shouldTakeFullWidth) {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        textBlockView.setAlignment(Gravity.LEFT);
        // Half margins on every side; for example, 8 pixels if MARGIN is 16.
        textParams.setMargins(BaseAdView.MARGIN/2, BaseAdView.MARGIN/2, BaseAdView.MARGIN/2, BaseAdView.MARGIN/2);
        ll.addView(textBlockView, textParams);
        GradientDrawable gd =
                new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0x96000000, 0x0});
        gd.setCornerRadius(0f);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewUtils.setBackground(ll, gd);
      } else {
        // Otherwise the text is centered below the content frame, added directly to this layout
        // rather than to the overlay.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, contentFrame.getId());
        textParams.setMargins(0, BaseAdView.MARGIN, 0, 0);
        textBlockView.setAlignment(Gravity.CENTER);
        addView(textBlockView, textParams);
      }
    }

    if (bottomView != null) {
      RelativeLayout.LayoutParams headlineLayoutParams =
              new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      ll.addView(bottomView, headlineLayoutParams);
    }

    // The bottom container is added even when it holds nothing.
    contentFrame.addView(ll, textContainerParams);
    // The frame is added after a text block that sits below it; RelativeLayout resolves the BELOW
    // rule by id, whatever the order in which children were added.
    addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }
}
