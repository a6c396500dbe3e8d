package com.helpshift.conversation.model.message;

import com.helpshift.common.threading.Dispatcher;
import com.helpshift.network.ServiceLocator;

/** A row of a conversation: when it was sent, what kind it is and how it is grouped. */
public abstract class VintageListAdapter {
    public final String createdAt;
    public final long epochTime;
    public final MessageType messageType;
    public final boolean isAdminMessage;
    public final GroupFlags groupFlags = new GroupFlags(true, false);

    protected Dispatcher dispatcher;
    protected ServiceLocator serviceLocator;

    protected VintageListAdapter(String createdAt, long epochTime, MessageType messageType,
                                 boolean isAdminMessage) {
        this.createdAt = createdAt;
        this.epochTime = epochTime;
        this.messageType = messageType;
        this.isAdminMessage = isAdminMessage;
    }

    /** Whether the row is shown in the conversation; all rows are unless a kind says otherwise. */
    public boolean isDisplayable() {
        return true;
    }

    /** Name of the agent who wrote the row; null when unknown or written by the user. */
    public String getAuthorName() {
        return null;
    }

    public void setDependencies(Dispatcher dispatcher, ServiceLocator serviceLocator) {
        this.dispatcher = dispatcher;
        this.serviceLocator = serviceLocator;
    }
}
