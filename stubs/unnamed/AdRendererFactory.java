// Stand-in for the ad SDK's renderer factory: picks the renderer from the URI alone. A path
// ending in a video file extension gives a VideoAdRenderer (when video is allowed); otherwise an
// http(s) URI gives an InterstitialAdRenderer (when an end card is allowed); anything else null.
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public final class AdRendererFactory {

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".webm", ".3gp", ".mkv"};

    /**
     * Video allowed, end card not.
     */
    public static AdRenderer create(Context context, EventLogger eventLogger, String placementId, Uri uri,
                                    Map<String, String> extraData) {
        return create(context, eventLogger, placementId, uri, extraData, true, false);
    }

    public static AdRenderer create(Context context, EventLogger eventLogger, String placementId, Uri uri,
                                    Map<String, String> extraData, boolean allowVideo, boolean allowEndCard) {
        if (allowVideo && isVideo(uri)) {
            return new VideoAdRenderer(uri);
        }
        String scheme = uri.getScheme();
        if (allowEndCard && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return new InterstitialAdRenderer(eventLogger, placementId, uri, extraData);
        }
        return null;
    }

    private static boolean isVideo(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        for (String extension : VIDEO_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
