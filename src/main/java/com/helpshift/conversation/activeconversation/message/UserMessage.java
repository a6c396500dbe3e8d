package com.helpshift.conversation.activeconversation.message;

import java.util.UUID;

/** Text the user sent, with a local random id; pending until the server has it. */
public class UserMessage extends Message {
    public final String platform;
    private boolean pending;

    public UserMessage(String body, String createdAt, String platform) {
        super(localId(), MessageType.USER_TEXT, body, createdAt, null);
        this.platform = platform;
    }

    /**
     * The user's answer to an option row (its option id or the chosen title as body); the row is
     * marked answered.
     */
    public UserMessage(String body, String createdAt, String platform,
                       OptionSelectMessage selection, boolean useOptionId) {
        super(localId(), MessageType.USER_RESP_FOR_OPTION_INPUT, body, createdAt, null);
        this.platform = platform;
        if (selection != null) {
            selection.state = OptionState.ANSWERED;
        }
    }

    private static String localId() {
        return "local-" + UUID.randomUUID();
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
