// Stand-in for the ad SDK's container callback: implemented by the caller's ViewGroup that holds
// an AdPageView (the interstitial view reads it from its parent).
package unnamed;

public interface AdContainerCallback {

    void close();

    void onToolbarShown();

    boolean isFinishing();
}
