package com.zoho.livechat.android.modules.messages.ui.activities

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.imageviewer.ChatImageTransitionCallback
import app.imageviewer.ImageMenuController
import app.imageviewer.ImagePageListener
import app.imageviewer.ImageViewerTransitionListener
import app.imageviewer.ViewModelCollector
import com.bumptech.glide.Glide
import com.simpfy.R
import com.zoho.livechat.android.models.ChatImage
import com.zoho.livechat.android.modules.messages.ui.adapters.ImageViewerAdapter
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import com.zoho.livechat.android.ui.ImagePager
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Full-screen viewer of a chat's images. The chat screen opens it with "chat_id", "message_id"
 * (the image tapped), "file_path" and "clip_rect", and with the shared element
 * "chatImageTransition": the tapped image grows into place, then the pager takes over.
 */
class MobilistenImageViewerActivity : AppCompatActivity() {

    /** The views of siq_activity_image_viewer. */
    class Binding(val root: View) {
        val imageView: ImageView = root.findViewById<ImageView>(R.id.siq_image_view)
        val pager: ImagePager = root.findViewById<ImagePager>(R.id.siq_image_pager)
        val toolbar: Toolbar = root.findViewById<Toolbar>(R.id.siq_image_toolbar)
        val footer: View = root.findViewById<View>(R.id.siq_image_footer)
    }

    lateinit var binding: Binding

    val viewModel: ImageViewerViewModel by viewModels()

    val adapter = ImageViewerAdapter()

    /** Whether the postponed enter transition was started. */
    var transitionStarted = false

    /** The shown image's file name, its message id, time and file. */
    var fileName = ""
    var messageId: String? = null
    var time = 0L
    var file: File? = null

    /** The image whose details the toolbar shows, as keepShownImage last set them. */
    private var shownImage: ChatImage? = null

    private val pageListener by lazy { ImagePageListener(this, intent.extras) }

    /** Share and download of the shown image; it also takes the storage-permission result. */
    private val menuController = ImageMenuController(this)

    /** Asks for storage below API 29 before a download; the answer reaches menuController. */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), menuController)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(layoutInflater.inflate(R.layout.siq_activity_image_viewer, null))
        setContentView(binding.root)
        val extras = intent.extras ?: Bundle()
        messageId = extras.getString("message_id")
        time = extras.getLong("time")
        fileName = extras.getString("file_name") ?: ""
        file = extras.getString("file_path")?.let { File(it) }

        binding.toolbar.title = extras.getString("display_name")
        binding.toolbar.setNavigationIcon(R.drawable.siq_ic_back)
        binding.toolbar.setNavigationOnClickListener { supportFinishAfterTransition() }
        binding.toolbar.inflateMenu(R.menu.siq_menu_image_viewer)
        binding.toolbar.setOnMenuItemClickListener(menuController)
        binding.pager.addOnPageChangeListener(pageListener)

        val clipRect: Rect? = extras.getParcelable("clip_rect")
        val enterTransition = window.sharedElementEnterTransition
        if (savedInstanceState == null && clipRect != null && enterTransition != null) {
            // The pager gets its pages when the shared image is in place.
            postponeEnterTransition()
            setEnterSharedElementCallback(ChatImageTransitionCallback(clipRect))
            enterTransition.addListener(ImageViewerTransitionListener(window, this))
            // The shared image is shown, and the transition started, by GlideImageListener kind 0.
            Glide.with(this).load(file).listener(app.imageviewer.GlideImageListener(this, 0)).into(binding.imageView)
        } else {
            binding.imageView.visibility = View.GONE
            binding.pager.adapter = adapter
        }

        extras.getString("chat_id")?.let { viewModel.loadImages(it) }
        lifecycleScope.launch { ViewModelCollector(this@MobilistenImageViewerActivity).invoke(this) }
    }

    /** The date of a message time, as shown under the title with its time of day. */
    fun formatDate(time: Long): String = SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(Date(time))

    companion object {
        /**
         * Keeps the pager on the image the viewer shows (messageId) after the list changes. When the
         * pager is already there, no page change follows, so the page's details are set here,
         * once for each image.
         */
        @JvmStatic
        fun keepShownImage(activity: MobilistenImageViewerActivity, images: List<ChatImage>?) {
            val pager = activity.binding.pager
            if (pager.adapter == null || images.isNullOrEmpty()) return
            val index = images.indexOfFirst { it.imageid == activity.messageId }.coerceAtLeast(0)
            val image = images[index]
            if (pager.currentItem != index) pager.setCurrentItem(index, false)
            else if (activity.shownImage != image) activity.pageListener.onPageSelected(index)
            activity.shownImage = image
        }
    }
}
