/*
 * Checks the image viewer activity against images stored in the chat database. It covers which
 * rows become pages and which page opens first, the toolbar title and subtitle per page, the empty
 * pager while a shared-element transition runs, and the share chooser. Each test writes PNG files
 * to the cache directory and inserts message rows on a background executor. It then builds the
 * activity from an intent naming the chat and message, and pumps the main looper with idle until a
 * condition holds. clear deletes the rows of both chats and nulls the provider's static fields, so
 * the next test starts empty.
 */
package app.imageviewer

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import app.message.query.ChatDatabase
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds an image message row whose metadata points at a real 4 by 4 PNG, so the viewer has a
     * file it can decode. Chat and conversation stay fixed, while uid (message id id-uid), sender
     * and time vary per row.
     */
    private fun image(uid: String, name: String, sender: String, time: Long): MessageEntity {
        val file = File(app.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return MessageEntity(
            "ack-1", "conv-1", "chat-images", null, null, "image", 3, "id-$uid", uid, null, null, null,
            "visitor", sender, "{\"fileName\":\"$name\"}", null, null, false, null, null, null, null, null, null,
            true, "{\"localFilePath\":\"${file.absolutePath}\"}", MessageEntity.Time(time, time, -1L)
        )
    }

    /**
     * Tries up to 100 times, draining the main looper and sleeping 20 ms between tries, so
     * background loads get roughly two seconds. It returns quietly if the condition never holds
     * and leaves the caller's assertions to fail.
     */
    private fun idle(activity: MobilistenImageViewerActivity, until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    @Before
    fun startProviders() {
        // Android creates the manifest's providers at start; Robolectric does it on request.
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java, "com.simpfy.mobilisteninitprovider")
    }

    @After
    fun clear() {
        // Deletion runs on its own executor because the database is not queried on the main
        // thread; get waits for it before the provider fields are reset.
        Executors.newSingleThreadExecutor().apply {
            submit { listOf("chat-images", "chat-other").forEach { ChatDatabase.getInstance(app).chatHolder().deleteMessages(it) } }.get()
            shutdown()
        }
        // Provider statics outlive the test instance, so they are nulled to keep them from
        // reaching the next test.
        MobilistenInitProvider.application = null
        MobilistenInitProvider.a_4 = null
    }

    @Test
    fun opensOnTheTappedImageAndSwipesToTheOthers() {
        val messages = ChatDatabase.getInstance(app).chatHolder()
        val io = Executors.newSingleThreadExecutor()
        io.submit {
            messages.insertMessage(image("u1", "first.png", "Ada", 1_000_000L))
            messages.insertMessage(image("u2", "second.png", "Bob", 2_000_000L))
            // Text rows and rows of other chats are not pages.
            messages.insertMessage(image("u3", "third.png", "Cy", 3_000_000L).copy(messageType = "text"))
            messages.insertMessage(image("u4", "fourth.png", "Di", 4_000_000L).copy(chatId = "chat-other"))
        }.get()
        io.shutdown()

        val intent = Intent(app, MobilistenImageViewerActivity::class.java)
            .putExtra("chat_id", "chat-images")
            .putExtra("message_id", "id-u2")
        val activity = Robolectric.buildActivity(MobilistenImageViewerActivity::class.java, intent).setup().get()
        // The title becomes the sender's name once the tapped message's page is shown, which marks
        // loading as finished.
        idle(activity) { activity.binding.toolbar.title == "Bob" }

        // Only u1 and u2 qualify, because u3 is text and u4 belongs to another chat. That gives
        // two pages, with the tapped id-u2 at index 1 after u1.
        assertEquals(2, activity.binding.pager.adapter!!.count)
        assertEquals(1, activity.binding.pager.currentItem)
        assertEquals("second.png", activity.fileName)
        // The subtitle ends with the formatted time of the shown message, 2_000_000 for Bob's
        // image.
        assertTrue(activity.binding.toolbar.subtitle.toString().endsWith(time.TimeFormatter.formatTime(2_000_000L)))

        // Moving to page 0 must switch title, messageId and fileName to the first image's row.
        activity.binding.pager.currentItem = 0
        idle(activity) { activity.binding.toolbar.title == "Ada" }
        assertEquals("id-u1", activity.messageId)
        assertEquals("first.png", activity.fileName)
    }

    @Test
    fun pagesWaitForTheSharedImageTransition() {
        val io = Executors.newSingleThreadExecutor()
        io.submit { ChatDatabase.getInstance(app).chatHolder().insertMessage(image("u1", "first.png", "Ada", 1_000_000L)) }.get()
        io.shutdown()
        val intent = Intent(app, MobilistenImageViewerActivity::class.java)
            .putExtra("chat_id", "chat-images")
            .putExtra("message_id", "id-u1")
            .putExtra("file_path", File(app.cacheDir, "first.png").absolutePath)
            .putExtra("clip_rect", android.graphics.Rect(0, 0, 10, 10))
        val activity = Robolectric.buildActivity(MobilistenImageViewerActivity::class.java, intent).setup().get()
        // Waits until the view model holds the images, so the empty pager is checked after the
        // data arrived rather than before.
        idle(activity) { activity.viewModel.chatImages().value.isNotEmpty() }

        // While the tapped image grows into place the pager has no pages; the image, once loaded,
        // starts the postponed transition (GlideImageListener kind 0).
        assertEquals(null, activity.binding.pager.adapter)
        idle(activity) { activity.transitionStarted }
        assertTrue(activity.transitionStarted)
        assertTrue(activity.binding.imageView.drawable != null)
        val transition = activity.window.sharedElementEnterTransition
        // The transition's end is delivered by calling the listener directly; after it, the pager
        // receives its single page.
        ImageViewerTransitionListener(activity.window, activity).onTransitionEnd(transition)
        idle(activity) { activity.binding.toolbar.title == "Ada" }

        assertEquals(1, activity.binding.pager.adapter!!.count)
        assertEquals("first.png", activity.fileName)
    }

    @Test
    fun shareItemOffersTheShownImageToOtherApps() {
        val io = Executors.newSingleThreadExecutor()
        io.submit { ChatDatabase.getInstance(app).chatHolder().insertMessage(image("u1", "first.png", "Ada", 1_000_000L)) }.get()
        io.shutdown()
        val intent = Intent(app, MobilistenImageViewerActivity::class.java)
            .putExtra("chat_id", "chat-images")
            .putExtra("message_id", "id-u1")
        val activity = Robolectric.buildActivity(MobilistenImageViewerActivity::class.java, intent).setup().get()
        idle(activity) { activity.binding.toolbar.title == "Ada" }

        activity.binding.toolbar.menu.performIdentifierAction(com.simpfy.R.id.share_image, 0)
        var chooser: Intent? = null
        // nextStartedActivity consumes the recorded intent, so the first non-null result is kept
        // in chooser.
        idle(activity) { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }

        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream's Uri ends in image.png, not in the stored file name first.png.
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("image.png"))
    }
}
