package com.helpshift.conversation.activeconversation.message.input;

import java.util.ArrayList;
import java.util.List;

/** A set of choices offered to the user. */
public class OptionHolder {

    /** One choice, shown by its title. */
    public static final class Option {
        public final String title;

        public Option(String title) {
            this.title = title;
        }
    }

    public final List<Option> options;

    public OptionHolder(List<Option> options) {
        this.options = options != null ? new ArrayList<Option>(options) : new ArrayList<Option>();
    }
}
