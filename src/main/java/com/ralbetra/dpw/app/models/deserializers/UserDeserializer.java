/*
 * Turns a JSON object into a Login by reading its token member as a string; Gson calls deserialize
 * when this adapter is registered for the Login type.
 */
package com.ralbetra.dpw.app.models.deserializers;

import android.util.Log;

import com.ralbetra.dpw.app.models.Login;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<Login> {

    @Override
    public Login deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Log.e("token ", "DES");

        JsonObject jsonObject = json.getAsJsonObject();
        // A missing token member makes get return null, so this line throws a
        // NullPointerException.
        String token = jsonObject.get("token").getAsString();

        return new Login(token);
    }
}
