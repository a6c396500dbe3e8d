/*
 * Copies the state of a form's widgets into a FormView. Each widget change reported to
 * onWidgetChanged is handed to the dispatcher as a task. The task matches the changed widget by
 * reference against the widget fields and calls the update method that copies that widget's text,
 * error or visibility into the view. The constructor sets only the view and dispatcher, so the
 * package-private widget fields start out null and must be assigned before changes arrive. A
 * toggle change also hides the option widget, disables attachments and recomputes send visibility,
 * and an attachment change recomputes send visibility as well.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.StringUtil;
import com.helpshift.common.threading.DispatchTask;
import com.helpshift.common.threading.Dispatcher;
import com.helpshift.conversation.attachment.AttachmentFile;
import com.helpshift.widget.AttachmentWidget;
import com.helpshift.widget.ButtonWidget;
import com.helpshift.widget.EmailWidget;
import com.helpshift.widget.TextWidget;
import com.helpshift.widget.ToggleWidget;
import com.helpshift.widget.VisibilityWidget;
import com.helpshift.widget.Widget;
import com.helpshift.widget.WidgetObserver;

/**
 * Responsible for listening to changes in state for all form controls; updates view based on those
 * changes.
 */
final class FormStateListener implements WidgetObserver
{

    private final Dispatcher dispatcher;
    FormView view;

    /**
     * These fields are compared by reference in onWidgetChanged. The toggle branch reads
     * toggleState, optionState and attachmentState, and updateSendState reads sendState, so all of
     * them must be set whichever widget changes.
     */
    TextWidget nameState;

    TextWidget messageState;

    EmailWidget emailState;

    ButtonWidget optionState;

    AttachmentWidget attachmentState;

    ButtonWidget sendState;

    ToggleWidget toggleState;

    VisibilityWidget visibilityState;

    FormStateListener(FormView view, Dispatcher dispatcher)
    {
        super();
        this.view = view;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onWidgetChanged(final Widget event)
    {
        // Widget state is read inside the task rather than here, so the view gets the values
        // current when the task runs.
        dispatcher.dispatch(new DispatchTask()
        {

            @Override
            public final void run()
            {
                // Each comparison is by identity: the first field that is the same object wins,
                // and a widget held by no field is ignored.
                if (event == nameState)
                {
                    updateName();
                }
                else if (event == messageState)
                {
                    updateMessage();
                } 
                else if (event == emailState)
                {
                    updateEmail();
                } 
                else if (event == optionState)
                {
                    updateOption();
                } 
                else if (event == sendState)
                {
                    updateSend();
                } 
                else if (event == toggleState)
                {
                    // The view shows the new toggle first, then send visibility is recomputed.
                    // While the toggle is on, the option widget is hidden and the attachment
                    // widget is disabled.
                    updateToggle();
                    updateSendState();
                    if (toggleState.isOn)
                    {
                        optionState.setVisible(false);
                    }
                    else
                    {
                        optionState.setVisible(true);
                    }
                    attachmentState.setEnabled(!toggleState.isOn);
                }
                // An attachment change can add or clear a file path, and that flips send
                // visibility through updateSendState.
                if (event == attachmentState)
                {
                    updateAttachment();
                    updateSendState();
                }
            }
        });
    }

    final void updateToggle()
    {
        if (toggleState.isOn)
        {
            view.showToggledOn();
        }
        else
        {
            view.showToggledOff();
        }
    }

    final void updateOption()
    {
        // This only mirrors the option widget's visibility; the toggle branch is what sets it.
        if (optionState.isVisible)
        {
            view.showOptionButton();
        }
        else
        {
            view.hideOptionButton();
        }
    }

    final void updateEmail()
    {
        view.setEmail(emailState.getText());
        // An invalid format is checked before an empty value, and only one error is shown. Any
        // other error value, including none, clears the email error.
        if (TextWidget.ErrorType.INVALID_EMAIL.equals(emailState.error))
        {
            view.showEmailInvalidError();
        }
        else if (TextWidget.ErrorType.EMPTY.equals(emailState.error))
        {
            view.showEmailEmptyError();
        }
        else
        {
            view.clearEmailError();
        }
        // The required marker is only ever set here and is never removed.
        if (emailState.isRequired)
        {
            view.setEmailRequired();
        }
    }

    final void updateName()
    {
        view.setName(nameState.getText());
        // Errors are checked in the order empty, only special characters, too short. Anything else
        // clears the name error.
        if (TextWidget.ErrorType.EMPTY.equals(nameState.error))
        {
            view.showNameEmptyError();
        }
        else if (TextWidget.ErrorType.ONLY_SPECIAL_CHARACTERS.equals(nameState.error))
        {
            view.showNameOnlySpecialCharactersError();
        }
        else if (TextWidget.ErrorType.LESS_THAN_MINIMUM_LENGTH.equals(nameState.error))
        {
            view.showNameLessThanMinimumLengthError();
        }
        else
        {
            view.clearNameError();
        }
    }

    final void updateMessage()
    {
        view.setMessage(messageState.getText());
        if (TextWidget.ErrorType.EMPTY.equals(messageState.error))
        {
            view.showMessageEmptyError();
        }
        else if (TextWidget.ErrorType.ONLY_SPECIAL_CHARACTERS.equals(messageState.error))
        {
            view.showMessageOnlySpecialCharactersError();
        }
        else
        {
            view.clearMessageError();
        }
    }

    final void updateAttachment()
    {
        AttachmentFile attachment = attachmentState.attachment;
        // A missing attachment and one with an empty file path both hide the attachment view.
        if (attachment == null || StringUtil.isEmpty(attachment.filePath))
        {
            view.hideAttachment();
        }
        else
        {
            view.showAttachment(attachment.filePath, attachment.fileName, attachment.fileSize);
        }
    }

    final void updateSend()
    {
        // This mirrors sendState's visibility, whose value updateSendState decides.
        if (sendState.isVisible)
            view.showSendButton();
        else
            view.hideSendButton();
    }

    final void updateSendState()
    {
        // Send is visible only when the toggle is off and the attachment has no file path. For
        // example, toggle off with a path set hides it, and toggle off with no path shows it.
        if (toggleState.isOn)
            sendState.setVisible(false);
        else
            sendState.setVisible(StringUtil.isEmpty(attachmentState.getFilePath()));
    }
}
