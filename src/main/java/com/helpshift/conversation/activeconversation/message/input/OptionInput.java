package com.helpshift.conversation.activeconversation.message.input;

import java.util.List;

/**
 * Choices the bot asks the user to pick from. Typed text is valid when it names one of the options
 * (case ignored), or is any non-blank text when there are no options.
 */
public class OptionInput extends OptionHolder {
    public final String optionId;
    public final String errorMessage;

    public OptionInput(String optionId, String errorMessage, List<Option> options) {
        super(options);
        this.optionId = optionId;
        this.errorMessage = errorMessage;
    }

    public boolean validate(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        if (options.isEmpty()) {
            return true;
        }
        String typed = text.trim();
        for (Option option : options) {
            if (option.title != null && option.title.trim().equalsIgnoreCase(typed)) {
                return true;
            }
        }
        return false;
    }
}
