// Stand-in for the ad SDK's event logger: an interface the caller hands in (through
// AdViewContext) to receive the ad views' close, CTA click and click events.
package unnamed;

import java.util.Map;

public interface EventLogger {

    void logClose(String placementId, Map<String, String> data);

    void logCtaClick(String placementId, Map<String, String> data);

    void logClick(String placementId, Map<String, String> data);
}
