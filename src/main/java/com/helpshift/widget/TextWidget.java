package com.helpshift.widget;

/** A text field: its text and the validation error shown for it (null when valid). */
public class TextWidget extends Widget {

    public enum ErrorType {
        EMPTY,
        ONLY_SPECIAL_CHARACTERS,
        LESS_THAN_MINIMUM_LENGTH,
        INVALID_EMAIL
    }

    private String text;
    public ErrorType error;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        notifyChanged();
    }

    public void setError(ErrorType error) {
        this.error = error;
        notifyChanged();
    }
}
