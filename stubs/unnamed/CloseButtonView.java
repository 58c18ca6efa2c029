// Stand-in for the ad SDK's close button: a plain "X" the caller builds, hooks a click listener
// to, and hands in through AdViewContext.Builder.setCloseButton.
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class CloseButtonView extends TextView {

    public CloseButtonView(Context context) {
        super(context);
        setText("X");
        setGravity(Gravity.CENTER);
    }
}
