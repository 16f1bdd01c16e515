/*
 * Stand-in for the analytics service, which can't be had here: it records the events it is given,
 * as "name,param,type,value".
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    public final List<String> events = new ArrayList<>();

    public void logEvent(String name, String param, int type, int value) {
        events.add(name + "," + param + "," + type + "," + value);
    }
}
