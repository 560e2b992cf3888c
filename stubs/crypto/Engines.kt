// Stands in for Tink's EngineWrapper/EngineFactory pieces in the shape the code uses (Tink's own take
// a Provider and are generic): a JCE engine by algorithm.
package crypto

import java.security.Provider

fun interface EngineWrapper {
    fun getInstance(algorithm: String): Any?
}

/** Gets a JCE engine (Cipher here) by algorithm, from the given provider or the default ones. */
class EngineFactory {
    fun getInstance(algorithm: String, provider: Provider?): Any? =
        if (provider == null) javax.crypto.Cipher.getInstance(algorithm) else javax.crypto.Cipher.getInstance(algorithm, provider)
}
