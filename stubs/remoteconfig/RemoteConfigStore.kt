// Stands in for Firebase Remote Config (not in the build): the executor its writes run on and the
// custom signals set.
package remoteconfig

import java.util.concurrent.Executor

class RemoteConfigStore(val executor: Executor) {
    @Volatile
    var customSignals: Map<String?, String?> = emptyMap()
}
