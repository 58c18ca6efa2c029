// Stand-in for the ad SDK's end-card renderer: a web page the interstitial loads in its web view;
// running it logs the CTA click with the extra data the view hands over (no network).
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdRenderer extends AdRenderer {

    private final EventLogger eventLogger;
    private final String placementId;
    private final Map<String, String> baseData;
    private Map<String, String> extraData = new HashMap<>();

    public InterstitialAdRenderer(EventLogger eventLogger, String placementId, Uri uri, Map<String, String> baseData) {
        super(uri);
        this.eventLogger = eventLogger;
        this.placementId = placementId;
        this.baseData = baseData;
    }

    public Uri getUri() {
        return uri;
    }

    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }

    public void execute() {
        Map<String, String> data = new HashMap<>(baseData);
        data.putAll(extraData);
        data.put("url", uri.toString());
        eventLogger.logCtaClick(placementId, data);
    }
}
