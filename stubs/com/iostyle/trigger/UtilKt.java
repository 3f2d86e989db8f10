// Stands in for the Trigger library's registry of chains by name (null when no chain has that name).
package com.iostyle.trigger;

import java.util.HashMap;
import java.util.Map;

public final class UtilKt {
    static final Map<String, ContinuousTrigger> INSTANCES = new HashMap<>();

    public static ContinuousTrigger getTriggerInstance(String name) {
        return INSTANCES.get(name);
    }

    public static void removeTriggerInstance(String name) {
        INSTANCES.remove(name);
    }
}
