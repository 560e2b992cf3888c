package app.network;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * A single shared Gson, built once when this class first loads.
 */
public abstract class JsonConfig {
    public static final Gson GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.i = FieldNamingPolicy.IDENTITY;
        builder.b = true;
        builder.c = false;
        GSON = builder.create();
    }
}
