package com.helpshift.conversation.activeconversation.message;

/** A suggested help article: its title and body. */
public class FaqListMessage extends Message {
    public String title;

    public FaqListMessage(String id, String title, String body, String createdAt,
                          String authorName) {
        this(id, MessageType.FAQ_LIST, title, body, createdAt, authorName);
    }

    /** The article part of a suggestion that also asks for an option. */
    public FaqListMessage(FaqListWithOptionMessage message) {
        this(message.id, MessageType.FAQ_LIST, message.title, message.body, message.createdAt,
                message.authorName);
    }

    protected FaqListMessage(String id, MessageType type, String title, String body,
                             String createdAt, String authorName) {
        super(id, type, body, createdAt, authorName);
        this.title = title;
    }
}
