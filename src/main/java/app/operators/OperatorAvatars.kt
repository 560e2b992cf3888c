package app.operators

import config.Endpoints

/** Where an operator's photo is served: under the chat server's base URL, by operator id. */
object OperatorAvatars {
    /** The photo's URL; [original] asks for the full-size photo instead of the thumbnail. */
    @JvmStatic
    fun getUrl(operatorId: String, original: Boolean): String =
        Endpoints.getBaseUrl() + "operators/" + operatorId + "/photo" + if (original) "" else "?thumbnail=true"
}
