// Stands in for the private output-prefix/variant mapping inside Tink's AES-CMAC proto serialization
// (com.google.crypto.tink:tink); Tink's public API does not expose it.
package macsupport

import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.proto.OutputPrefixType
import java.security.GeneralSecurityException

/**
 * Pairs four proto output prefix types with AES-CMAC variants both ways, RAW with NO_PREFIX; any
 * other value throws GeneralSecurityException.
 */
object AesCmacVariantConverter {
    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun toVariant(type: OutputPrefixType): AesCmacParameters.Variant = when (type) {
        OutputPrefixType.TINK -> AesCmacParameters.Variant.TINK
        OutputPrefixType.CRUNCHY -> AesCmacParameters.Variant.CRUNCHY
        OutputPrefixType.LEGACY -> AesCmacParameters.Variant.LEGACY
        OutputPrefixType.RAW -> AesCmacParameters.Variant.NO_PREFIX
        else -> throw GeneralSecurityException("Unable to parse OutputPrefixType: " + type.number)
    }

    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun toOutputPrefixType(variant: AesCmacParameters.Variant): OutputPrefixType = when (variant) {
        AesCmacParameters.Variant.TINK -> OutputPrefixType.TINK
        AesCmacParameters.Variant.CRUNCHY -> OutputPrefixType.CRUNCHY
        AesCmacParameters.Variant.LEGACY -> OutputPrefixType.LEGACY
        AesCmacParameters.Variant.NO_PREFIX -> OutputPrefixType.RAW
        else -> throw GeneralSecurityException("Unable to serialize variant: $variant")
    }
}
