/*
 * Shows a title and message with one OK button and reports back to the host activity if that
 * activity implements NotificationListener. OK reports onConfirm with the id given to newInstance,
 * so one activity can tell its dialogs apart. Closing the dialog without OK reports onCancelled.
 */
package com.android.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** A message dialog with one button; the host activity hears the answer through NotificationListener. */
public class NotificationDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_ID = "dialog_id";

    public interface NotificationListener {
        void onConfirm(int dialogId);

        void onCancelled();
    }

    public static NotificationDialogFragment newInstance(String title, String message, int dialogId) {
        NotificationDialogFragment fragment = new NotificationDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_ID, dialogId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty Bundle is read, giving id 0 and a null title and message.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final int dialogId = args.getInt(ARG_ID);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An activity that does not implement the listener gets no call, and the
                        // answer is dropped.
                        if (getActivity() instanceof NotificationListener) {
                            ((NotificationListener) getActivity()).onConfirm(dialogId);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for back or a touch outside the dialog, not for OK, so each close sends only one of
        // the two callbacks.
        super.onCancel(dialog);
        if (getActivity() instanceof NotificationListener) {
            ((NotificationListener) getActivity()).onCancelled();
        }
    }
}
