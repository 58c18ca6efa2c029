// Stand-in for the ad network's ad request: carries nothing, since the stand-in ads load no
// network content.
package unnamed;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
