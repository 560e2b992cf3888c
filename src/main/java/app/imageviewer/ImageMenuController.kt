/*
 * Handles the image viewer's toolbar menu and the storage permission result. A menu click reads
 * the file of the current pager page and either shares it on a new thread or downloads it. Below
 * API 29, a download first asks for storage permission when it is not granted.
 */
package app.imageviewer

import android.os.Build
import android.view.MenuItem
import com.simpfy.R
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import helpers.AppHelper
import androidx.core.content.ContextCompat as ChangeSets
import app.task2.SdkUtils
import imagefile.ShareImageTask
import result.ResultCallback
import toolbar.MenuClickListener

/**
 * The permission result arrives here after the WRITE_EXTERNAL_STORAGE launch below; on grant it
 * downloads file and fileName, which ImagePageListener sets for the page now shown.
 */
class ImageMenuController(val activity: MobilistenImageViewerActivity) : ResultCallback<Boolean>, MenuClickListener {
    override fun onPermissionResult(granted: Boolean) {
        val viewer = activity
        if (granted) {
            SdkUtils.downloadImage(viewer.file, null, viewer, viewer.fileName)
        } else {
            AppHelper.showToast(R.string.livechat_permission_storagedenied)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val viewer = activity
        val image =
            viewer.viewModel.chatImages().value[viewer.binding.pager.currentItem]
        val file = image.file
        var name = viewer.fileName
        // Keep only the extension (with its dot) when the name has one
        if (name.contains(".", false)) {
            val imageName = viewer.fileName
            name = imageName.substring(imageName.lastIndexOf("."))
        }
        val idOfItemToShare = item.itemId == R.id.share_image
        if (idOfItemToShare) {
            Thread(ShareImageTask(file, null, viewer, name)).start()
        } else if (item.itemId == R.id.download_image) {
            // From API 29 the download runs without checking WRITE_EXTERNAL_STORAGE. Below it, a
            // permission not yet granted is requested, and the download waits for
            // onPermissionResult.
            if (Build.VERSION.SDK_INT >= 29) {
                SdkUtils.downloadImage(file, null, viewer, viewer.fileName)
            } else if (ChangeSets.checkSelfPermission(
                    viewer,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) != 0
            ) {
                viewer.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE")
            } else {
                SdkUtils.downloadImage(file, null, viewer, viewer.fileName)
            }
        }
        // Returns false on every path, including unknown items.
        return false
    }
}
