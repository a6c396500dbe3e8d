package com.helpshift.conversation.activeconversation.message;

import com.helpshift.conversation.activeconversation.message.input.OptionInput;

/** Bot text that also asks the user to pick an option. */
public class TextWithOptionMessage extends AdminTextMessage {
    public final OptionInput input;

    public TextWithOptionMessage(String id, String body, String createdAt, String authorName,
                                 OptionInput input) {
        super(id, MessageType.ADMIN_TEXT_WITH_OPTION_INPUT, body, createdAt, authorName);
        this.input = input;
    }
}
