/*
 * Chooses and builds the banner-style ad view for a context. It picks a palette by layout type,
 * takes the first asset's aspect ratio, and asks AdRendererFactory for a renderer of that asset's
 * call-to-action URL. From these it picks one of four BaseAdView subclasses, then binds the first
 * asset with the placement id and ratio before returning the view.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;

public final class AdViewFactory {

    public static BaseAdView create(AdViewContext viewContext) {
        ColorPalette colorPalette;
        if (viewContext.getLayoutType() == 1) {
            colorPalette = viewContext.getAdResponse().getColorScheme().getDefaultPalette();
        } else {
            colorPalette = viewContext.getAdResponse().getColorScheme().getAlternatePalette();
        }

        // Only the first asset is rendered; an empty asset list throws IndexOutOfBoundsException
        // here.
        AdAsset asset = viewContext.getAdResponse().getAssets().get(0);
        double aspectRatio = AdSizeCalculator.getAspectRatio(asset);
        boolean isVideo = viewContext.getAdResponse().getAssets().get(0).isVideo();

        BaseAdView result;


        boolean shouldRenderBottomOverlay = AdSizeCalculator.shouldUseBottomOverlay(
                viewContext.getLayoutType(),
                viewContext.getTopOffset(),
                aspectRatio);

        AdRenderer renderer = AdRendererFactory.create(viewContext.getContext(), viewContext.getEventLogger(), "",
                Uri.parse(viewContext.getAdResponse().getAssets().get(0).getCallToAction().getUrl()),
                new HashMap<String, String>());

        // A video asset whose renderer is a VideoAdRenderer takes priority over the overlay check:
        // layout 1 gets FullHeightAdView and any other layout gets LeftMediaAdView.
        if (isVideo && renderer != null && renderer instanceof VideoAdRenderer) {
            if (viewContext.getLayoutType() == 1) {
                result = new FullHeightAdView(viewContext, colorPalette);
            } else {
                result = new LeftMediaAdView(viewContext, colorPalette);
            }
        } else if (shouldRenderBottomOverlay) {
            // Layout 2 puts the text and CTA side by side in the overlay; other layouts stack
            // them.
            boolean isPortraitVideo = viewContext.getLayoutType() == 2;
            result = new BottomOverlayAdView(viewContext, colorPalette, isPortraitVideo);
        } else {
            // Fallback when neither case applies: media above a CTA button, with AdSizeCalculator
            // deciding from the ratio whether the title shows.
            result = new MediaAdView(
                    viewContext,
                    AdSizeCalculator.shouldShowCtaTitle(aspectRatio),
                    colorPalette);
        }
        result.bindAd(asset, viewContext.getAdResponse().getPlacementId(), aspectRatio);
        return result;
    }
}
