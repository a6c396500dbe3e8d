package com.helpshift.conversation.model.message;

/** Delivery state of a message the user wrote. */
public enum UserMessageState {
    UNSENT,
    SENT
}
