// Stand-in for the ad SDK's ad toolbar: a close button (cross or down arrow) and a details line
// showing the ad's CTA url; the close button calls the ToolbarListener.
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolbarView extends LinearLayout {

    public static final int HEIGHT = (int) (ViewUtils.DENSITY * 56);

    public enum ToolbarStyle {
        CROSS,
        DOWN_ARROW
    }

    public interface ToolbarListener {

        void onClose();
    }

    private final TextView closeView;
    private final TextView detailsView;
    @Nullable
    private ToolbarListener toolbarListener;

    /**
     * The view listener is taken for the SDK's signature; this stand-in does not read it.
     */
    public ToolbarView(Context context, AdListenerFactory.ViewListener viewListener, ToolbarStyle style) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(HEIGHT);

        closeView = new TextView(context);
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextSize(20);
        setCloseButtonStyle(style);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.onClose();
                }
            }
        });
        addView(closeView, new LayoutParams(HEIGHT, HEIGHT));

        detailsView = new TextView(context);
        detailsView.setSingleLine(true);
        addView(detailsView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setCloseButtonStyle(ToolbarStyle style) {
        closeView.setText(style == ToolbarStyle.CROSS ? "\u2715" : "\u2193");
    }

    /**
     * Shows the ad's CTA url; the placement id and the last argument are not read here.
     */
    public void setAdInfo(AdResponse.AdInfo adInfo, String placementId, int mode) {
        detailsView.setText(adInfo.getCtaUrl());
    }

    public void setColors(ColorPalette colorPalette, boolean onMedia) {
        closeView.setTextColor(colorPalette.getTextColor(onMedia));
        detailsView.setTextColor(colorPalette.getTextColor(onMedia));
    }

    public void setDetailsVisible(boolean visible) {
        detailsView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setToolbarListener(ToolbarListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }
}
