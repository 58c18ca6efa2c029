// Stand-in for the ad SDK's listener factory; only its ViewListener is used: an interface the
// caller hands in, told the event name of a clickable ad layer when it is clicked.
package unnamed;

public final class AdListenerFactory {

    public interface ViewListener {

        void onEvent(String eventName);
    }
}
