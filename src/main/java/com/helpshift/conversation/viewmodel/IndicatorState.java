package com.helpshift.conversation.viewmodel;

/** An on/off indicator of the screen, such as "agent is typing" or "polling". */
final class IndicatorState {
    private volatile boolean active;

    void setActive(boolean active) {
        this.active = active;
    }

    boolean isActive() {
        return active;
    }
}
