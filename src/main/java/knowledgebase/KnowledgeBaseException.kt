package knowledgebase

/** A knowledge-base call that failed, with the SDK's error code for the host. */
class KnowledgeBaseException(val code: Int, message: String) : Exception(message)
