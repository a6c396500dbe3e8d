/*
 * FormBuilder.createField attaches this listener to the country field's disabled EditText. On
 * every focus change, whether gained or lost, it passes 0 to the held TextInputLayout's
 * setHintTextAppearance and asks InputMethodManager to hide the soft keyboard for that EditText's
 * window.
 */
package com.soltator.checkout.form;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HintClearingFocusListener implements View.OnFocusChangeListener {

    private final TextInputLayout hintLayout;
    private final Context appContext;

    HintClearingFocusListener(TextInputLayout hintLayout, Context appContext) {
        this.hintLayout = hintLayout;
        this.appContext = appContext;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        TextInputLayout hintLayout = this.hintLayout;
        Context appContext = this.appContext;
        // Any exception, such as one from a null EditText or service, is dropped, so a focus
        // change never throws.
        try {
            hintLayout.setHintTextAppearance(0);
            InputMethodManager inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(hintLayout.getEditText().getWindowToken(), 0);
        } catch (Exception ignored) {
            // purposely ignore
        }
    }

}
