package com.helpshift.conversation.model.message;

/** Kinds of rows in a conversation. */
public enum MessageType {
    USER_TEXT,
    USER_RESP_FOR_TEXT_INPUT,
    USER_RESP_FOR_OPTION_INPUT,
    SCREENSHOT,
    DATE_SEPARATOR
}
