package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.PendingTask;
import com.helpshift.common.threading.Dispatcher;
import com.helpshift.conversation.states.ConversationStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the conversation-wide state: pre-issue filings in progress (by conversation localId) and
 * the listener told about polling and filing results.
 */
public class ConversationManager {

    /** Told about the conversation being shown. */
    public interface Listener {
        void onConversationStatusChanged(ConversationStatus newStatus);

        void onPollFailure();

        void onPollRecovered();

        void onTick(long timestamp);

        void onPreIssueError(Exception e);
    }

    public final Map<Long, PendingTask> inProgressPreIssues =
            new ConcurrentHashMap<Long, PendingTask>();
    public final String platform;
    public final Dispatcher dispatcher;
    public volatile Listener listener;

    public ConversationManager(String platform, Dispatcher dispatcher) {
        this.platform = platform;
        this.dispatcher = dispatcher;
    }
}
