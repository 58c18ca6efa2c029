// Stand-in for the ad SDK's content frame: the RelativeLayout that holds the media with its
// overlays (MediaHolderLayout lays them out).
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

public class ContentFrame extends RelativeLayout {

    public ContentFrame(Context context) {
        super(context);
    }
}
