// Stands in for the WebView support-library boundary of WebSettings (androidx.webkit is not used here).
package org.chromium.support_lib_boundary

interface WebSettingsBoundaryInterface {
    fun setAlgorithmicDarkeningAllowed(allow: Boolean)

    fun setForceDark(mode: Int)

    fun setPaymentRequestEnabled(enabled: Boolean)
}
