// Stands in for the Firebase core Flutter plugin's initialize-app reply.
package corebridge

class InitializeAppResult {
    var name: String? = null
    var options: Map<String, Any?>? = null
    var isAutomaticDataCollectionEnabled: Boolean? = null
    var pluginConstants: Map<*, *>? = null
}
