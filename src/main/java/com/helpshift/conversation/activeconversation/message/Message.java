package com.helpshift.conversation.activeconversation.message;

import com.helpshift.common.threading.Dispatcher;
import com.helpshift.common.util.DateUtils;
import com.helpshift.network.ServiceLocator;

import java.text.ParseException;

/**
 * A message of a conversation. createdAt is a {@link DateUtils#displayFormat} timestamp and
 * timestamp the same instant in epoch milliseconds.
 */
public abstract class Message {
    public String id;
    public final MessageType type;
    public String body;
    public final String createdAt;
    public final long timestamp;
    public final String authorName;
    public Long conversationLocalId;
    public String displayTime;

    protected Dispatcher dispatcher;
    protected ServiceLocator serviceLocator;

    protected Message(String id, MessageType type, String body, String createdAt,
                      String authorName) {
        this.id = id;
        this.type = type;
        this.body = body;
        this.createdAt = createdAt;
        this.timestamp = parse(createdAt);
        this.authorName = authorName;
        this.displayTime = createdAt;
    }

    public void init(Dispatcher dispatcher, ServiceLocator serviceLocator) {
        this.dispatcher = dispatcher;
        this.serviceLocator = serviceLocator;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /** Epoch milliseconds of the timestamp; the current time when it cannot be read. */
    private static long parse(String createdAt) {
        if (createdAt != null) {
            synchronized (DateUtils.displayFormat) {
                try {
                    return DateUtils.displayFormat.parse(createdAt).getTime();
                } catch (ParseException e) {
                    // falls through to now
                }
            }
        }
        return System.currentTimeMillis();
    }
}
