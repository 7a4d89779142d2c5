/*
 * Working replacement for the SmartFox client API (not served): an event, its type and arguments.
 * The stand-in game server sends these over the wire.
 */
package sfs2x.client.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseEvent implements Serializable {
    private final String type;
    private final HashMap<String, Object> arguments = new HashMap<String, Object>();

    public BaseEvent(String type, Object... keysAndValues) {
        this.type = type;
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }
}
