package com.adjust.sdk;

public final class u extends aq {
    /** Value of "event_token". */
    public String a;

    /* Public constructor. */
    public u(final c_2 jsonResponseBundle) {
        // Read once at construction; later changes to the bundle never reach a.
        a = jsonResponseBundle.c.get("event_token");
    }
}
