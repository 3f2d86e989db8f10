// Stands in for one step of the Trigger library's chain: an id, whether the chain waits at it for next()
// (choke mode), and the action attached to it.
package com.iostyle.trigger;

public class Trigger {
    String id;
    boolean chokeMode;
    Runnable action;

    public void setId(String id) {
        this.id = id;
    }

    public void setChokeMode(boolean chokeMode) {
        this.chokeMode = chokeMode;
    }
}
