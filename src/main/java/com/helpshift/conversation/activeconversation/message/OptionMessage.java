package com.helpshift.conversation.activeconversation.message;

/** A row that asks the user to choose; state tells whether it still waits. */
public class OptionMessage extends Message {
    public OptionState state = OptionState.AWAITING_INPUT;

    protected OptionMessage(String id, MessageType type, String body, String createdAt,
                            String authorName) {
        super(id, type, body, createdAt, authorName);
    }
}
