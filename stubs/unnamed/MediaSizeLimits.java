// Stand-in for the ad SDK's media size limits: the screen height a full-height media view must
// leave free (200 dp, e.g. 400 px at density 2).
package unnamed;

public final class MediaSizeLimits {

    public static final int MIN_FREE_HEIGHT = (int) (ViewUtils.DENSITY * 200);
}
