package com.helpshift.conversation.activeconversation;

/** The conversation screen. Error codes: 0 = generic, 1 = no connection, 2 = polling failed. */
public interface ConversationView {

    void refreshMessagesUi();

    void setSendEnabled(boolean enabled);

    void notifyItemRemoved(int position, int count);

    void clearInput();

    void showOptionError(String errorMessage);

    void clearOptions();

    void showError(int reason);

    void clearRetry();

    void showProgress();
}
