/*
 * Drives the conversation screen for a conversation that can run a bot flow. Model messages go
 * through processMessages, which sets botMode and hasActiveMessage. It may also split the last bot
 * message into its content and a separate option prompt, recording that prompt in the shared
 * DefaultConversationState.previous field. Sends, resends and option replies run on the
 * dispatcher's background executor, and most view changes are posted to the main thread with a
 * null check on the view. Status, botMode and the last option message feed updateUnresolvedState
 * and updateSendEnabled, which decide whether the send button is enabled, while connected and
 * pendingRetry pick the error or retry UI.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.ListUtil;
import com.helpshift.common.StringUtil;
import com.helpshift.common.domain.Config;
import com.helpshift.common.domain.PendingTask;
import com.helpshift.common.domain.Task;
import com.helpshift.common.exception.ConnectionException;
import com.helpshift.common.exception.NetworkException;
import com.helpshift.network.ServiceLocator;
import com.helpshift.common.util.DateUtils;
import com.helpshift.conversation.PreIssueTask;
import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.activeconversation.ConversationView;
import com.helpshift.conversation.activeconversation.message.AdminTextMessage;
import com.helpshift.conversation.activeconversation.message.FaqListMessage;
import com.helpshift.conversation.activeconversation.message.FaqListWithOptionMessage;
import com.helpshift.conversation.activeconversation.message.Message;
import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.OptionInputMessage;
import com.helpshift.conversation.activeconversation.message.OptionMessage;
import com.helpshift.conversation.activeconversation.message.OptionSelectMessage;
import com.helpshift.conversation.activeconversation.message.OptionState;
import com.helpshift.conversation.activeconversation.message.TextWithOptionMessage;
import com.helpshift.conversation.activeconversation.message.UserMessage;
import com.helpshift.conversation.activeconversation.message.ViewAction;
import com.helpshift.conversation.activeconversation.message.input.OptionHolder;
import com.helpshift.conversation.activeconversation.message.input.OptionInput;
import com.helpshift.conversation.inbox.ConversationManager;
import com.helpshift.conversation.inbox.PreIssueCreationTask;
import com.helpshift.conversation.states.ConversationStatus;
import com.helpshift.logger.model.LogArg;
import com.helpshift.polling.Poller;
import com.helpshift.util.Logger;
import com.helpshift.util.Tuple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ConversationalViewModel extends BaseViewModel implements ConversationManager.Listener {
    /**
     * Set only when a poll failure actually showed the error UI; onPollRecovered clears the retry
     * UI only while this is true and then resets it.
     */
    boolean pendingRetry;
    /**
     * Starts true and within this class is only set back to true by onNetworkRestored; while
     * false, resendMessage does nothing and startPreIssueCreation reports an error instead of
     * filing.
     */
    public boolean connected = true;
    /**
     * While true in bot mode, the poll-failure error is suppressed, and updateUnresolvedState
     * leaves the inputs alone and passes false to updateSendEnabled.
     */
    public boolean hasActiveMessage;
    /**
     * Result of ConversationModel.filterMessages on each processing pass; processAndNotify
     * compares its old and new values to detect entering or leaving the bot flow.
     */
    public boolean botMode;
    /**
     * Makes setMessages show the typing indicator once per stretch of bot mode; it is reset on any
     * pass that is not in bot mode.
     */
    boolean botFlowStarted;
    /**
     * Keeps the configured greeting from being added twice, since refreshView calls
     * addGreetingMessage on every tick.
     */
    private boolean greetingAdded;

    public ConversationalViewModel(ServiceLocator locator, Config config,
                                   ConversationManager manager, ConversationModel model,
                                   ConversationView view, boolean showReportButton) {
        super(locator, config, manager, model, view, showReportButton);
    }

    @Override protected void createPoller() {
        poller = new Poller(config, model, conversationManager);
    }

    @Override protected ConversationState createConversationDelegate(Config config) {
        return new DefaultConversationState(config);
    }

    @Override protected void addGreetingMessage() {
        super.addGreetingMessage();

        // A conversation with neither title nor body counts as pre-issue here; resumeConversation
        // and onNetworkRestored use the same test.
        boolean isPreIssue = StringUtil.isEmpty(model.title) && StringUtil.isEmpty(model.body);
        if (isPreIssue) {
            String conversationGreeting = config.getString("conversationGreetingMessage");
            if (!StringUtil.isEmpty(conversationGreeting) && !greetingAdded) {
                greetingAdded = true;
                String localDateStr = DateUtils.getTimestamp(serviceLocator);
                // Built with an empty id and the author "Bot", then initialised with the
                // dispatcher and locator before it goes into the store.
                AdminTextMessage greetingMessage = new AdminTextMessage("", conversationGreeting, localDateStr, "Bot");
                greetingMessage.init(dispatcher, serviceLocator);
                messageStore.addMessages(Collections.singletonList(greetingMessage));
            }
        }
    }

    @Override protected void refreshList() {
        // Messages are re-processed from the model on every refresh, so the split option prompt is
        // rebuilt before the merge into the store.
        List<Message> list = processMessages(model.messages, false);
        messageStore.mergeMessages(list, this);
    }

    /**
     * Works on a copy so the caller's collection is not changed; hadOptions is the botMode from
     * the previous pass and is handed to filterMessages.
     */
    private List<Message> processMessages(Collection<? extends Message> messages, boolean hadOptions) {
        List<Message> list = new ArrayList<>(messages);
        botMode = ConversationModel.filterMessages(list, hadOptions);
        ((DefaultConversationState)state).preIssue = botMode;
        if (botMode) {
            Message lastMessage = model.getLastMessage();
            Message previous = ((DefaultConversationState)state).previous;
            // When previous already has the id of the model's last message, the pass returns early
            // with hasActiveMessage set, without splitting again or removing option inputs.
            if (previous != null && lastMessage != null && previous.id.equals(lastMessage.id)) {
                hasActiveMessage = true;
                return list;
            }
            if (lastMessage != null
                    && (lastMessage.type == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT
                        || lastMessage.type == MessageType.FAQ_LIST_WITH_OPTION_INPUT)) {
                // If the last message is not in the filtered copy, nothing is split and previous
                // keeps its old value.
                int index = list.indexOf(lastMessage);
                if (index != -1) {
                    final Tuple<Message, OptionSelectMessage> splitMessage = lastMessage.type == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT
                            ? splitTextMessage((TextWithOptionMessage) lastMessage)
                            : splitFaqMessage((FaqListWithOptionMessage) lastMessage);
                    OptionSelectMessage responseMessage = splitMessage.second;
                    Message parentMessage = splitMessage.first;
                    // The prompt's display time is one millisecond after its parent, e.g. a parent
                    // at 1000 ms is shown as 1001 ms, so it displays just after the content.
                    Date responseTimestamp = new Date(parentMessage.timestamp + 1);
                    responseMessage.setDisplayTime(DateUtils.displayFormat.format(responseTimestamp));
                    // The combined message is replaced in place: at position 4 it becomes content
                    // at 4 and the prompt at 5, shifting later entries down by one.
                    list.remove(index);
                    list.add(index, splitMessage.first);
                    list.add(index + 1, splitMessage.second);
                    ((DefaultConversationState)state).previous = splitMessage.second;
                }
            } else {
                ((DefaultConversationState)state).previous = lastMessage;
            }
            // Whenever bot mode has a last message, stale OPTION_INPUT entries already in the
            // store are dropped.
            if (lastMessage != null) {
                removeOptionInputs();
                hasActiveMessage = true;
            } else {
                hasActiveMessage = false;
            }
        } else {
            hasActiveMessage = false;
        }

        return list;
    }

    /** Splits an admin text with option input into the text part and a separate option message. */
    private Tuple<Message, OptionSelectMessage> splitTextMessage(TextWithOptionMessage message) {
        if (message == null) {
            return null;
        }
        // Both halves come from the same source message and are initialised with the dispatcher
        // and locator; the content part is first in the tuple and the prompt second.
        Message textMessage = new AdminTextMessage(message);
        OptionSelectMessage optionMessage = new OptionSelectMessage(message);
        optionMessage.init(dispatcher, serviceLocator);
        textMessage.init(dispatcher, serviceLocator);
        return new Tuple<>(textMessage, optionMessage);
    }

    /** Splits a FAQ list with option input into the FAQ list part and a separate option message. */
    private Tuple<Message, OptionSelectMessage> splitFaqMessage(FaqListWithOptionMessage message) {
        if (message == null) {
            return null;
        }
        Message faqMessage = new FaqListMessage(message);
        OptionSelectMessage optionMessage = new OptionSelectMessage(message);
        optionMessage.init(dispatcher, serviceLocator);
        faqMessage.init(dispatcher, serviceLocator);
        return new Tuple<>(faqMessage, optionMessage);
    }

    /**
     * Does nothing before a store exists; matches are collected first and removed in one call, so
     * the store's list is not changed while it is iterated.
     */
    private void removeOptionInputs() {
        if(messageStore == null) {
            return;
        }
        List<Message> messageList = messageStore.getAllMessages();
        List<Message> processedMessages = new ArrayList<>();
        if(!ListUtil.isEmpty(messageList)) {
            for (Message message : messageList) {
                if (message.type == MessageType.OPTION_INPUT) {
                    processedMessages.add(message);
                }
            }
            messageStore.removeMessages(processedMessages);
        }
    }

    @Override public void resumeConversation() {
        super.resumeConversation();
        // Pre-issue conversations start pre-issue creation; others re-run processing so bot state
        // and send enablement match the resumed model.
        boolean isPreIssue = StringUtil.isEmpty(model.title)
                && StringUtil.isEmpty(model.body);
        if (isPreIssue) {
            startPreIssueCreation();
        } else {
            processAndNotify(model.messages);
        }
    }

    @Override protected void sendTextMessage(final String text) {
        prepareSend();
        // Outside bot mode the base class send path is used unchanged.
        if (!botMode) {
            super.sendTextMessage(text);
            return;
        }

        // In bot mode typed text is only sent as the answer to a pending option input, which
        // processMessages recorded as previous.
        Message previous = ((DefaultConversationState)state).previous;
        if (previous != null && previous instanceof OptionInputMessage) {
            final OptionInputMessage optionMessage = (OptionInputMessage)previous;
            OptionInput optionInput = optionMessage.optionInput;
            // Invalid text shows the input's own error message and nothing is sent, so the user
            // can type again.
            if (!optionInput.validate(text)) {
                ((ConversationView)view).showOptionError(optionInput.errorMessage);
            } else {
                ((ConversationView)view).clearOptions();
                // Typed input is cleared and the typing and polling indicators are switched off
                // before the send runs in the background.
                disableInputs();
                notifyInputChange();
                dispatcher.execute(new Task() {
                    @Override public void run() {
                        try {
                            // resendFailedMessage calls the same method with true as the last
                            // argument.
                            model.sendOptionInput(text, optionMessage, false);
                        } catch (NetworkException e) {
                            handleException(e);
                            // Rethrowing after the error is shown means updateSendEnabled(true) is
                            // skipped when the send fails.
                            throw e;
                        }
                        updateSendEnabled(true);
                    }
                });
            }
            return;
        }

        // In bot mode with no pending option input, the text itself is not sent; only the base
        // queue is flushed.
        super.flushQueue();
    }

    @Override public void resendMessage(final Message message) {
        // Resends are dropped silently while disconnected.
        if (!connected) return;
        // The send is queued through post and then run through execute; afterwards send stays
        // enabled only in bot mode, subject to updateSendEnabled's rules.
        dispatcher.post(new Task() {
            @Override public void run() {
                dispatcher.execute(new Task() {
                    @Override public void run() {
                        model.sendMessage(message);
                        updateSendEnabled(botMode);
                    }
                });
            }
        });
    }

    @Override public void onConversationStatusChanged(ConversationStatus newStatus) {
        // For a conversation that is not pre-issue the base class handles the change, and bot mode
        // additionally hides the typing indicator.
        boolean preIssue = model.isPreIssue();
        if (!preIssue) {
            super.onConversationStatusChanged(newStatus);
            if (botMode) {
                typingState.setActive(false);
            }
            return;
        }

        switch (newStatus) {
            // For pre-issues only RESOLUTION_ACCEPTED is acted on: it clears the active message
            // and dispatches ACCEPT to the conversation state.
            case RESOLUTION_ACCEPTED:
                hasActiveMessage = false;

                state.dispatch(ViewAction.ACCEPT);
                break;
            default:
                break;
        }
        updateUnresolvedState();
    }

    @Override public void onPollFailure() {
        Logger.debug("Helpshift_ConvsatnlVM", "On conversation inbox poll failure", (Throwable[]) null, (LogArg[]) null);

        // Sending is disabled on every poll failure, whatever the checks below decide.
        updateSendEnabled(false);

        // The error appears only if the locator is active, no bot message is waiting, bot or
        // pre-issue mode holds and the status is open; only then is pendingRetry set.
        if (serviceLocator.isActive()
                && !hasActiveMessage && (botMode || model.isPreIssue())
                && ConversationModel.isStatusOpen(model.status)) {
            dispatcher.runOnMain(new Task() {
                @Override public void run() {
                    // The view may have been detached by the time the main thread runs this.
                    if (view == null) return;
                    ((ConversationView)view).showError(2);
                }
            });
            pendingRetry = true;
        }
    }

    @Override public void onPollRecovered() {
        if (pendingRetry) {
            dispatcher.runOnMain(new Task() {
                @Override public void run() {
                    if (view == null) return;
                    ((ConversationView)view).clearRetry();
                }
            });
            pendingRetry = false;
        }
    }

    @Override public void refreshView() {
        dispatcher.runOnMain(new Task() {
            @Override public void run() {
                if (view == null)
                    return;

                // The greeting check and list refresh run on the main thread before any send state
                // is touched.
                addGreetingMessage();
                view.refreshMessagesUi();

                // In bot mode the send state is left as updateUnresolvedState and the send tasks
                // set it.
                if (!botMode) {
                    updateSendEnabled(true);
                }
                ((ConversationView) view).clearRetry();

            }
        });
    }

    @Override public void resendFailedMessage() {
        prepareSend();

        // Only a failed option input, the recorded previous message, is retried; in every case the
        // progress view is shown.
        final Message last = ((DefaultConversationState)state).previous;
        if (last instanceof OptionInputMessage) {
            showTypingState();
            disableInputs();

            dispatcher.execute(new Task() {
                @Override public void run() {
                    OptionInputMessage optionMessage = (OptionInputMessage)last;
                    try {
                        // The option's own optionId is resent rather than typed text, with true
                        // where sendTextMessage passes false.
                        model.sendOptionInput(optionMessage.optionInput.optionId, optionMessage, true);
                    } catch (NetworkException e) {
                        handleException(e);
                        throw e;
                    }
                    updateSendEnabled(true);
                }
            });
        }

        ((ConversationView)view).showProgress();
    }

    @Override public void setMessages(final Collection<? extends Message> messages) {
        // Processing runs before the base class sees the list, so it receives the split version.
        List<Message> list = processAndNotify(messages);
        if (botMode) {
            // The typing indicator is shown only on the first bot-mode pass after being out of bot
            // mode.
            if (!botFlowStarted) {
                showTypingState();
                botFlowStarted = true;
            }
        } else {
            botFlowStarted = false;
        }

        super.setMessages(list);
    }

    @Override public void onMessageAppended(Message message) {
        updateUnresolvedState();
        super.onMessageAppended(message);
    }

    public void startPreIssueCreation() {
        // Without a connection, creation is not attempted and the error path runs instead.
        if (!connected) {
            onPreIssueError(new Exception("No internet connection."));
        } else {
            disableInputs();
            updateSendEnabled(true);
            ConversationManager manager = conversationManager;
            ConversationModel conversation = model;
            // A pending task for the same local id means creation is already running; that task's
            // listener is re-pointed at this view model and no second task starts.
            PendingTask runningTask = manager.inProgressPreIssues.get(conversation.localId);
            if (runningTask != null) {
                Logger.warn("Helpshift_ConvInboxDM", "Pre issue creation already in progress: " + conversation.localId,
                        (Throwable) null, (LogArg[]) null);
                ((PreIssueTask) runningTask.task).listenerRef = new WeakReference<>(this);
                return;
            }
            PreIssueTask preIssueTask = new PreIssueTask(manager, conversation, manager.platform, this);
            PendingTask pendingTask = new PendingTask(preIssueTask);
            // The task is registered before it is executed, so a call arriving meanwhile finds it
            // and only re-binds the listener.
            manager.inProgressPreIssues.put(conversation.localId, pendingTask);
            manager.dispatcher.execute(new PreIssueCreationTask(manager, pendingTask, conversation));
        }
    }

    public void updateSendEnabled(final boolean enabled) {
        dispatcher.runOnMain(new Task() {
            @Override public void run() {
                if (view == null) return;

                // Send is forced off for a closed conversation unless it is pre-issue or in bot
                // mode; otherwise a bot-enabled model keeps it on, e.g. enabled false on an open
                // bot-enabled model still enables send.
                boolean closed = !ConversationModel.isStatusOpen(model.status);
                if (closed && !model.isPreIssue() && !botMode) {
                    view.setSendEnabled(false);
                } else {
                    view.setSendEnabled(model.isBotEnabled() || enabled);
                }
            }
        });
    }

    /**
     * Only connection failures are handled. Error 1 is shown only while the service locator is
     * active.
     */
    final void handleException(NetworkException e) {
        if (e.cause instanceof ConnectionException) {
            if (!serviceLocator.isActive()) {
                return;
            }
            dispatcher.runOnMain(new Task() {
                @Override public void run() {
                    if (view == null) return;
                    ((ConversationView)view).showError(1);
                }
            });
        }
    }

    public void resendUserMessage(final OptionSelectMessage selection,
                                  final OptionHolder.Option option, final boolean useOptionId) {
        // The index is taken before removal because the notification needs the selection's old
        // position in the pending list.
        int idx = messageStore.getPendingMessages().indexOf(selection);

        messageStore.removeMessages(Collections.singletonList((Message)selection));
        if (idx != -1) {
            view.notifyItemRemoved(idx, 1);
        }

        prepareSend();
        disableInputs();
        dispatcher.post(new Task() {
            @Override
            public void run() {
                dispatcher.execute(new Task() {
                    @Override
                    public void run() {
                        try {
                            ConversationModel conversation = model;
                            String timestamp = DateUtils.getTimestamp(conversation.serviceLocator);
                            // With useOptionId the reply body is the selection's option id,
                            // otherwise the chosen option's title.
                            String body = useOptionId ? selection.input.optionId : option.title;
                            UserMessage message = new UserMessage(body, timestamp, "mobile", selection, useOptionId);
                            message.conversationLocalId = conversation.localId;
                            // The reply is marked pending and added to the conversation before
                            // sending, so it stays in the model even if the send throws.
                            message.setPending(true);
                            conversation.addMessage(message);
                            conversation.sendMessage(message);
                        } catch (NetworkException e) {
                            handleException(e);
                            throw e;
                        }
                        // Send is re-enabled only if the conversation is still open after the
                        // reply.
                        if (ConversationModel.isStatusOpen(model.status)) {
                            updateSendEnabled(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears typed input when a view is attached and switches off the typing and polling
     * indicators; it does not touch the send button.
     */
    private void disableInputs() {
        if (view != null) {
            view.clearInput();
        }
        typingState.setActive(false);
        pollingState.setActive(false);
    }

    private List<Message> processAndNotify(Collection<? extends Message> messages) {
        // The old botMode is captured before processMessages overwrites it, so a change in either
        // direction can be detected.
        boolean hadOptions = botMode;
        List<Message> list = processMessages(messages, botMode);
        if (!model.isPreIssue()) {
            // Leaving bot mode outside pre-issue restores the model flag from its status flag and
            // removes leftover option inputs. It also resumes polling and reloads the list with
            // options cleared on the main thread.
            if (hadOptions && !botMode) {
                model.setFlag(model.getStatusFlag());
                removeOptionInputs();
                pollingState.setActive(true);
                dispatcher.runOnMain(new Task() {
                    @Override public void run() {
                        loadMessages();
                        if (view != null) {
                            ((ConversationView) view).clearOptions();
                        }
                    }
                });
            } else if (botMode && !hadOptions) {
                // Entering bot mode clears the model flag.
                model.setFlag(false);
            }
        }
        updateUnresolvedState();
        return list;
    }

    private void updateUnresolvedState() {
        boolean sendEnabled = false;
        // Resolution requested, resolution accepted and issue created keep send off. In bot mode
        // with no active message, send is on only if the last option message is AWAITING_INPUT;
        // pre-issue outside bot mode always enables it.
        if (model.status == ConversationStatus.RESOLUTION_REQUESTED
                || model.status == ConversationStatus.RESOLUTION_ACCEPTED
                || model.status == ConversationStatus.COMPLETED_ISSUE_CREATED) {
        } else if (botMode) {
            typingState.setActive(false);
            if (!hasActiveMessage) {
                disableInputs();
                Message message = messageStore == null ? null : messageStore.getLastOptionMessage();
                sendEnabled = (message instanceof OptionMessage)
                        && (((OptionMessage)message).state == OptionState.AWAITING_INPUT);
            }
        } else if (model.isPreIssue()) {
            disableInputs();
            sendEnabled = true;
        }
        updateSendEnabled(sendEnabled);
    }

    public void onNetworkRestored() {
        // Pre-issue conversations retry creation as soon as the network returns; others only
        // recompute the send state.
        connected = true;
        boolean isPreIssue = StringUtil.isEmpty(model.title)
                && StringUtil.isEmpty(model.body);
        if (isPreIssue) {
            startPreIssueCreation();
        } else {
            updateUnresolvedState();
        }
        ((ConversationView)view).clearRetry();
    }

    @Override public void onTick(long timestamp) {
        // Each tick refreshes the whole view.
        refreshView();
    }

    @Override public void onPreIssueError(Exception e) {
        Logger.error("Helpshift_ConvsatnlVM", "Error filing a pre-issue", e);
        dispatcher.runOnMain(new Task() {
            @Override public void run() {
                updateSendEnabled(false);
                if (view == null) return;
                // Reason is 1 when disconnected and 0 otherwise; handleException also shows 1 for
                // connection failures.
                int reason = !connected ? 1 : 0;
                ((ConversationView)view).showError(reason);
            }
        });
    }

    @Override public void stopViewModel() {
        // Only the conversation state is released, guarded against a state that was never created.
        if (state != null) {
            state.release();
        }
    }
}
