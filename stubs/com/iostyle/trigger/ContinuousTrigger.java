// Stands in for the Trigger library's ordered chain. The chain stands at one step at a time, starting at the
// first. attach(id, action) gives a step its action and runs it at once if the chain stands at that step;
// next() moves to the following step and runs its action if one is attached (a step still without an action
// waits for attach). After a step's action runs, a step in choke mode waits for next(); any other moves on.
package com.iostyle.trigger;

import java.util.ArrayList;
import java.util.List;

public class ContinuousTrigger {
    private final List<Trigger> triggers;
    private int current;

    private ContinuousTrigger(List<Trigger> triggers) {
        this.triggers = triggers;
    }

    public void attach(String id, Runnable action) {
        for (Trigger trigger : triggers) {
            if (trigger.id.equals(id)) {
                trigger.action = action;
            }
        }
        if (current < triggers.size() && triggers.get(current).id.equals(id)) {
            runCurrent();
        }
    }

    public void next() {
        current++;
        if (current < triggers.size() && triggers.get(current).action != null) {
            runCurrent();
        }
    }

    private void runCurrent() {
        Trigger trigger = triggers.get(current);
        trigger.action.run();
        if (!trigger.chokeMode) {
            next();
        }
    }

    public static class Builder {
        private final String name;
        private final List<Trigger> triggers = new ArrayList<>();

        public Builder(String name) {
            this.name = name;
        }

        public Builder with(Trigger trigger) {
            triggers.add(trigger);
            return this;
        }

        /** Makes the chain and registers it under its name (see UtilKt.getTriggerInstance). */
        public ContinuousTrigger create() {
            ContinuousTrigger chain = new ContinuousTrigger(triggers);
            UtilKt.INSTANCES.put(name, chain);
            return chain;
        }
    }
}
