/*
 * Converts android.net.Uri values to and from JSON strings, adding an http: scheme to incoming
 * values that lack one.
 */
package com.android.soltator.jsonadapters;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class UriAdapter implements JsonDeserializer, JsonSerializer
{
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        Uri uri = Uri.parse(json.getAsString());

        if(TextUtils.isEmpty(uri.getScheme()))
        {
            return Uri.parse("http:"+json.getAsString());
        }

        return uri;
    }

    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
    {
        Uri uri = (Uri) src;

        return new JsonPrimitive(uri.toString());
    }
}
