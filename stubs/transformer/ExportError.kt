// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal) (ExportException): the export's error code.
package transformer

class ExportError(message: String?, cause: Throwable?, val errorCode: Int) : Exception(message, cause)
