// Stand-in for the ad SDK's size calculator: the asset's aspect ratio and the two layout choices
// made from it.
package unnamed;

public final class AdSizeCalculator {

    /**
     * Widest media that still carries the title block on it (e.g. 4:3 does, 1.91:1 does not).
     */
    private static final double MAX_RATIO_FOR_TEXT_ON_MEDIA = 1.5;

    /**
     * Width / height of the asset; 0 when either is unknown (not positive).
     */
    public static double getAspectRatio(AdAsset asset) {
        if (asset.getWidth() <= 0 || asset.getHeight() <= 0) {
            return 0;
        }
        return (double) asset.getWidth() / asset.getHeight();
    }

    /**
     * Media of unknown size never takes the overlay. Portrait media (ratio under 1) does, in any
     * layout; layout type 2 (portrait video) takes it for media of any known size. The top offset
     * only moves the close button (BottomOverlayAdView adds it), so it does not change the choice.
     */
    public static boolean shouldUseBottomOverlay(int layoutType, int topOffset, double aspectRatio) {
        if (aspectRatio <= 0) {
            return false;
        }
        return aspectRatio < 1 || layoutType == 2;
    }

    /**
     * True when the media is known and not wider than MAX_RATIO_FOR_TEXT_ON_MEDIA, so the title
     * block is laid over it; otherwise it goes below the media.
     */
    public static boolean shouldShowCtaTitle(double aspectRatio) {
        return aspectRatio > 0 && aspectRatio <= MAX_RATIO_FOR_TEXT_ON_MEDIA;
    }
}
