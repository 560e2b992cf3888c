/*
 * Each call fills {screen} with the given screen name and returns the response body as a Gson
 * JsonObject.
 */
package Db;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The server's REST calls that go through the SDK's Retrofit client. */
public interface ApiService {
    @GET("visitor/v2/{screen}/conversations")
    Call<JsonObject> getConversations(@Path("screen") String screenName);

    /**
     * Retrofit encodes the id into the path as a single segment.
     */
    @GET("visitor/v2/{screen}/conversations/{id}")
    Call<JsonObject> getConversation(@Path("screen") String screenName, @Path("id") String conversationId);

    @GET("visitor/v2/{screen}/departments")
    Call<JsonObject> getDepartments(@Path("screen") String screenName);
}
