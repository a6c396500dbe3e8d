/*
 * Callbacks that drive the new-conversation form. Most widgets come in pairs: show and hide for
 * the option, attachment and send widgets, and show and clear for each field's errors.
 */
package com.helpshift.conversation.viewmodel;

/** The new-conversation form screen, as driven by its widget states. */
interface FormView {

    void showToggledOn();

    void showToggledOff();

    void showOptionButton();

    void hideOptionButton();

    /**
     * Only fills in the field; its errors are shown and cleared through separate calls.
     */
    void setEmail(String email);

    void showEmailInvalidError();

    void showEmailEmptyError();

    void clearEmailError();

    void setEmailRequired();

    void setName(String name);

    void showNameEmptyError();

    void showNameOnlySpecialCharactersError();

    void showNameLessThanMinimumLengthError();

    void clearNameError();

    void setMessage(String message);

    void showMessageEmptyError();

    void showMessageOnlySpecialCharactersError();

    void clearMessageError();

    void hideAttachment();

    /**
     * The parameters match the fields of AttachmentFile, and fileSize is a boxed Long, so it may
     * be null.
     */
    void showAttachment(String filePath, String fileName, Long fileSize);

    void showSendButton();

    void hideSendButton();
}
