// Stand-in for the ad SDK's touch recorder: an interface the caller hands in; the ad views pass it
// their touches and read its data back (formatted by TouchDataFormatter) when they log an event.
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface TouchHelper {

    void recordTouch(MotionEvent event, View touchedView, View adView);

    Map<String, String> getTouchData();
}
