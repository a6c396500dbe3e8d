/*
 * Background task that finds the FAQ list message with the given id in the view model's
 * conversation and applies the title and body to it through the model.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.activeconversation.MessageUpdate;
import com.helpshift.conversation.activeconversation.message.FaqListMessage;
import com.helpshift.conversation.activeconversation.message.Message;

public final class FaqUpdateTask extends Task {
    final ConversationalViewModel viewModel;
    final String messageId;
    final String title;
    final String body;

    public FaqUpdateTask(ConversationalViewModel viewModel,
                         String messageId, String title, String body) {
        this.viewModel = viewModel;
        this.messageId = messageId;
        this.title = title;
        this.body = body;
    }

    @Override public void run() {
        ConversationModel model = viewModel.model;
        for (Message message : model.messages) {
            // Only the first matching FaqListMessage is updated, and the task does nothing when
            // none matches; messageId must not be null.
            if (message instanceof FaqListMessage && messageId.equals(message.id)) {
                model.applyUpdate(new MessageUpdate(model, message, title, body));
                break;
            }
        }
    }
}
