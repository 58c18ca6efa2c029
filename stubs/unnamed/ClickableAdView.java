// Stand-in for the ad SDK's clickable ad layer: a transparent view over the CTA that passes its
// touches to the TouchHelper and, on a click, tells the ViewListener its event name and runs the
// bound ClickCallback. It logs nothing itself: the renderer that the callback runs logs the click.
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public class ClickableAdView extends View {

    public interface ClickCallback {

        void onClick();
    }

    private final AdListenerFactory.ViewListener viewListener;
    private final TouchHelper touchHelper;
    @Nullable
    private ClickCallback callback;

    /**
     * The two flags, the nullable argument, the logger and the tracking provider are taken for the
     * SDK's signature; this stand-in does not read them.
     */
    public ClickableAdView(Context context, boolean transparent, boolean openUrl, final String eventName,
                           @Nullable Object extra, EventLogger eventLogger,
                           AdListenerFactory.ViewListener viewListener, TrackingProvider trackingProvider,
                           TouchHelper touchHelper) {
        super(context);
        this.viewListener = viewListener;
        this.touchHelper = touchHelper;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickableAdView.this.viewListener.onEvent(eventName);
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
    }

    /**
     * Binds the CTA (its label becomes the layer's content description) and the click callback;
     * the placement id and the extra data are not read here.
     */
    public void bind(AdAsset.CallToAction callToAction, String placementId, Map<String, String> extraData,
                     ClickCallback callback) {
        setContentDescription(callToAction.getText());
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchHelper.recordTouch(event, this, getRootView());
        return super.onTouchEvent(event);
    }
}
