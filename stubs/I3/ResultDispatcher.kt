// Stands in for a Flutter plugin's reply helper (the plugin is not served here): hands a value to a
// method call's result.
package I3

import channel.MethodResult

class ResultDispatcher {
    fun dispatch(result: MethodResult, value: Any?) = result.success(value)
}
