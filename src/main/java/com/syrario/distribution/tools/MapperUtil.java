package com.syrario.distribution.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrario.distribution.Application.MyApplication;

/**
 * Maps a server reply onto a model. Returns null when the JSON is missing or malformed, when it
 * does not fit the model, or when its "code" is not 200 (the callers read null as "failed / not
 * logged in" and parse non-200 bodies themselves with Gson where they need them). A refusal's
 * "msg" is shown first, so the user learns why.
 */
public class MapperUtil {
    private static final Gson gson = new Gson();

    public static <T> T JsonToT(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("code") && object.get("code").getAsInt() != 200) {
                    if (object.has("msg")) {
                        TimeToast.show(MyApplication.context, object.get("msg").getAsString());
                    }
                    return null;
                }
            }
            return gson.fromJson(element, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
