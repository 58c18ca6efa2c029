// Stand-in for the ad SDK's tracking provider: an interface the caller hands in to add its own
// tracking entries to the data of every logged event.
package unnamed;

import java.util.Map;

public interface TrackingProvider {

    void addTrackingData(Map<String, String> data);
}
