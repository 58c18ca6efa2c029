package unnamed;

/** Asset paths of fonts. */
public class FontHelper {
    public static final String TITLE_FONT = "fonts/Roboto-Medium.ttf";
}
