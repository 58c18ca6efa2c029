// Stand-in for the ad SDK's full-page ad view: the FrameLayout base of page ads (the
// interstitial) and the calls its host container makes on it.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class AdPageView extends FrameLayout {

    public AdPageView(Context context) {
        super(context);
    }

    public abstract void onCtaClicked();

    public abstract void handleTouch(MotionEvent event);

    public abstract void hideToolbar();

    /**
     * @return true if the back press was handled by the ad
     */
    public abstract boolean onBackPressed();

    public abstract boolean isAdHidden();

    public abstract void pauseWebView();

    public abstract void resumeWebView();

    public abstract void destroyWebView();
}
