package com.helpshift.conversation.activeconversation.message;

/** Whether an option row still waits for the user's choice. */
public enum OptionState {
    AWAITING_INPUT,
    ANSWERED
}
