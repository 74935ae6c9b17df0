/*
 * A single process-wide instance holds a string map: setChannel stores the channel under the key
 * "channel", and getString reads any key back, giving null for keys never set.
 */
package config;

import java.util.HashMap;
import java.util.Map;

/** String settings of this install, the channel among them. */
public final class ChannelConfig {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ChannelConfig INSTANCE = new ChannelConfig();
    private final Map<String, String> values = new HashMap<>();

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public void setChannel(String channel) {
        values.put("channel", channel);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
