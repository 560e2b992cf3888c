// Stands in for the webview plugin's reply callbacks (a kind-switch lambda of the Flutter plugin,
// which can't be had here): it keeps the last result handed to it.
package callbacks

class SwitchCallback(val kind: Int) : (Result<Unit>) -> Unit {
    @Volatile
    var lastResult: Result<Unit>? = null

    override fun invoke(result: Result<Unit>) {
        lastResult = result
    }
}
