package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Config;
import com.helpshift.common.domain.Task;
import com.helpshift.common.threading.Dispatcher;
import com.helpshift.common.util.DateUtils;
import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.activeconversation.ConversationView;
import com.helpshift.conversation.activeconversation.message.Message;
import com.helpshift.conversation.activeconversation.message.UserMessage;
import com.helpshift.conversation.inbox.ConversationManager;
import com.helpshift.conversation.states.ConversationStatus;
import com.helpshift.network.ServiceLocator;
import com.helpshift.polling.Poller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Common part of the conversation screen's view models: sending user text, polling for new
 * messages and keeping the shown messages in step with the model. Registers itself as the
 * manager's listener. View updates run on the main thread, sends in the background.
 */
public abstract class BaseViewModel implements ConversationManager.Listener {
    protected final ServiceLocator serviceLocator;
    protected final Config config;
    protected final ConversationManager conversationManager;
    protected final ConversationModel model;
    protected ConversationView view;
    protected final boolean showReportButton;
    protected final Dispatcher dispatcher;
    protected final MessageStore messageStore = new MessageStore();
    protected final IndicatorState typingState = new IndicatorState();
    protected final IndicatorState pollingState = new IndicatorState();
    protected ConversationState state;
    protected Poller poller;

    protected BaseViewModel(ServiceLocator serviceLocator, Config config,
                            ConversationManager conversationManager, ConversationModel model,
                            ConversationView view, boolean showReportButton) {
        this.serviceLocator = serviceLocator;
        this.config = config;
        this.conversationManager = conversationManager;
        this.model = model;
        this.view = view;
        this.showReportButton = showReportButton;
        this.dispatcher = conversationManager.dispatcher;
        this.state = createConversationDelegate(config);
        createPoller();
        conversationManager.listener = this;
    }

    protected abstract void createPoller();

    protected abstract ConversationState createConversationDelegate(Config config);

    /** Adds the greeting shown above the messages; the base screen has none. */
    protected void addGreetingMessage() {
    }

    /** Rebuilds the shown messages from the model. */
    protected abstract void refreshList();

    /** Starts polling for new messages. */
    public void resumeConversation() {
        pollingState.setActive(true);
        poller.start();
    }

    /** Adds the text as a pending user message and sends it in the background. */
    protected void sendTextMessage(String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        final UserMessage message = new UserMessage(text.trim(),
                DateUtils.getTimestamp(serviceLocator), "mobile");
        message.setPending(true);
        model.addMessage(message);
        if (view != null) {
            view.clearInput();
        }
        loadMessages();
        flushQueue();
    }

    /** Sends every user message that is still pending, in the background. */
    protected void flushQueue() {
        final List<UserMessage> pending = new ArrayList<UserMessage>();
        synchronized (model) {
            for (Message message : model.messages) {
                if (message instanceof UserMessage && ((UserMessage) message).isPending()) {
                    pending.add((UserMessage) message);
                }
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        dispatcher.execute(new Task() {
            @Override
            public void run() {
                for (UserMessage message : pending) {
                    model.sendMessage(message);
                }
            }
        });
    }

    /** Clears a retry prompt left from an earlier failure before something is sent. */
    protected void prepareSend() {
        if (view != null) {
            view.clearRetry();
        }
    }

    /** Redraws the messages after the input area changed. */
    protected void notifyInputChange() {
        dispatcher.runOnMain(new Task() {
            @Override
            public void run() {
                if (view != null) {
                    view.refreshMessagesUi();
                }
            }
        });
    }

    protected void showTypingState() {
        typingState.setActive(true);
    }

    /** Rebuilds the shown messages from the model and redraws them. */
    protected void loadMessages() {
        refreshList();
        if (view != null) {
            view.refreshMessagesUi();
        }
    }

    public abstract void resendMessage(Message message);

    public abstract void resendFailedMessage();

    public abstract void refreshView();

    public abstract void stopViewModel();

    /** Records the status; a conversation that is no longer open stops polling. */
    @Override
    public void onConversationStatusChanged(ConversationStatus newStatus) {
        model.status = newStatus;
        if (!ConversationModel.isStatusOpen(newStatus)) {
            pollingState.setActive(false);
            poller.stop();
        }
        notifyInputChange();
    }

    /** Shows the given messages. */
    public void setMessages(Collection<? extends Message> messages) {
        messageStore.mergeMessages(new ArrayList<Message>(messages), this);
        dispatcher.runOnMain(new Task() {
            @Override
            public void run() {
                if (view != null) {
                    view.refreshMessagesUi();
                }
            }
        });
    }

    /** A message was added to the shown ones: the agent is no longer typing it. */
    public void onMessageAppended(Message message) {
        if (message != null && !(message instanceof UserMessage)) {
            typingState.setActive(false);
        }
    }
}
