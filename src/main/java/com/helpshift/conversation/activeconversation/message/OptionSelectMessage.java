package com.helpshift.conversation.activeconversation.message;

import com.helpshift.conversation.activeconversation.message.input.OptionInput;

/**
 * The option row split off a message that asks for an option. It keeps the id of that message,
 * so the two can be matched; input is the same object as optionInput.
 */
public class OptionSelectMessage extends OptionInputMessage {
    public final OptionInput input;

    public OptionSelectMessage(TextWithOptionMessage message) {
        super(message.id, message.createdAt, message.authorName, message.input);
        this.input = message.input;
    }

    public OptionSelectMessage(FaqListWithOptionMessage message) {
        super(message.id, message.createdAt, message.authorName, message.input);
        this.input = message.input;
    }
}
