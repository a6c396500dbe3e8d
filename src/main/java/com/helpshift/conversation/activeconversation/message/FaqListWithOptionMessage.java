package com.helpshift.conversation.activeconversation.message;

import com.helpshift.conversation.activeconversation.message.input.OptionInput;

/** A suggested help article that also asks the user to pick an option. */
public class FaqListWithOptionMessage extends FaqListMessage {
    public final OptionInput input;

    public FaqListWithOptionMessage(String id, String title, String body, String createdAt,
                                    String authorName, OptionInput input) {
        super(id, MessageType.FAQ_LIST_WITH_OPTION_INPUT, title, body, createdAt, authorName);
        this.input = input;
    }
}
