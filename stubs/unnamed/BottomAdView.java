// Stand-in for the ad SDK's bottom row (e.g. a "Sponsored" line under the ad text): a plain
// TextView the caller builds, fills and hands in through AdViewContext.Builder.setBottomView.
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class BottomAdView extends TextView {

    public BottomAdView(Context context) {
        super(context);
    }
}
