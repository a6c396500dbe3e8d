/*
 * Runs as a Task: run calls SupportDesk.createPreIssue with the stored conversation and platform.
 * Only a RuntimeException is caught, and it is passed to the listener if that is still reachable.
 */
package com.helpshift.conversation;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.inbox.ConversationManager;
import com.helpshift.support.SupportDesk;

import java.lang.ref.WeakReference;

/**
 * Files a pre-issue conversation with the server. A failure goes to the listener, held weakly so
 * the task does not keep a screen alive.
 */
public final class PreIssueTask extends Task {
    final ConversationManager manager;
    final ConversationModel conversation;
    final String platform;
    /**
     * Public and not final, so the reference can be replaced after construction.
     */
    public WeakReference<ConversationManager.Listener> listenerRef;

    public PreIssueTask(ConversationManager manager, ConversationModel conversation,
                        String platform, ConversationManager.Listener listener) {
        this.manager = manager;
        this.conversation = conversation;
        this.platform = platform;
        this.listenerRef = new WeakReference<ConversationManager.Listener>(listener);
    }

    @Override
    public void run() {
        try {
            SupportDesk.createPreIssue(conversation, platform);
        } catch (RuntimeException e) {
            // get() returns null once the listener has been garbage collected, and the error is
            // then silently dropped.
            ConversationManager.Listener listener = listenerRef.get();
            if (listener != null) {
                listener.onPreIssueError(e);
            }
        }
    }
}
