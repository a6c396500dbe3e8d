/*
 * Fixed per message at construction; ConversationModel.filterMessages reads the last message's
 * type to detect bot mode.
 */
package com.helpshift.conversation.activeconversation.message;

/** Kinds of conversation messages. */
public enum MessageType {
    ADMIN_TEXT,
    ADMIN_TEXT_WITH_OPTION_INPUT,
    FAQ_LIST,
    FAQ_LIST_WITH_OPTION_INPUT,
    OPTION_INPUT,
    USER_TEXT,
    USER_RESP_FOR_OPTION_INPUT
}
