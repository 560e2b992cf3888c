// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal) (ExportResult and its builder).
package transformer

import immutable.ListBuilder

class ExportResult(val processedInputs: List<Any?>, val audioEncoderName: String?, val videoEncoderName: String?, val optimizationResult: Int, val exportException: ExportError?) {
    class Builder {
        var inputsBuilder: Any = ListBuilder()
        var audioEncoderName: String? = null
        var videoEncoderName: String? = null
        var optimizationResult = 0
        var exportException: ExportError? = null

        fun reset() {
            inputsBuilder = ListBuilder()
            audioEncoderName = null
            videoEncoderName = null
            optimizationResult = 0
            exportException = null
        }

        fun build(): ExportResult = ExportResult((inputsBuilder as ListBuilder).build(), audioEncoderName, videoEncoderName, optimizationResult, exportException)
    }
}
