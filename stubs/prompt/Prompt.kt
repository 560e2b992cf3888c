// Stands in for the WebView plugin's pieces (the Flutter webview plugin is not served): the answer
// to a JavaScript prompt (a value or a failure), and the proxy whose registrar reports failures.
package prompt

class ResultHolder(@JvmField val value: Any?, @JvmField val error: Throwable?) {
    val isFailure: Boolean get() = error != null
}

fun interface ErrorReporter {
    fun report(error: Throwable)
}

class PromptHost(@JvmField val errorReporter: ErrorReporter)

class PromptHolder(@JvmField val host: PromptHost)
