// Stands in for the Firebase messaging Flutter plugin's intent handler (not served).
package messaging

import android.content.Intent

interface IntentHandler {
    fun handleIntent(intent: Intent): Boolean
}
