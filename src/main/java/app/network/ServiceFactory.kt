/*
 * Lazily builds a shared Retrofit client together with its OkHttp client, Gson converter factory
 * and body-level logging interceptor. Reading retrofitInstance first creates the converter factory
 * and OkHttp client. Building the OkHttp client fetches or creates the AuthStore and ChatStore
 * singletons under their locks and hands them to a ConnectivityInterceptor. Each lazy property is
 * built at most once.
 */
package app.network

import auth.AuthStore
import chat.ChatStore
import chat.provider.AppKeyStore
import com.google.gson.Gson
import com.zoho.livechat.android.provider.MobilistenInitProvider
import config.Endpoints
import interceptor.ConnectivityInterceptor
import interceptor.RequestInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceFactory {

    val retrofitInstance: Retrofit by lazy { createRetrofit() }

    val okHttpClient: OkHttpClient by lazy { createOkHttpClient() }

    val baseHttpLoggingInterceptor: HttpLoggingInterceptor by lazy { createLoggingInterceptor() }

    val gsonConverterFactory: GsonConverterFactory by lazy { createGsonConverterFactory() }

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(Endpoints.getBaseUrl())
            .addConverterFactory(gsonConverterFactory)
            .client(okHttpClient)
            .build()
    }

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            // RequestInterceptor is added first, so it runs before the connectivity and logging
            // interceptors.
            addInterceptor(RequestInterceptor())

            MobilistenInitProvider.a_4
            // Throws NullPointerException when application() returns null, so it must be available
            // before the client is first built.
            AppKeyStore.application()!!
            // Shared store instances, created on first use
            val authStore = synchronized(AuthStore.LOCK) {
                AuthStore.instance ?: AuthStore().also { AuthStore.instance = it }
            }
            val chatStore = synchronized(ChatStore.LOCK) {
                ChatStore.instance ?: ChatStore().also { ChatStore.instance = it }
            }
            addInterceptor(ConnectivityInterceptor(authStore, chatStore))

            // The property is read only once, when the lazy client is built, so setting it later
            // has no effect.
            if ("true" == System.getProperty("enable_salesiq_network_logs")) {
                addInterceptor(baseHttpLoggingInterceptor)
            }
        }.build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private fun createGsonConverterFactory(): GsonConverterFactory {
        val gson = Gson()
        return GsonConverterFactory.create(gson)
    }
}
