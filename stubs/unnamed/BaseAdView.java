// Stand-in for the ad SDK's base ad view: a RelativeLayout holding the title/description block
// and the CTA button (with an id) that the concrete layouts place; bindAd fills them.
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

public abstract class BaseAdView extends RelativeLayout {

    public static final int MARGIN = (int) (ViewUtils.DENSITY * 16);
    public static final int CLOSE_BUTTON_SIZE = (int) (ViewUtils.DENSITY * 32);

    private final TextBlockView titleDescContainer;
    private final Button ctaButton;

    /**
     * textOnMedia: the title block sits on the media, so it takes the palette's on-media colour.
     */
    public BaseAdView(AdViewContext viewContext, ColorPalette colorPalette, boolean textOnMedia) {
        super(viewContext.getContext());
        Context context = viewContext.getContext();
        titleDescContainer = new TextBlockView(context);
        titleDescContainer.setTextColor(colorPalette.getTextColor(textOnMedia));
        ctaButton = new Button(context);
        ViewUtils.assignId(ctaButton);
    }

    protected TextBlockView getTitleDescContainer() {
        return titleDescContainer;
    }

    protected Button getCtaButton() {
        return ctaButton;
    }

    /**
     * Fills the title block and the CTA label from the asset; the subclasses size the media from
     * the aspect ratio.
     */
    public void bindAd(AdAsset asset, String placementId, double aspectRatio) {
        titleDescContainer.setText(asset.getText().getTitle(), asset.getText().getBody());
        ctaButton.setText(asset.getCallToAction().getText());
    }

    public abstract boolean isFullBleed();

    /**
     * 0 when the layout does not fix the media height.
     */
    public int getExactMediaHeightIfAvailable() {
        return 0;
    }

    /**
     * 0 when the layout does not fix the media width.
     */
    public int getExactMediaWidthIfAvailable() {
        return 0;
    }

    protected boolean isTitleVisible() {
        return true;
    }

    protected boolean isSkippable() {
        return true;
    }
}
