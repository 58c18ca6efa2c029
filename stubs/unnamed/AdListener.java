// Stand-in for the ad network's ad listener: callers subclass it and override the callbacks they
// need; every callback here does nothing.
package unnamed;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
