package app.dispatch

import com.sun.net.httpserver.HttpServer
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.SdkState
import java.net.InetSocketAddress

/** A2: the knowledge-base channel (kind 25). */
@RunWith(RobolectricTestRunner::class)
class KnowledgeBaseChannelTest {
    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()

    @Before
    fun setUp() {
        SdkState.application = RuntimeEnvironment.getApplication()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.toString()
            val body = """{"data":[{"id":"c1","name":"Billing","count":2}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("chat.server.url", "http://127.0.0.1:" + server.address.port + "/")
        DeviceConfig.getPreferences()!!.edit()
            .putString(LiveChatUtil.KEY_SCREEN_NAME, "shop")
            .putString(LiveChatUtil.KEY_APP_ID, "a1")
            .putBoolean(LiveChatUtil.KEY_ARTICLES_ENABLED, true)
            .commit()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("chat.server.url")
    }

    @Test
    fun articlesOnlyAndCategoriesFromTheServer() {
        val bad = send(25, "getResources", mapOf("type" to 1))
        assertEquals("100", bad.code)

        send(25, "setVisibility", mapOf("type" to 0, "should_show" to false), false)
        assertEquals(false, send(25, "isEnabled", mapOf("type" to 0)).value)
        send(25, "setVisibility", mapOf("type" to 0, "should_show" to true), false)
        assertEquals(true, send(25, "isEnabled", mapOf("type" to 0)).value)

        val categories = send(25, "getCategories", mapOf("type" to 0, "departmentId" to "d9"))
        assertEquals("success", categories.kind)
        assertEquals(1, (categories.value as List<*>).size)
        assertEquals("/visitor/v2/shop/articles/categories?app_id=a1&department_id=d9", paths.single())
    }
}
