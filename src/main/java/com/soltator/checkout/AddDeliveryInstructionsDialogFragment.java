/*
 * Shows a dialog where the user edits free-text delivery instructions of up to 512 characters,
 * with a live count of the characters left. A caller builds it through newInstance, which stores
 * the current text in the arguments. onCreateDialog reads that text back, fills the field and sets
 * the first count. The text watcher then updates the count on each edit. On OK the text goes back
 * to the target fragment through its onActivityResult. Cancel only closes the dialog.
 */
package com.soltator.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class AddDeliveryInstructionsDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private EditText commentsEdit;
    private TextView charactersRemainingView;

    /**
     * The same key is read in onCreateDialog and written as the result extra in onClick. A null
     * text is allowed and opens an empty field.
     */
    public static AddDeliveryInstructionsDialogFragment newInstance(String deliveryInstructionsText) {
        AddDeliveryInstructionsDialogFragment dialogFragment = new AddDeliveryInstructionsDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("delivery_instructions_text", deliveryInstructionsText);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String deliveryInstructionsText = getArguments().getString("delivery_instructions_text");
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The layout is inflated with a null parent because the AlertDialog owns the view once
        // setView is called.
        View dialogContent = layoutInflater.inflate(R.layout.add_delivery_instructions, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delivery_instructions)
                .setCancelable(false)
                .setView(dialogContent)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.cancel, this);
        // These fields are assigned only here, and the watcher and onClick read them, so both
        // depend on onCreateDialog having run.
        commentsEdit = (EditText)dialogContent.findViewById(R.id.edtComments);
        charactersRemainingView = (TextView) dialogContent.findViewById(R.id.txtCharectersRemaining);
        commentsEdit.addTextChangedListener(textWatcher);
        // The length filter and the remaining-count sums both use 512, so the count can go no
        // lower than zero.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(512);
        commentsEdit.setFilters(inputFilters);
        if (!TextUtils.isEmpty(deliveryInstructionsText)) {
            commentsEdit.setText(deliveryInstructionsText);
            // The cursor is put at the end of the prefilled text so that typing continues it.
            commentsEdit.setSelection(commentsEdit.getText().length());
            if (deliveryInstructionsText.length() > 0) {
                // The count comes from the argument's length. For example, a 40-character text
                // shows 472 left.
                int remaining = 512 - deliveryInstructionsText.length();
                charactersRemainingView.setText(getResources().getQuantityString(R.plurals.characters_left_plural, remaining, remaining));
            }
        } else {
            int remaining = 512;
            charactersRemainingView.setText(getResources().getQuantityString(R.plurals.characters_left_plural, remaining, remaining));
        }
        return builder.create();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        // The count uses the full length of s, spaces included. For example, typing 20 characters
        // shows 492 left. Text that is blank after trimming shows the full 512.
        @Override
        public final void afterTextChanged(Editable s) {
            String enteredText = commentsEdit.getText().toString();
            if (enteredText.trim().length() > 0) {
                int remaining = 512 - s.length();
                charactersRemainingView.setText(getResources().getQuantityString(R.plurals.characters_left_plural, remaining, remaining));
            } else {
                charactersRemainingView.setText(getResources().getQuantityString(R.plurals.characters_left_plural, 512, 512));
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK reports back. The result data is the host activity's own intent with the extra
        // added, and the target fragment's onActivityResult is called directly with the target
        // request code. setTargetFragment must therefore have been called, or getTargetFragment
        // returns null.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("delivery_instructions_text", commentsEdit.getText().toString());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
        // Both buttons end here, so the dialog closes whether or not a result was sent.
        dismiss();
    }
}
