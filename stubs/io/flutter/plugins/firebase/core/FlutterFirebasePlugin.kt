// Stands in for the firebase_core Flutter plugin's shared thread pool (a Flutter plugin, not
// served here).
package io.flutter.plugins.firebase.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FlutterFirebasePlugin {
    @JvmField
    val cachedThreadPool: ExecutorService = Executors.newCachedThreadPool()
}
