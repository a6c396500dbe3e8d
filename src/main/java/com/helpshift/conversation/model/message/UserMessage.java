package com.helpshift.conversation.model.message;

/** Text the user wrote, free or in reply to a bot's input request. */
public class UserMessage extends VintageListAdapter {
    public UserMessageState state;

    public UserMessage(String createdAt, long epochTime, MessageType messageType,
                       UserMessageState state) {
        super(createdAt, epochTime, messageType, false);
        this.state = state;
    }
}
