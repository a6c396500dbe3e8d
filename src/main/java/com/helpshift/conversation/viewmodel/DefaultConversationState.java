package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Config;
import com.helpshift.conversation.activeconversation.message.Message;
import com.helpshift.conversation.activeconversation.message.ViewAction;

/**
 * preIssue tells whether the bot flow of an unfiled conversation is running; previous is the last
 * message that flow has handled. Accepting a resolution ends the flow.
 */
final class DefaultConversationState implements ConversationState {
    final Config config;
    boolean preIssue;
    Message previous;

    DefaultConversationState(Config config) {
        this.config = config;
    }

    @Override
    public void dispatch(ViewAction action) {
        if (action == ViewAction.ACCEPT) {
            preIssue = false;
            previous = null;
        }
    }

    @Override
    public void release() {
        previous = null;
    }
}
