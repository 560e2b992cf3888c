// Stands in for the private enum converters inside Tink's HMAC proto serialization
// (com.google.crypto.tink:tink), built on Tink's own EnumTypeProtoConverter.
package macsupport

import com.google.crypto.tink.internal.EnumTypeProtoConverter
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.OutputPrefixType

/**
 * Pairs five proto hash types with HMAC hash types by name and four output prefix types with
 * variants, RAW with NO_PREFIX.
 */
object HmacProtoConverters {
    @JvmField
    val hashTypeConverter: EnumTypeProtoConverter<HashType, HmacParameters.HashType> =
        EnumTypeProtoConverter.builder<HashType, HmacParameters.HashType>()
            .add(HashType.SHA1, HmacParameters.HashType.SHA1)
            .add(HashType.SHA224, HmacParameters.HashType.SHA224)
            .add(HashType.SHA256, HmacParameters.HashType.SHA256)
            .add(HashType.SHA384, HmacParameters.HashType.SHA384)
            .add(HashType.SHA512, HmacParameters.HashType.SHA512)
            .build()

    @JvmField
    val outputPrefixConverter: EnumTypeProtoConverter<OutputPrefixType, HmacParameters.Variant> =
        EnumTypeProtoConverter.builder<OutputPrefixType, HmacParameters.Variant>()
            .add(OutputPrefixType.RAW, HmacParameters.Variant.NO_PREFIX)
            .add(OutputPrefixType.TINK, HmacParameters.Variant.TINK)
            .add(OutputPrefixType.LEGACY, HmacParameters.Variant.LEGACY)
            .add(OutputPrefixType.CRUNCHY, HmacParameters.Variant.CRUNCHY)
            .build()
}
