/*
 * Gson adapter that writes Boolean values as the numbers 1 and 0 and reads either the words
 * true/false or those digits back, so flags round-trip in numeric form.
 */
package com.mobile.lancarpayment.helper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanSerializerDeserializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src ? 1 : 0);
    }

    @Override
    public Boolean deserialize(JsonElement json,
                               Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();
        // The check is case-insensitive and everything else reads as false, so "TRUE" and "1" give
        // true while "0", "yes" and "1.0" give false.
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1");
    }
}
