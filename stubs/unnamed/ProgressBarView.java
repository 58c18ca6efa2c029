// Stand-in for the ad SDK's page-load progress bar: a plain ProgressBar (0..100).
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarView extends ProgressBar {

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
