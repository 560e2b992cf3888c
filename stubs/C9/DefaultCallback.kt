// Stands in for the webview plugin's default callback (a Flutter plugin, not served here): keeps
// the last result the host app answered with.
package C9

class DefaultCallback(val kind: Int) : (Result<Unit>) -> Unit {
    var last: Result<Unit>? = null

    override fun invoke(result: Result<Unit>) {
        last = result
    }
}
