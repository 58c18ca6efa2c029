// Stand-in for the ad SDK's touch data formatter: the TouchHelper's data as a JSON object string,
// keys sorted ("{}" when there is none).
package unnamed;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public final class TouchDataFormatter {

    public static String format(Map<String, String> touchData) {
        if (touchData == null) {
            return "{}";
        }
        return new JSONObject(new TreeMap<>(touchData)).toString();
    }
}
