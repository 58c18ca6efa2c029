// Stand-in for the ad SDK's text block: the ad's title above its body.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextBlockView extends LinearLayout {

    private final TextView titleView;
    private final TextView bodyView;

    public TextBlockView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bodyView = new TextView(context);
        bodyView.setTextSize(14);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bodyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String title, String body) {
        titleView.setText(title);
        bodyView.setText(body);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        bodyView.setTextColor(color);
    }

    public void setAlignment(int gravity) {
        titleView.setGravity(gravity);
        bodyView.setGravity(gravity);
    }
}
