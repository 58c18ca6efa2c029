// Stand-in for the ad SDK's colour palette: the text colour on a plain background and the one on
// media (video, gradient or dark bars).
package unnamed;

public class ColorPalette {

    private final int textColor;
    private final int mediaTextColor;

    public ColorPalette(int textColor, int mediaTextColor) {
        this.textColor = textColor;
        this.mediaTextColor = mediaTextColor;
    }

    public int getTextColor(boolean onMedia) {
        return onMedia ? mediaTextColor : textColor;
    }
}
