package com.helpshift.conversation.activeconversation;

import com.helpshift.common.exception.NetworkException;
import com.helpshift.common.util.DateUtils;
import com.helpshift.conversation.activeconversation.message.Message;
import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.OptionInputMessage;
import com.helpshift.conversation.activeconversation.message.OptionSelectMessage;
import com.helpshift.conversation.activeconversation.message.OptionState;
import com.helpshift.conversation.activeconversation.message.UserMessage;
import com.helpshift.conversation.states.ConversationStatus;
import com.helpshift.network.ServiceLocator;
import com.helpshift.support.SupportDesk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One support conversation: its messages and status. A conversation with neither title nor body
 * is a pre-issue, i.e. not yet filed. Messages go to the server through {@link SupportDesk}.
 */
public class ConversationModel {
    public Long localId;
    public String title;
    public String body;
    public final List<Message> messages = new ArrayList<Message>();
    public ConversationStatus status = ConversationStatus.NEW;
    public final ServiceLocator serviceLocator;
    /** Whether the user may type free text. */
    private boolean inputEnabled = true;

    public ConversationModel(Long localId, ServiceLocator serviceLocator) {
        this.localId = localId;
        this.serviceLocator = serviceLocator;
    }

    /**
     * Drops null entries and tells whether the conversation is in bot mode: the last message asks
     * for an option, or, when bot mode was on, the last message is the user's answer to one.
     */
    public static boolean filterMessages(List<Message> messages, boolean hadOptions) {
        for (Iterator<Message> iterator = messages.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
        if (messages.isEmpty()) {
            return false;
        }
        MessageType type = messages.get(messages.size() - 1).type;
        return type == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT
                || type == MessageType.FAQ_LIST_WITH_OPTION_INPUT
                || type == MessageType.OPTION_INPUT
                || (hadOptions && type == MessageType.USER_RESP_FOR_OPTION_INPUT);
    }

    /** Open conversations still take messages from the user. */
    public static boolean isStatusOpen(ConversationStatus status) {
        return status == ConversationStatus.NEW
                || status == ConversationStatus.IN_PROGRESS
                || status == ConversationStatus.RESOLUTION_REQUESTED
                || status == ConversationStatus.RESOLUTION_REJECTED;
    }

    public synchronized Message getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public boolean isPreIssue() {
        return isEmpty(title) && isEmpty(body);
    }

    public boolean isBotEnabled() {
        return inputEnabled;
    }

    public void setFlag(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /** The input flag the status calls for: on while the conversation is open. */
    public boolean getStatusFlag() {
        return isStatusOpen(status);
    }

    public synchronized void addMessage(Message message) {
        message.conversationLocalId = localId;
        messages.add(message);
    }

    /** Sends the message; throws {@link NetworkException} when the server cannot be reached. */
    public void sendMessage(Message message) {
        SupportDesk.sendMessage(this, message);
        if (message instanceof UserMessage) {
            ((UserMessage) message).setPending(false);
        }
    }

    /**
     * Answers the option row with the text: adds the user's answer and sends it. isRetry marks a
     * resend of an answer that failed before; such a resend carries the option id as text.
     */
    public void sendOptionInput(String text, OptionInputMessage optionMessage, boolean isRetry) {
        UserMessage answer = new UserMessage(text, DateUtils.getTimestamp(serviceLocator),
                "mobile", optionMessage instanceof OptionSelectMessage
                ? (OptionSelectMessage) optionMessage : null, isRetry);
        optionMessage.state = OptionState.ANSWERED;
        answer.setPending(true);
        addMessage(answer);
        sendMessage(answer);
    }

    public void applyUpdate(MessageUpdate update) {
        update.apply();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
