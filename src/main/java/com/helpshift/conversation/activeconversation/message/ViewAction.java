package com.helpshift.conversation.activeconversation.message;

/** Actions the user takes on the conversation screen. */
public enum ViewAction {
    ACCEPT
}
