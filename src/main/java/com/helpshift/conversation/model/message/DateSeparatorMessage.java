package com.helpshift.conversation.model.message;

import com.helpshift.common.format.DateFormats;

import java.text.ParseException;
import java.util.Date;

/**
 * A row naming the day of the messages below it. Its time is the start of that day, read back
 * from the day text, so it sorts before them.
 */
public final class DateSeparatorMessage extends VintageListAdapter {
    public final String dateText;

    public DateSeparatorMessage(String dateText) {
        super(null, parse(dateText), MessageType.DATE_SEPARATOR, false);
        this.dateText = dateText;
    }

    private static long parse(String dateText) {
        if (dateText == null) {
            return 0L;
        }
        synchronized (DateFormats.separatorDateFormat) {
            try {
                Date date = DateFormats.separatorDateFormat.parse(dateText);
                return date.getTime();
            } catch (ParseException e) {
                return 0L;
            }
        }
    }
}
