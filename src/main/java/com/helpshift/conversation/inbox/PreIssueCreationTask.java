/*
 * Wraps a filing that is registered in the manager's inProgressPreIssues map under the
 * conversation's localId. Running it runs the wrapped task and then removes that entry.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.PendingTask;
import com.helpshift.common.domain.Task;
import com.helpshift.conversation.activeconversation.ConversationModel;

/** Runs a registered pre-issue filing, then unregisters it. */
public final class PreIssueCreationTask extends Task {
    final ConversationManager manager;
    final PendingTask pendingTask;
    final ConversationModel conversation;

    public PreIssueCreationTask(ConversationManager manager, PendingTask pendingTask,
                                ConversationModel conversation) {
        this.manager = manager;
        this.pendingTask = pendingTask;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        try {
            pendingTask.task.run();
        } finally {
            // The removal is in finally, so the entry is dropped even when the task throws; the
            // exception still reaches the caller. The key is localId as read at this point.
            manager.inProgressPreIssues.remove(conversation.localId);
        }
    }
}
