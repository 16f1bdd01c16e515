/*
 * Stand-in for the remote config service, which can't be had here: it has no values unless a
 * test's own call puts them.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {
    public final Map<String, String> values = new HashMap<>();

    /** The key's value, or null when it has none. */
    public String getValue(String key) { return values.get(key); }
}
