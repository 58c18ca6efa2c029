// Stand-in for the ad SDK's parsed ad response: built by the caller from its colour scheme,
// assets (the views use the first), placement id and ad info.
package unnamed;

import java.util.List;

public class AdResponse {

    private final ColorScheme colorScheme;
    private final List<AdAsset> assets;
    private final String placementId;
    private final AdInfo adInfo;

    public AdResponse(ColorScheme colorScheme, List<AdAsset> assets, String placementId, AdInfo adInfo) {
        this.colorScheme = colorScheme;
        this.assets = assets;
        this.placementId = placementId;
        this.adInfo = adInfo;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public List<AdAsset> getAssets() {
        return assets;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Layout type 1 uses the default palette, every other layout type the alternate one.
     */
    public static class ColorScheme {

        private final ColorPalette defaultPalette;
        private final ColorPalette alternatePalette;

        public ColorScheme(ColorPalette defaultPalette, ColorPalette alternatePalette) {
            this.defaultPalette = defaultPalette;
            this.alternatePalette = alternatePalette;
        }

        public ColorPalette getDefaultPalette() {
            return defaultPalette;
        }

        public ColorPalette getAlternatePalette() {
            return alternatePalette;
        }
    }

    public static class AdInfo {

        private final String ctaUrl;

        public AdInfo(String ctaUrl) {
            this.ctaUrl = ctaUrl;
        }

        public String getCtaUrl() {
            return ctaUrl;
        }
    }
}
