/*
 * Runs kind 25 calls against a local ChatServer that holds two articles in one category and an app
 * whose keys are key-1 and access-1. Until init succeeds, getCategories answers 500 and the
 * feature reads as disabled. After init, the app id comes from the server, and the visibility flag
 * toggles isEnabled. Categories and searches then return the server's data, and openResource
 * starts ArticleActivity with the article's title.
 */
package app.dispatch

import android.content.Context
import app.network.ExtrasSerializer
import chatserver.ChatServer
import com.zoho.livechat.android.modules.knowledgebase.ui.ArticleActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The knowledge-base channel (kind 25), against the chat-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeBaseChannelTest {
    private lateinit var server: ChatServer

    @Before
    fun setUp() {
        initSdk()
        server = ChatServer().start().pointSdkHere()
        ExtrasSerializer.clear()
        server.addArticle("c1", "Billing", "Refunds")
        // Both articles are in category c1, so getCategories later returns a single category.
        server.addArticle("c1", "Billing", "Invoices")
        server.addApp("key-1", "access-1", "shop", "a1", true)
    }

    @After
    fun tearDown() {
        resetSdk()
        server.stop()
    }

    @Test
    fun articlesFromTheServerAndOnlyArticles() {
        // Keys the server does not know leave the SDK without its screen: no articles.
        assertEquals("1002", initWithKeys("key-1", "wrong").code)
        // Before any successful init the category call fails with 500 instead of returning data.
        assertEquals("500", send(25, "getCategories", mapOf("type" to 0)).code)
        assertEquals(false, send(25, "isEnabled", mapOf("type" to 0)).value)

        // The init call with the app's keys reads its settings from the server.
        assertEquals(true, initWithKeys("key-1", "access-1").value)
        assertEquals("a1", LiveChatUtil.getAppID())
        // Type 1 is answered with code 100 rather than with a list; only type 0 is used below.
        assertEquals("100", send(25, "getResources", mapOf("type" to 1)).code)

        send(25, "setVisibility", mapOf("type" to 0, "should_show" to false), false)
        assertEquals(false, send(25, "isEnabled", mapOf("type" to 0)).value)
        send(25, "setVisibility", mapOf("type" to 0, "should_show" to true), false)
        assertEquals(true, send(25, "isEnabled", mapOf("type" to 0)).value)

        val categories = send(25, "getCategories", mapOf("type" to 0))
        assertEquals(categories.toString(), "success", categories.kind)
        assertEquals(1, (categories.value as List<*>).size)

        val found = send(25, "getResources", mapOf("type" to 0, "searchKey" to "refund", "page" to 1, "limit" to 10))
        // The search key refund matches Refunds but not Invoices, so one resource comes back.
        assertEquals(found.toString(), 1, (found.value as List<*>).size)

        // openResource takes the id exactly as the search result gave it.
        val id = ((found.value as List<*>)[0] as Map<*, *>)["id"]
        val opened = send(25, "openResource", mapOf("type" to 0, "id" to id))
        assertEquals(opened.toString(), true, opened.value)
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, intent.component!!.className)
        // The started screen gets the article's title in its extra.
        assertEquals("Refunds", intent.getStringExtra(ArticleActivity.EXTRA_TITLE))
    }
}
