package com.helpshift.conversation.viewmodel;

import com.helpshift.conversation.activeconversation.message.Message;
import com.helpshift.conversation.activeconversation.message.OptionMessage;

import java.util.ArrayList;
import java.util.List;

/** The messages shown on the conversation screen, in display order. */
final class MessageStore {
    private final List<Message> messages = new ArrayList<Message>();

    synchronized void addMessages(List<Message> added) {
        messages.addAll(added);
    }

    /**
     * Replaces the shown messages by the given ones; each message not shown before is reported to
     * the view model as appended.
     */
    void mergeMessages(List<Message> merged, BaseViewModel viewModel) {
        List<Message> appended = new ArrayList<Message>();
        synchronized (this) {
            for (Message message : merged) {
                if (!messages.contains(message)) {
                    appended.add(message);
                }
            }
            messages.clear();
            messages.addAll(merged);
        }
        for (Message message : appended) {
            viewModel.onMessageAppended(message);
        }
    }

    synchronized List<Message> getAllMessages() {
        return new ArrayList<Message>(messages);
    }

    synchronized void removeMessages(List<Message> removed) {
        messages.removeAll(removed);
    }

    /** The shown messages in display order (a copy), so positions match the screen's rows. */
    synchronized List<Message> getPendingMessages() {
        return new ArrayList<Message>(messages);
    }

    /** The last option row shown, or null. */
    synchronized Message getLastOptionMessage() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i) instanceof OptionMessage) {
                return messages.get(i);
            }
        }
        return null;
    }
}
