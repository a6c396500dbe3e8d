/*
 * Asks a question with two caller-labelled buttons and reports the answer to the host activity if
 * it implements QuestionCallbacks. Yes sends onConfirmed with the tag given to newInstance, so one
 * activity can route several questions. No sends onDeclined without the tag. Closing the dialog
 * with back or an outside touch sends neither, since onCancel is not overridden.
 */
package com.android.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** A yes/no dialog; the host activity hears the answer through QuestionCallbacks. */
public class QuestionDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_YES = "yes";
    private static final String ARG_NO = "no";
    private static final String ARG_TAG = "question_tag";

    public interface QuestionCallbacks {
        void onConfirmed(int tag);

        void onDeclined();
    }

    public static QuestionDialogFragment newInstance(String title, String message, String yes, String no, int tag) {
        QuestionDialogFragment fragment = new QuestionDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_YES, yes);
        args.putString(ARG_NO, no);
        args.putInt(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, giving tag 0 and a null title, message
        // and button labels.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Copied into a final local so the positive listener can capture it.
        final int tag = args.getInt(ARG_TAG);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof QuestionCallbacks) {
                            ((QuestionCallbacks) getActivity()).onConfirmed(tag);
                        }
                    }
                })
                .setNegativeButton(args.getString(ARG_NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with Yes, a host without the interface gets no call, so the answer is
                        // lost.
                        if (getActivity() instanceof QuestionCallbacks) {
                            ((QuestionCallbacks) getActivity()).onDeclined();
                        }
                    }
                })
                .create();
    }
}
