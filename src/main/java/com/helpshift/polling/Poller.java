/*
 * Drives periodic polling on a private single-thread scheduler that start creates and stop shuts
 * down. Each run of poll fetches, appends the fetched messages to the model one by one, and
 * notifies the manager's current listener. The failing flag carries state between runs, so a
 * recovery is reported once after one or more failures. start and stop share the instance lock and
 * may be called repeatedly.
 */
package com.helpshift.polling;

import com.helpshift.common.domain.Config;
import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.activeconversation.message.Message;
import com.helpshift.conversation.inbox.ConversationManager;
import com.helpshift.support.SupportDesk;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Fetches new messages of the conversation every few seconds (config "pollingInterval", in
 * milliseconds, default 10000). New messages are added to the model and reported by onTick; a
 * failed fetch is reported by onPollFailure and the next good one by onPollRecovered.
 */
public final class Poller {
    private static final long DEFAULT_INTERVAL_MILLIS = 10000L;

    private final ConversationModel model;
    private final ConversationManager manager;
    private final long intervalMillis;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    private boolean failing;

    public Poller(Config config, ConversationModel model, ConversationManager manager) {
        this.model = model;
        this.manager = manager;
        long interval = DEFAULT_INTERVAL_MILLIS;
        // A missing, non-numeric, zero or negative setting falls back to 10000, while " 5000 " is
        // trimmed and used as 5000.
        String configured = config != null ? config.getString("pollingInterval") : null;
        if (configured != null) {
            try {
                interval = Long.parseLong(configured.trim());
            } catch (NumberFormatException ignored) {
                // keeps the default
            }
        }
        this.intervalMillis = interval > 0 ? interval : DEFAULT_INTERVAL_MILLIS;
    }

    public synchronized void start() {
        // A second start while polling is running does nothing.
        if (future != null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The first poll runs immediately, and each later one starts intervalMillis after the
        // previous one ends, so slow fetches never overlap.
        future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, 0, intervalMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            // cancel(false) lets a poll that is already running finish, and a later start builds a
            // new executor.
            future.cancel(false);
            future = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    void poll() {
        // The listener is read fresh on each run, so one set between runs is used by the next run.
        ConversationManager.Listener listener = manager.listener;
        List<Message> fetched;
        try {
            fetched = SupportDesk.fetchMessages(model);
        } catch (RuntimeException e) {
            failing = true;
            if (listener != null) {
                listener.onPollFailure();
            }
            return;
        }
        if (failing) {
            failing = false;
            if (listener != null) {
                listener.onPollRecovered();
            }
        }
        if (fetched != null && !fetched.isEmpty()) {
            for (Message message : fetched) {
                model.addMessage(message);
            }
            if (listener != null) {
                listener.onTick(System.currentTimeMillis());
            }
        }
    }
}
