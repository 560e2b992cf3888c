// Stands in for the REST library's body placeholder (Retrofit keeps its own private): a body that
// keeps the type and length of the body it replaces and refuses to be read.
package httpbody

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class UnreadableBody(private val contentType: MediaType?, private val contentLength: Long) : ResponseBody() {
    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = contentLength

    override fun source(): BufferedSource =
        throw IllegalStateException("Cannot read raw response body of a converted body.")
}
