/*
 * Holds a new title and body for one message and writes them onto that message when
 * ConversationModel.applyUpdate calls apply.
 */
package com.helpshift.conversation.activeconversation;

import com.helpshift.conversation.activeconversation.message.FaqListMessage;
import com.helpshift.conversation.activeconversation.message.Message;

/** New title and body for a message of a conversation (titles apply to article messages). */
public final class MessageUpdate {
    final ConversationModel conversation;
    final Message message;
    final String title;
    final String body;

    public MessageUpdate(ConversationModel conversation, Message message, String title,
                         String body) {
        this.conversation = conversation;
        this.message = message;
        this.title = title;
        this.body = body;
    }

    /**
     * Only FaqListMessage has a title field, so other message kinds take just the body; a null
     * body still overwrites the old one.
     */
    void apply() {
        if (message instanceof FaqListMessage) {
            ((FaqListMessage) message).title = title;
        }
        message.body = body;
    }
}
