// Stands in for Play services' internal API-call and sign-in loader pieces (obfuscated in the
// served AARs; play-services-auth is not used here).
package apicalls

import android.content.Context
import androidx.loader.content.Loader
import com.google.android.gms.common.api.GoogleApiClient

/** One call queued on a client. */
open class ApiCall

/** Loads the sign-in result once every client has signed in: none to wait for here, so at once. */
class SignInLoader(context: Context, private val clients: Set<GoogleApiClient>) : Loader<Any?>(context) {
    override fun onStartLoading() {
        deliverResult(clients.size)
    }
}
