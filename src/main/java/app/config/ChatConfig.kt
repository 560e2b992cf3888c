package app.config

import android.content.pm.PackageManager
import chat.provider.AppKeyStore

/** What the chat's camera option can take on this device. */
object ChatConfig {
    /** Photos: the device has a camera. */
    fun isImageCaptureEnabled(): Boolean = hasFeature(PackageManager.FEATURE_CAMERA_ANY)

    /** Videos: the device has a camera and a microphone for the sound. */
    fun isVideoCaptureEnabled(): Boolean =
        hasFeature(PackageManager.FEATURE_CAMERA_ANY) && hasFeature(PackageManager.FEATURE_MICROPHONE)

    private fun hasFeature(feature: String): Boolean =
        AppKeyStore.application()?.packageManager?.hasSystemFeature(feature) == true
}
