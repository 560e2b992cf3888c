/*
 * Checks the MAC key handling reached through TypedDispatcher. HMAC and AES-CMAC parameters, and
 * an AES-CMAC key, come back equal after being serialized by one kind and parsed by another. The
 * MAC that kind 9 builds from the parsed key must produce tags that Tink's own PrfMac accepts. A
 * 16-byte AES-CMAC key must be refused with GeneralSecurityException.
 */
package app.dispatch

import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Mac
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.subtle.PrfMac
import com.google.crypto.tink.util.SecretBytes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.GeneralSecurityException

@RunWith(RobolectricTestRunner::class)
class MacSerializationTest {
    /**
     * Tink asks for this token whenever secret key bytes are written or read, so it goes to both
     * serializeKey and parseKey.
     */
    private val access = InsecureSecretKeyAccess.get()

    @Test
    fun parametersAndKeysSurviveTheProtoForm() {
        val hmac = HmacParameters.builder().setKeySizeBytes(32).setTagSizeBytes(16)
            .setHashType(HmacParameters.HashType.SHA256).setVariant(HmacParameters.Variant.TINK).build()
        assertEquals(hmac, TypedDispatcher(0).parseParameters(TypedDispatcher(0).serializeParameters(hmac)))

        val cmac = AesCmacParameters.builder().setKeySizeBytes(32).setTagSizeBytes(16)
            .setVariant(AesCmacParameters.Variant.NO_PREFIX).build()
        // The parameters are serialized by kind 14 and parsed by kind 15, and the result must
        // still equal the original.
        assertEquals(cmac, TypedDispatcher(15).parseParameters(TypedDispatcher(14).serializeParameters(cmac)))

        val key = AesCmacKey.builder().setParameters(cmac).setAesKeyBytes(SecretBytes.randomBytes(32)).build()
        val parsed = TypedDispatcher(17).parseKey(TypedDispatcher(16).serializeKey(key, access), access)
        // equalsKey compares the key bytes as well as the parameters.
        assertTrue(key.equalsKey(parsed))

        // The full MAC of kind 9 is the one Tink itself builds for the key.
        val mac = TypedDispatcher(9).constructPrimitive(parsed) as Mac
        val data = "hello".toByteArray()
        // verifyMac throws if the tag does not match, which fails the test.
        PrfMac.create(key).verifyMac(mac.computeMac(data), data)
    }

    @Test(expected = GeneralSecurityException::class)
    fun shortAesCmacKeysAreRefused() {
        val cmac = AesCmacParameters.builder().setKeySizeBytes(16).setTagSizeBytes(16).build()
        // The test expects GeneralSecurityException, so it passes only when building this 16-byte
        // key or its MAC throws it.
        TypedDispatcher(9).constructPrimitive(
            AesCmacKey.builder().setParameters(cmac).setAesKeyBytes(SecretBytes.randomBytes(16)).build()
        )
    }
}
