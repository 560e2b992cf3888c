// Stands in for a piece of CameraX (not served here) under the name its callers use: the device quirk.
package androidx.camera.video.internal.compat.quirk

class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
