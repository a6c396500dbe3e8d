/*
 * An option row whose type is always OPTION_INPUT and whose body is null.
 */
package com.helpshift.conversation.activeconversation.message;

import com.helpshift.conversation.activeconversation.message.input.OptionInput;

/** An option row together with the input it asks for. */
public class OptionInputMessage extends OptionMessage {
    public final OptionInput optionInput;

    /**
     * Only subclasses such as OptionSelectMessage construct it; ConversationModel.sendOptionInput
     * later sets its state to ANSWERED.
     */
    protected OptionInputMessage(String id, String createdAt, String authorName,
                                 OptionInput optionInput) {
        super(id, MessageType.OPTION_INPUT, null, createdAt, authorName);
        this.optionInput = optionInput;
    }
}
