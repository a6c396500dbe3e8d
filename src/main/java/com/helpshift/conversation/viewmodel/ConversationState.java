package com.helpshift.conversation.viewmodel;

import com.helpshift.conversation.activeconversation.message.ViewAction;

/** State of the conversation screen that user actions move on. */
interface ConversationState {

    void dispatch(ViewAction action);

    /** Drops what the state holds when the screen goes away. */
    void release();
}
