/*
 * Bundles everything an ad view needs into one object built in two stages. The Builder takes the
 * seven required collaborators in its constructor, lets the optional bottom view, close button,
 * top offset and layout type be set through chained setters, and build copies every value into
 * final fields. The factories and view classes then read these values through package-private
 * getters and never change them. Unless a setter is called, the top offset is 0, the layout type
 * is 1, and the bottom view and close button stay null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

public class AdViewContext {

  private final Context context;
  private final EventLogger eventLogger;
  private final AdListenerFactory.ViewListener viewListener;
  private final View contentView;
  private final TrackingProvider trackingProvider;
  private final TouchHelper touchHelper;
  private final AdResponse adResponse;
  /**
   * Null unless set on the builder; the overlay layouts check for null before adding it, and
   * BottomOverlayAdView also uses its absence to choose the bottom margin.
   */
  @Nullable
  private final BottomAdView bottomView;
  @Nullable
  private final View closeButton;
  /**
   * Pixels added to the close button's top margin in the overlay layouts; also passed to
   * AdSizeCalculator when deciding on the bottom overlay.
   */
  private final int topOffset;
  /**
   * The shown callers test for 1 and 2: 1 selects the default palette, the full-height video view
   * and the interstitial toolbar, and any other value selects the alternate palette.
   */
  private final int layoutType;

  private AdViewContext(Builder builder) {
    this.context = builder.context;
    this.eventLogger = builder.eventLogger;
    this.viewListener = builder.viewListener;
    this.adResponse = builder.adResponse;
    this.contentView = builder.contentView;
    this.trackingProvider = builder.trackingProvider;
    this.touchHelper = builder.touchHelper;
    this.topOffset = builder.topOffset;
    this.layoutType = builder.layoutType;
    this.bottomView = builder.bottomView;
    this.closeButton = builder.closeButton;
  }

  Context getContext() {
    return context;
  }

  EventLogger getEventLogger() {
    return eventLogger;
  }

  AdListenerFactory.ViewListener getViewListener() {
    return viewListener;
  }

  View getContentView() {
    return contentView;
  }

  TrackingProvider getTrackingProvider() {
    return trackingProvider;
  }

  TouchHelper getTouchHelper() {
    return touchHelper;
  }

  AdResponse getAdResponse() {
    return adResponse;
  }

  BottomAdView getBottomView() {
    return bottomView;
  }

  View getCloseButton() {
    return closeButton;
  }

  int getTopOffset() {
    return topOffset;
  }

  int getLayoutType() {
    return layoutType;
  }

  public static class Builder {

    /**
     * Defaults apply when the setters are never called, so a plain build gives a top offset of 0
     * and layout type 1.
     */
    private int topOffset = 0;
    private int layoutType = 1;
    @Nullable
    private BottomAdView bottomView;
    @Nullable
    private View closeButton;
    private final Context context;
    private final EventLogger eventLogger;
    private final AdListenerFactory.ViewListener viewListener;
    private final AdResponse adResponse;
    private final View contentView;
    private final TrackingProvider trackingProvider;
    private final TouchHelper touchHelper;

    public Builder(Context context, EventLogger eventLogger, AdListenerFactory.ViewListener viewListener,
                   AdResponse adResponse, View contentView, TrackingProvider trackingProvider, TouchHelper touchHelper) {
      this.context = context;
      this.eventLogger = eventLogger;
      this.viewListener = viewListener;
      this.adResponse = adResponse;
      this.contentView = contentView;
      this.trackingProvider = trackingProvider;
      this.touchHelper = touchHelper;
    }

    public Builder setTopOffset(int topOffset) {
      this.topOffset = topOffset;
      return this;
    }

    public Builder setCloseButton(View closeButton) {
      this.closeButton = closeButton;
      return this;
    }

    public Builder setBottomView(BottomAdView bottomView) {
      this.bottomView = bottomView;
      return this;
    }

    /**
     * Each call creates a new context from the builder's current values, so later setter calls
     * leave contexts that were already built unchanged.
     */
    public AdViewContext build() {
      return new AdViewContext(this);
    }

    public Builder setLayoutType(int layoutType) {
      this.layoutType = layoutType;
      return this;
    }
  }
}
