/*
 * Builds the interstitial page for a context. It picks the palette by layout type and asks
 * AdRendererFactory for an end-card renderer of the first asset's CTA URL, passing the placement
 * id. It returns a bound InterstitialAdView only when that asset is a video and the renderer is an
 * InterstitialAdRenderer; in every other case it returns null, so callers must handle a null page.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;

public class InterstitialAdFactory {

  public static AdPageView create(AdViewContext viewContext, int width, int height, boolean autoShowEndCard) {
    ColorPalette colorPalette;
    if (viewContext.getLayoutType() == 1) {
      colorPalette = viewContext.getAdResponse().getColorScheme().getDefaultPalette();
    } else {
      colorPalette = viewContext.getAdResponse().getColorScheme().getAlternatePalette();
    }

    AdAsset asset = viewContext.getAdResponse().getAssets().get(0);
    AdRenderer endCardRenderer = AdRendererFactory.create(
        viewContext.getContext(),
        viewContext.getEventLogger(),
        viewContext.getAdResponse().getPlacementId(),
        Uri.parse(viewContext.getAdResponse().getAssets().get(0).getCallToAction().getUrl()),
        new HashMap<String, String>(),
        false,
        true);

    // The instanceof check also rules out a null renderer before the cast below.
    if (viewContext.getAdResponse().getAssets().get(0).isVideo() &&
        endCardRenderer instanceof InterstitialAdRenderer) {
      InterstitialAdView interstitialAd = new InterstitialAdView(viewContext,
          colorPalette,
          width,
          height,
          (InterstitialAdRenderer) endCardRenderer,
          autoShowEndCard);
      // Binding passes the first asset's title and body to the swipe view.
      interstitialAd.bindAd(asset);
      return interstitialAd;
    }
    return null;
  }
}
