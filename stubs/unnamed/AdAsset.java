// Stand-in for the ad SDK's ad asset (one creative of an ad response): video flag, media size in
// px (0 when unknown), title and body text, and the call to action (label and url).
package unnamed;

public class AdAsset {

    private final boolean video;
    private final int width;
    private final int height;
    private final Text text;
    private final CallToAction callToAction;

    public AdAsset(boolean video, int width, int height, Text text, CallToAction callToAction) {
        this.video = video;
        this.width = width;
        this.height = height;
        this.text = text;
        this.callToAction = callToAction;
    }

    public boolean isVideo() {
        return video;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Text getText() {
        return text;
    }

    public CallToAction getCallToAction() {
        return callToAction;
    }

    public static class Text {

        private final String title;
        private final String body;

        public Text(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class CallToAction {

        private final String text;
        private final String url;

        public CallToAction(String text, String url) {
            this.text = text;
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
