/*
 * Maps Status values to and from JSON strings. Any string for which Status.mapFrom returns null
 * becomes Status.Unknown, so a field read through this adapter is never set to null here.
 */
package com.android.soltator.jsonadapters;

import com.android.soltator.jsonModels.Status;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class StatusAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Status status = Status.mapFrom(json.getAsString());
        return (status==null) ? Status.Unknown : status;
    }

    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        Status status = (Status) src;
        // Writes the enum's toString(); reading the value back goes through Status.mapFrom, not
        // valueOf.
        return new JsonPrimitive(status.toString());
    }
}
