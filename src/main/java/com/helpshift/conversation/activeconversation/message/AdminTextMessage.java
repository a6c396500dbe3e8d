package com.helpshift.conversation.activeconversation.message;

/** Text written by an agent or the bot. */
public class AdminTextMessage extends Message {

    public AdminTextMessage(String id, String body, String createdAt, String authorName) {
        this(id, MessageType.ADMIN_TEXT, body, createdAt, authorName);
    }

    /** The text part of a text message that also asks for an option. */
    public AdminTextMessage(TextWithOptionMessage message) {
        this(message.id, MessageType.ADMIN_TEXT, message.body, message.createdAt,
                message.authorName);
    }

    protected AdminTextMessage(String id, MessageType type, String body, String createdAt,
                               String authorName) {
        super(id, type, body, createdAt, authorName);
    }
}
