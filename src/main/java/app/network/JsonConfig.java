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
        // The builder's field naming policy, its null serialization flag and its HTML escaping flag.
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        GSON = builder.create();
    }
}
