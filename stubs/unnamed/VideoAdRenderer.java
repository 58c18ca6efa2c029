// Stand-in for the ad SDK's video renderer: chosen for a CTA URI that names a video file; the
// view factory only reads its kind, so it carries just the URI.
package unnamed;

import android.net.Uri;

public class VideoAdRenderer extends AdRenderer {

    public VideoAdRenderer(Uri uri) {
        super(uri);
    }
}
