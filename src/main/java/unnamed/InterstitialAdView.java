/*
 * Interstitial page with a vertical content layout of a toolbar strip and an AdWebView, which
 * carries a progress bar overlay. A SwipeUpContainer holding the ad text and swipe-up CTA covers
 * them. Activating the CTA runs showEndCard, which hides the swipe view and loads the end card
 * into the web view. From then on, the swipe view's visibility decides whether close, click and
 * CTA events are logged, and isAdHidden reports it. Touches pass from onTouchEvent to handleTouch,
 * which forwards close-button and CTA taps and logs any other click.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class InterstitialAdView extends AdPageView {

  /**
   * Four density-independent pixels, converted to raw pixels.
   */
  private static final int progressBarHeight = (int) (ViewUtils.DENSITY * 4);

  private final FrameLayout toolbarContainer;
  @Nullable
  private final SwipeUpCtaView swipeUpCta;
  private final SwipeUpContainer swipeView;
  private final EventLogger eventLogger;
  private final CloseButtonView closeButton;
  private final TrackingProvider trackingProvider;
  private final String placementId;
  private final TouchHelper touchHelper;
  private final AdWebView webView;
  private final int layoutType;
  /**
   * Held weakly so the page does not keep its container alive; it is set in onAttachedToWindow and
   * stays null if the parent is not an AdContainerCallback.
   */
  private WeakReference<AdContainerCallback> containerCallback;
  // Whether the touch started inside the CTA
  private boolean touchStartedOnCta;
  /**
   * True while a page is loading; progress updates are ignored once onPageFinished clears it.
   */
  private boolean loading = true;
  private final String ctaUrl;

  public InterstitialAdView(AdViewContext viewContext, ColorPalette colorPalette, int width, int height,
      final InterstitialAdRenderer endCardRenderer, boolean inlineFullscreen) {
    super(viewContext.getContext());
    this.eventLogger = viewContext.getEventLogger();
    // The context's close button must be a CloseButtonView for this cast to succeed; a null button
    // stays null.
    this.closeButton = (CloseButtonView) viewContext.getCloseButton();
    this.trackingProvider = viewContext.getTrackingProvider();
    this.placementId = viewContext.getAdResponse().getPlacementId();
    this.touchHelper = viewContext.getTouchHelper();
    this.ctaUrl = viewContext.getAdResponse().getAdInfo().getCtaUrl();
    this.layoutType = viewContext.getLayoutType();

    ViewUtils.setBackgroundColor(this, Color.TRANSPARENT);

    //Create the internal layout for the content
    LinearLayout contentLayout = new LinearLayout(viewContext.getContext());
    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
        .MATCH_PARENT);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    addView(contentLayout, contentParams);

    //Add the toolbar
    ToolbarView toolbar = new ToolbarView(
        viewContext.getContext(),
        viewContext.getViewListener(),
        ToolbarView.ToolbarStyle.CROSS);
    toolbar.setCloseButtonStyle(ToolbarView.ToolbarStyle.DOWN_ARROW);
    toolbar.setAdInfo(viewContext.getAdResponse().getAdInfo(), viewContext.getAdResponse().getPlacementId(), 0);
    toolbar.setColors(colorPalette, true);
    toolbar.setDetailsVisible(false);
    toolbar.setToolbarListener(new ToolbarView.ToolbarListener() {
      @Override
      public void onClose() {
        if (containerCallback.get() != null) {
          containerCallback.get().close();
          //The close event is only logged while the swipe view is hidden
          if (swipeView.getVisibility() != View.VISIBLE) {
            // The close event carries the tracking data plus the formatted touch history.
            Map<String, String> data = new HashMap<>();
            trackingProvider.addTrackingData(data);
            data.put("touch", TouchDataFormatter.format(touchHelper.getTouchData()));
            eventLogger.logClose(placementId, data);
          }
        }
      }
    });

    //Set the toolbar with background color to the layout
    LinearLayout.LayoutParams toolbarParamsLL = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
        .WRAP_CONTENT);
    toolbarContainer = new FrameLayout(viewContext.getContext());
    contentLayout.addView(toolbarContainer, toolbarParamsLL);
    // The strip keeps this fixed color whatever the layout type.
    ViewUtils.setBackgroundColor(toolbarContainer, 0xE623272F);

    FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);

    //The toolbar is only added for layout type 1
    if (viewContext.getLayoutType() == 1) {
      toolbarContainer.addView(toolbar, toolbarParams);
      // Invisible but still taking its height in the layout; onCtaClicked shows it and hideToolbar
      // hides it again.
      toolbarContainer.setVisibility(INVISIBLE);
    }

    //Create loading progress bar and add it to its container
    FrameLayout progressContainer = new FrameLayout(viewContext.getContext());
    // The bar spans the web view's width at the fixed bar height.
    FrameLayout.LayoutParams progressParamsFL = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressBarHeight);
    ProgressBarView progressBar = new ProgressBarView(viewContext.getContext(), null, android.R.attr.progressBarStyleHorizontal);
    progressContainer.addView(progressBar, toolbarParamsLL);

    //Create the webview and add it to the layout
    LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    webView = new AdWebView(viewContext.getContext(), new AdWebView.WebViewListener() {
      @Override
      public void onPageStarted(String url) {
        // Each new page resets loading and shows the progress bar again.
        loading = true;
        progressContainer.setVisibility(VISIBLE);
      }

      @Override
      public void onProgressChanged(int progress) {
        if (loading) {
          progressBar.setProgress(progress);
        }
      }

      @Override
      public void onPageError(String url) {
      }

      @Override
      public void onPageFinished(String url) {
        // Sets the bar to 100 and stops further progress updates until the next page starts.
        progressBar.setProgress(100);
        loading = false;
        progressContainer.setVisibility(GONE);
      }
    });

    //Add progress bar as overlay of the webview
    webView.addView(progressContainer, progressParamsFL);
    contentLayout.addView(webView, webViewParams);

    //Center the content layout
    contentParams.gravity = Gravity.CENTER;

    //Add ad functionality overlay to the layout, above everything
    swipeView = new SwipeUpContainer(viewContext, colorPalette, width, height, new ClickableAdView.ClickCallback() {
      @Override
      public void onClick() {
        // Activating the swipe container's CTA opens the end card.
        showEndCard(endCardRenderer);
      }
    });
    swipeUpCta = swipeView.ctaLayout.getSwipeUpCtaButton();
    FrameLayout.LayoutParams swipeParams = new FrameLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    // In layout 1 the swipe view starts one toolbar height down, leaving the toolbar strip
    // uncovered; in other layouts it covers the whole page.
    boolean isLandscape = viewContext.getLayoutType() == 1;
    final int margin = isLandscape ? ToolbarView.HEIGHT : 0;
    swipeParams.setMargins(0, margin, 0, 0);
    addView(swipeView, swipeParams);

    // With inlineFullscreen the end card opens at once, so the swipe view is hidden before it can
    // be used.
    if (inlineFullscreen) {
      showEndCard(endCardRenderer);
    }
  }

  private void showEndCard(final InterstitialAdRenderer endCardRenderer) {
    // The end card opens only once: the swipe view is hidden straight after, so later calls do
    // nothing.
    if (swipeView.getVisibility() == View.VISIBLE) {
      Map<String, String> data = new HashMap<>();
      trackingProvider.addTrackingData(data);
      data.put("touch", TouchDataFormatter.format(touchHelper.getTouchData()));
      // Tracking and touch data are handed to the renderer before it runs.
      endCardRenderer.setExtraData(data);
      swipeView.setVisibility(View.INVISIBLE);
      webView.loadUrl(endCardRenderer.getUri().toString());
      endCardRenderer.execute();
    }
  }

  /**
   * Returns true only when the view exists, the event's screen coordinates fall within its bounds
   * (edges included), and the swipe view is still visible. Once the end card is open, no tap
   * counts as inside.
   */
  private boolean isTouchInside(MotionEvent event, @Nullable View view) {
    if (view == null) {
      return false;
    }
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    // The event's raw coordinates are on screen, as the view's location is.
    boolean eventIsXInsideView = event.getRawX() >= location[0] && event.getRawX() <= location[0] + view.getWidth();
    boolean eventIsYInsideView = event.getRawY() >= location[1] && event.getRawY() <= location[1] + view.getHeight();
    boolean eventIsInSwipeView = swipeView.getVisibility() == View.VISIBLE;
    return eventIsXInsideView && eventIsYInsideView && eventIsInSwipeView;
  }

  @Override
  public void onCtaClicked() {
    // CTA clicks are forwarded and logged only before the end card opens; the toolbar is shown in
    // either case.
    if (swipeView.getVisibility() == View.VISIBLE) {
      //Forward the click to the swipe-up CTA
      if (swipeUpCta != null) {
        swipeUpCta.performClick();
      }
      //Log the CTA click action
      Map<String, String> data = new HashMap<>();
      trackingProvider.addTrackingData(data);
      data.put("touch", TouchDataFormatter.format(touchHelper.getTouchData()));
      eventLogger.logCtaClick(placementId, data);
    }

    //Show the toolbar
    toolbarContainer.setVisibility(VISIBLE);
    //Notify the container
    ((AdContainerCallback) getParent()).onToolbarShown();
  }

  @Override
  public void handleTouch(MotionEvent event) {
    // Computed once per event and used both to skip recording and to handle the release.
    boolean tappedOnClose = isTouchInside(event, closeButton);

    //Touches on the close button are not passed to the touch helper
    if (!tappedOnClose) {
      touchHelper.recordTouch(event, this, this);
    }

    //Behavior for tapping on the SwipeUp
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Records whether the gesture began on the CTA, so that only a press and a release both on
      // it count as a CTA tap.
      touchStartedOnCta = isTouchInside(event, swipeUpCta);
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (tappedOnClose) {
        //Forward the tap to the close button
        closeButton.performClick();
        return;
      }
      // Releasing on the CTA after pressing elsewhere falls through to the generic click log.
      if (swipeUpCta != null && isTouchInside(event, swipeUpCta) && touchStartedOnCta) {
        swipeUpCta.performClick();
        return;
      }

      //Log a click anywhere else on the view
      Map<String, String> data = new HashMap<>();
      trackingProvider.addTrackingData(data);
      data.put("touch", TouchDataFormatter.format(touchHelper.getTouchData()));
      eventLogger.logClick(placementId, data);
    }
  }

  public void bindAd(AdAsset endCard) {
    // Both the CTA title and the swipe-up option are turned off for the interstitial text.
    boolean showCTATitle = false;
    boolean swipeUp = false;
    swipeView.setDetails(
        endCard.getText().getTitle(),
        endCard.getText().getBody(),
        ctaUrl,
        showCTATitle,
        swipeUp);
  }

  @Override
  public void hideToolbar() {
    toolbarContainer.setVisibility(INVISIBLE);
  }

  // @return true if the back button has been processed
  @Override
  public boolean onBackPressed() {
    // Layout 1 with a container returns false while the container is finishing, steps back through
    // web history when it can, and otherwise closes the ad, consuming back in both cases. Layout 2
    // consumes back only for web history. Any other case leaves back unhandled.
    if (layoutType == 1 && containerCallback.get() != null) {
      if (containerCallback.get().isFinishing()) {
        return false;
      }
      //We're navigating back inside the web page
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
      //We're closing the ad
      if (containerCallback.get() != null) {
        containerCallback.get().close();
      }
      return true;
    } else if (layoutType == 2 && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  @Override
  public boolean isAdHidden() {
    // Hidden here means the end card has been opened.
    return swipeView.getVisibility() != View.VISIBLE;
  }

  @Override
  public void pauseWebView() {
    webView.onPause();
  }

  @Override
  public void resumeWebView() {
    webView.onResume();
  }

  @Override
  public void destroyWebView() {
    webView.destroy();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Only a parent that implements the callback is stored; otherwise the reference is left as it
    // was.
    if (getParent() instanceof AdContainerCallback) {
      this.containerCallback = new WeakReference<>((AdContainerCallback) getParent());
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every touch goes through handleTouch before the default handling.
    handleTouch(event);
    return super.onTouchEvent(event);
  }
}
