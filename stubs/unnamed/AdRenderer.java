// Stand-in for the ad SDK's renderer base: what a call-to-action URI opens; AdRendererFactory
// picks the kind from the URI.
package unnamed;

import android.net.Uri;

public abstract class AdRenderer {

    protected final Uri uri;

    protected AdRenderer(Uri uri) {
        this.uri = uri;
    }
}
