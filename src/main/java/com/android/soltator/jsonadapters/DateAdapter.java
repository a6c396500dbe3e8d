/*
 * Converts between JSON strings and java.util.Date, Timestamp and java.sql.Date for Gson. Writing
 * always produces an ISO 8601 string. Reading accepts the device locale's medium date-time format,
 * the US medium format or ISO 8601, tried in that order. Both DateFormat instances are used under
 * one lock because DateFormat is not thread-safe.
 */
package com.android.soltator.jsonadapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

public final class DateAdapter implements JsonDeserializer, JsonSerializer {

    private final DateFormat dateFormat;
    private final DateFormat localDateFormat;

    public DateAdapter() {
        // The first format is fixed to Locale.US and the second uses the device's default locale.
        // parseDate tries the default-locale format first.
        this(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US), DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
    }

    private DateAdapter(DateFormat dateFormat, DateFormat localDateFormat) {
        this.dateFormat = dateFormat;
        this.localDateFormat = localDateFormat;
    }

    private JsonElement formatDate(Date date) {
        synchronized (localDateFormat) {
            JsonPrimitive jsonPrimitive = new JsonPrimitive(ISO8601Utils.format(date));
            return jsonPrimitive;
        }
    }

    /**
     * Returns null instead of throwing when none of the three formats accepts the string.
     */
    private Date parseDate(JsonElement json) {
        synchronized (localDateFormat) {
            try {
                return localDateFormat.parse(json.getAsString());
            } catch (ParseException ignored) {
                try {
                    return dateFormat.parse(json.getAsString());
                } catch (ParseException ignored1) {
                    try {
                        // Last resort for strings that neither medium style accepts. Parsing
                        // starts at position 0 of the string.
                        return ISO8601Utils.parse(json.getAsString(), new ParsePosition(0));
                    } catch (ParseException ignored2) {
                        return null;
                    }
                }
            }
        }
    }

    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // Numbers, objects and arrays are rejected up front, so only a primitive reaches
        // getAsString.
        if (!(jsonElement instanceof JsonPrimitive)) {
            throw new JsonParseException("The date should be a string value");
        }
        Date date = parseDate(jsonElement);
        if (type == Date.class) {
            return date;
        } else if (type == Timestamp.class) {
            return new Timestamp(date.getTime());
        } else if (type == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
        } else {
            // Any requested type other than the three date classes is an error, so this adapter
            // must be registered only for those types.
            throw new IllegalArgumentException(getClass() + " cannot deserialize to " + type);
        }
    }

    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return formatDate((Date) src);
    }
}
