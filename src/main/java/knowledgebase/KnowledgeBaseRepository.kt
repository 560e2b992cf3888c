/*
 * Calls the knowledge-base endpoints under the visitor's screen name and app id. address builds
 * the URL, get runs the request and turns HTTP and network errors into KnowledgeBaseException
 * codes, and the fetch methods parse the response's data with the shared Gson. Fetched resources
 * are kept by id for getDepartments.
 */
package knowledgebase

import api.ApiConnection
import app.network.ExtrasSerializer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.ResourceCategory
import com.zoho.livechat.android.utils.LiveChatUtil
import conversion.Converters
import device.DeviceConfig
import http.HttpUrlBuilder
import preferencekeys.ConfigKeys
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap

/**
 * Knowledge-base resources and categories from the server (visitor/v2/<screen>/articles...), with the resources
 * fetched so far kept in memory until invalidated, and the ids of recently viewed ones.
 */
object KnowledgeBaseRepository {
    /**
     * Preference key of the recently viewed ids, stored as one comma-joined string, newest first.
     */
    const val KEY_RECENTLY_VIEWED = "article_recently_viewed"

    /**
     * Resources by id from fetchResources and fetchResource; a later fetch of the same id replaces
     * the earlier one.
     */
    private val resources = ConcurrentHashMap<String, Resource>()

    @JvmStatic
    fun invalidate() {
        resources.clear()
    }

    /** The departments of the resources fetched so far, each once. */
    @JvmStatic
    fun getDepartments(): List<Channel.Department> =
        resources.values.filter { it.departmentId != null }.distinctBy { it.departmentId }.map {
            // The department name fills both name arguments and the rest stay null; two resources
            // in department "d1" yield one entry.
            Channel.Department(it.departmentId, it.departmentName, it.departmentName, null, null, null, null)
        }

    @Throws(KnowledgeBaseException::class)
    fun fetchResources(departmentId: String?, categoryId: String?, searchKey: String?, page: Int, limit: Int): List<Resource> {
        // address fills %1$s with the screen name and adds app_id; each filter below is added only
        // when given.
        val url = address("visitor/v2/%1\$s/articles")
        departmentId?.let { url.addQueryParameter("department_id", it) }
        categoryId?.let { url.addQueryParameter("category_id", it) }
        searchKey?.let { url.addQueryParameter("search_key", it) }
        if (page > 0) url.addQueryParameter("page", page.toString())
        if (limit > 0) url.addQueryParameter("limit", limit.toString())
        // A response without a "data" array gives an empty list, not an error.
        val list = get(url).getAsJsonArray("data") ?: JsonArray()
        return list.map { Converters.gson.getValue().fromJson(it, Resource::class.java) }.onEach { remember(it) }
    }

    @Throws(KnowledgeBaseException::class)
    fun fetchCategories(departmentId: String?, parentCategoryId: String?): List<ResourceCategory> {
        val url = address("visitor/v2/%1\$s/articles/count")
        departmentId?.let { url.addQueryParameter("department_id", it) }
        parentCategoryId?.let { url.addQueryParameter("parent_category_id", it) }
        // The categories sit one level down: {"data":{"data":[...]}}.
        val list = get(url).getAsJsonObject("data")?.getAsJsonArray("data") ?: JsonArray()
        return list.map { Converters.gson.getValue().fromJson(it, ResourceCategory::class.java) }
    }

    /** One resource; it is recorded as recently viewed. */
    @Throws(KnowledgeBaseException::class)
    fun fetchResource(id: String): Resource {
        // A 200 response without a "data" object still fails, with code 601.
        val data = get(address("visitor/v2/%1\$s/articles/%2\$s", id)).getAsJsonObject("data")
            ?: throw KnowledgeBaseException(601, "operation failed")
        val resource = Converters.gson.getValue().fromJson(data, Resource::class.java)
        remember(resource)
        markViewed(id)
        return resource
    }

    /** The ids of recently viewed resources, newest first, at most the configured limit. */
    @JvmStatic
    fun recentlyViewed(): List<String> =
        DeviceConfig.getPreferences()?.getString(KEY_RECENTLY_VIEWED, null)?.split(',')?.filter { it.isNotEmpty() }.orEmpty()

    private fun markViewed(id: String) {
        // Without preferences nothing is recorded; the limit is 10 when none is configured.
        val limit = DeviceConfig.getPreferences()?.getInt(ConfigKeys.KnowledgeBaseRecentlyViewedLimit.key, 10) ?: return
        // The id moves to the front without duplicates: with limit 3 and "b,a,c" stored, viewing
        // "a" saves "a,b,c" and viewing "d" saves "d,b,a"; a negative limit saves an empty list.
        val ids = (listOf(id) + recentlyViewed().filter { it != id }).take(limit.coerceAtLeast(0))
        DeviceConfig.getPreferences()?.edit()?.putString(KEY_RECENTLY_VIEWED, ids.joinToString(","))?.apply()
    }

    private fun remember(resource: Resource) {
        // A resource without an id is returned but not cached.
        resource.id?.let { resources[it] = resource }
    }

    internal fun address(format: String, vararg args: String): HttpUrlBuilder {
        // Fails with 500 before any request while the SDK has no screen name.
        val screen = LiveChatUtil.getScreenName() ?: throw KnowledgeBaseException(500, "Mobilisten not initialized")
        return ExtrasSerializer.formatUrl(format, screen, *args).addQueryParameter("app_id", LiveChatUtil.getAppID())
    }

    /** The response object; HTTP errors become the SDK's codes (1025 as 616, others as 601). */
    internal fun get(url: HttpUrlBuilder): JsonObject {
        try {
            val connection = ApiConnection.open(url, true, false)
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            val code = connection.responseCode
            // A non-200 body is read from the error stream so that its error code can be checked;
            // a missing stream counts as an empty body.
            val stream = if (code == HttpURLConnection.HTTP_OK) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
            // A blank body becomes an empty object; JSON that is not an object throws
            // IllegalStateException, reported as 601.
            val json = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
            if (code == HttpURLConnection.HTTP_OK) {
                return json
            }
            val error = json.getAsJsonObject("error")
            // Server error 1025 becomes 616; any other non-200 status becomes 601.
            if (error != null && error.has("code") && error.get("code").asInt == 1025) {
                throw KnowledgeBaseException(616, "invalid department id")
            }
            throw KnowledgeBaseException(601, "operation failed")
        } catch (e: IOException) {
            LiveChatUtil.log(e)
            // Connection, timeout and read failures all surface as 600.
            throw KnowledgeBaseException(600, "No network connection")
        } catch (e: IllegalStateException) {
            LiveChatUtil.log(e)
            throw KnowledgeBaseException(601, "operation failed")
        } catch (e: JsonParseException) {
            LiveChatUtil.log(e)
            throw KnowledgeBaseException(601, "operation failed")
        }
    }
}
