/*
 * Implements many single-method callback interfaces in one class, and the constructor's integer
 * kind chooses which branch of each method runs. Every method switches on kind and sends any value
 * it does not list to its last branch, so an instance built for one purpose still answers the
 * other interfaces through that fallback. The cryptographic methods convert AES-CMAC and HMAC
 * parameters and keys between object and protobuf form, and they build MAC primitives.
 * onMethodCall routes method-channel calls for resources, conversation attributes, chat, the
 * launcher and push notifications into the chat SDK and into shared preference and state stores.
 * Apart from kind the class keeps no state of its own.
 */
package app.dispatch

import builders.PreferenceBatch
import org.apache.commons.io.output.ThresholdingOutputStream as ByteReadRequest
import channel.MethodCall
import channel.MethodCallHandler
import channel.MethodResult
import livechat.common.ChatActionType as ChatComponent
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.config.internal.TinkFipsUtil
import com.google.crypto.tink.internal.ConscryptUtil
import com.google.crypto.tink.internal.KeyManagerRegistry
import com.google.crypto.tink.internal.KeyParser
import com.google.crypto.tink.internal.KeySerializer
import com.google.crypto.tink.internal.LegacyProtoKey
import com.google.crypto.tink.internal.OutputPrefixUtil
import com.google.crypto.tink.internal.ParametersParser
import com.google.crypto.tink.internal.ParametersSerializer
import com.google.crypto.tink.internal.PrimitiveConstructor
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.internal.ProtoParametersSerialization
import com.google.crypto.tink.mac.internal.ChunkedAesCmacConscrypt
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl
import com.google.crypto.tink.subtle.PrfMac
import com.google.crypto.tink.util.Bytes
import com.google.crypto.tink.util.SecretBytes
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.InvalidProtocolBufferException
import com.google.gson.Gson
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiq.mobilisten.core.plugin.`MobilistenCorePlugin$Companion$getSalesIQConversationAttributes$5$listType$1`
import com.zoho.salesiqembed.ZohoSalesIQ
import conversation.ConversationManager
import conversation.SaveAttributesTask
import conversion.Converters
import coroutines.Launcher
import departments.FetchDepartmentsTask
import device.DeviceConfig
import events.EventData
import events.EventListener
import events.ListenerInvocation
import androidx.media3.extractor.Extractor
import flows.StateHolder
import org.apache.commons.io.function.IOConsumer as ValueConsumer
import com.google.crypto.tink.Key
import knowledgebase.FetchCategoriesTask
import knowledgebase.FetchResourceTask
import knowledgebase.KnowledgeBaseRepository
import launcher.DragToDismissTask
import launcher.LauncherState
import com.google.crypto.tink.mac.AesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters
import com.google.crypto.tink.mac.HmacParameters.HashType as HmacHashType
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.HmacParameters
import com.google.crypto.tink.mac.HmacParameters.Variant as HmacVariant
import macsupport.AesCmacVariantConverter
import macsupport.HmacProtoConverters
import macsupport.LegacyMac
import androidx.media3.common.util.Consumer
import model.ConversationAttributes
import notifications.NotificationHelper
import app.chat.callback.AppHolder
import app.chat.callback.ListResultCallback as CategoryListCallback
import plugin.ChatPlugin
import plugin.DepartmentsCallback
import app.chat.callback.ResourceResultCallback as ResourceCallback
import app.chat.callback.ListResultCallback as ResourceListCallback
import app.chat.callback.NotificationResultCallback as ResultCallback
import app.chat.callback.MultiResultCallback as SuccessHandler
import preferencekeys.ConfigKeys as PreferenceKey
import preferences.PreferenceStore
import com.google.crypto.tink.Mac
import com.google.crypto.tink.Parameters
import com.google.crypto.tink.proto.AesCmacKeyFormat
import com.google.crypto.tink.proto.AesCmacParams
import com.google.crypto.tink.proto.HashType
import com.google.crypto.tink.proto.HmacKeyFormat
import com.google.crypto.tink.proto.HmacParams
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.KeyTemplate
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.proto.AesCmacKey as AesCmacKeyProto
import com.google.crypto.tink.proto.HmacKey as HmacKeyProto
import push.PushPayloads
import scopes.AppScopes
import sdk.SdkState
import session.ChannelStore
import state.AttributesState
import support.ResultWrapper
import support.VisibilityModes
import tasks.TaskRunnable

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.security.Provider
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.ExecutorService

/**
 * Shared implementation of several callback interfaces; [kind] selects what each call does.
 */
class TypedDispatcher(
    /** Stable per-instance discriminator. */
    @JvmField val kind: Int,
) :
    Consumer<Any>,
    ListenerInvocation,
    ParametersParser.ParametersParsingFunction<ProtoParametersSerialization>,
    ValueConsumer<Any>,
    ParametersSerializer.ParametersSerializationFunction<Parameters, ProtoParametersSerialization>,
    KeySerializer.KeySerializationFunction<Key, ProtoKeySerialization>, KeyParser.KeyParsingFunction<ProtoKeySerialization>, PrimitiveConstructor.PrimitiveConstructionFunction<Key, Any>,
    MethodCallHandler
{
    // Forwards one event to the listener. Kinds 3 through 6 select added, changed, removed or
    // cleared, and every other kind, 0 included, resets the listener. Only the added and changed
    // branches pass the event data on.
    override fun dispatch(listener: EventListener, data: EventData, flag: Boolean) {
        when (kind) {
            3 -> listener.onAdded(data)
            4 -> listener.onChanged(data)
            5 -> listener.onRemoved(data)
            6 -> listener.onCleared()
            else -> listener.onReset()
        }
    }

    // Kind 0 treats the value as an ExecutorService and shuts it down. Under the ExecutorService
    // contract this refuses new tasks but lets tasks already submitted finish. Every other kind
    // rejects the value by throwing.
    override fun accept(obj: Any) {
        when (kind) {
            0 -> (obj as ExecutorService).shutdown()
            else -> {
                // The cast runs first, so a value of another type fails with ClassCastException
                // before the size error below is built.
                val request = obj as ByteReadRequest
                // The %,d format uses the locale's grouping separator, so in an English locale the
                // message reads "Cannot read more than 2,147,483,647 into a byte array". The
                // spread array supplies the single format argument.
                throw IllegalArgumentException(
                    String.format(
                        "Cannot read more than %,d into a byte array",
                        *arrayOf<Any?>(Integer.MAX_VALUE)
                    )
                )
            }
        }
    }

    // Turns a serialized key template into a Parameters object: kind 15 reads an AES-CMAC template
    // and every other kind reads an HMAC template. A wrong type URL raises
    // IllegalArgumentException. Undecodable bytes, or a nonzero HMAC format version, raise
    // GeneralSecurityException, and for decode errors the protobuf exception is kept as the cause.
    @Throws(GeneralSecurityException::class)
    override fun parseParameters(serialization: ProtoParametersSerialization): Parameters {
        when (kind) {
            15 -> {
                // The template supplies all three inputs used below: the type URL, the encoded
                // format bytes and the output prefix type.
                val proto = serialization.getKeyTemplate()
                // The type URL must match exactly. The check runs before decoding, so a template
                // for another key type never reaches the AES-CMAC format parser.
                if (proto.getTypeUrl() != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: " + proto.getTypeUrl())
                }
                var params: AesCmacKeyFormat
                try {
                    // Decoding uses the empty extension registry, so the format has to parse
                    // without any protobuf extensions.
                    params = AesCmacKeyFormat.parseFrom(proto.getValue(), ExtensionRegistryLite.getEmptyRegistry())
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesCmacParameters failed: ", e)
                }
                // Key size comes from the format and tag size from its nested params. The builder,
                // not this code, decides whether those sizes are acceptable.
                val builder = AesCmacParameters.builder()
                builder.setKeySizeBytes(params.getKeySize())
                builder.setTagSizeBytes(params.getParams().getTagSize())
                // The template's output prefix type selects the variant, so equal sizes can still
                // yield parameters that differ only in how tags are prefixed.
                builder.setVariant(AesCmacVariantConverter.toVariant(proto.getOutputPrefixType()))
                return builder.build()
            }

            else -> {
                // The HMAC path has the same shape as the AES-CMAC branch, plus a version check
                // and a hash type taken from the format.
                val proto = serialization.getKeyTemplate()
                if (proto.getTypeUrl() != "type.googleapis.com/google.crypto.tink.HmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseParameters: " + proto.getTypeUrl())
                }
                var params: HmacKeyFormat
                try {
                    params = HmacKeyFormat.parseFrom(proto.getValue(), ExtensionRegistryLite.getEmptyRegistry())
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacParameters failed: ", e)
                }
                // Only format version 0 is accepted. For example, a format with version 1 fails
                // here even when its sizes are valid.
                if (params.getVersion() != 0) {
                    throw GeneralSecurityException("Parsing HmacParameters failed: unknown Version " + params.getVersion())
                }
                val builder = HmacParameters.builder()
                builder.setKeySizeBytes(params.getKeySize())
                builder.setTagSizeBytes(params.getParams().getTagSize())
                // The converters return untyped values, so each result is cast to the builder's
                // enum type. A converter result of another type would fail the cast.
                builder.setHashType(
                    (HmacProtoConverters.hashTypeConverter.fromProtoEnum(params.getParams().getHash())) as HmacHashType)
                builder.setVariant(
                    (HmacProtoConverters.outputPrefixConverter.fromProtoEnum(proto.getOutputPrefixType())) as HmacVariant)
                return builder.build()
            }
        }
    }

    // Does the reverse of parseParameters: kind 14 writes an AES-CMAC key template and every other
    // kind writes an HMAC template. Each template holds the encoded key format plus the output
    // prefix type derived from the variant.
    @Throws(GeneralSecurityException::class)
    override fun serializeParameters(parameters: Parameters): ProtoParametersSerialization {
        when (kind) {
            14 -> {
                // A Parameters object of another class fails this cast with ClassCastException.
                val key = parameters as AesCmacParameters
                val keyData = KeyTemplate.newBuilder()
                keyData.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey")
                val keyNewBuilder = AesCmacKeyFormat.newBuilder()
                val formatNewBuilder = AesCmacParams.newBuilder()
                // The cryptographic tag size is the MAC length without any output prefix, and that
                // is what the protobuf params store. Prefix bytes are expressed separately through
                // the output prefix type.
                val tagSize = key.cryptographicTagSizeBytes
                formatNewBuilder.setTagSize(tagSize)
                val formatBuilt = formatNewBuilder.build()
                keyNewBuilder.setParams(formatBuilt)
                keyNewBuilder.setKeySize(key.keySizeBytes)
                // The format is stored as encoded bytes inside the template, which is the form
                // parseParameters decodes again.
                keyData.setValue(keyNewBuilder.build().toByteString())
                keyData.setOutputPrefixType(AesCmacVariantConverter.toOutputPrefixType(key.variant))
                return ProtoParametersSerialization.create(keyData.build())
            }

            else -> {
                // Every kind other than 14 takes this path, so it expects HmacParameters and fails
                // the cast for anything else.
                val key = parameters as HmacParameters
                val keyData = KeyTemplate.newBuilder()
                keyData.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey")
                val keyNewBuilder = HmacKeyFormat.newBuilder()
                val formatNewBuilder = HmacParams.newBuilder()
                val tagSize = key.cryptographicTagSizeBytes
                formatNewBuilder.setTagSize(tagSize)
                // The hash type goes through the same converter table that parseParameters reads
                // back, so a round trip keeps the hash.
                val hash = (HmacProtoConverters.hashTypeConverter.toProtoEnum(key.hashType)) as HashType
                formatNewBuilder.setHash(hash)
                val formatBuilt = formatNewBuilder.build()
                keyNewBuilder.setParams(formatBuilt)
                keyNewBuilder.setKeySize(key.keySizeBytes)
                keyData.setValue(keyNewBuilder.build().toByteString())
                // The variant's prefix type is written last. HMAC variants use the HMAC output
                // prefix converter, while AES-CMAC variants use AesCmacVariantConverter.
                keyData.setOutputPrefixType((HmacProtoConverters.outputPrefixConverter.toProtoEnum(key.variant)) as OutputPrefixType)
                return ProtoParametersSerialization.create(keyData.build())
            }
        }
    }

    // Writes a full key, including its secret bytes, to a protobuf serialization: kind 16 for
    // AES-CMAC and every other kind for HMAC. The result carries the type URL, the encoded key
    // proto, the SYMMETRIC material type, the output prefix type and the key's ID requirement or
    // null.
    @Throws(GeneralSecurityException::class)
    override fun serializeKey(input: Key, access: SecretKeyAccess?): ProtoKeySerialization {
        when (kind) {
            16 -> {
                // The key proto holds the tag size in its params and the raw key bytes, but not
                // the key size. parseKey derives the size from the byte length.
                val key = input as AesCmacKey
                val proto = AesCmacKeyProto.newBuilder()
                val params = key.parameters
                val fmt = AesCmacParams.newBuilder()
                val ts = params.cryptographicTagSizeBytes
                fmt.setTagSize(ts)
                proto.setParams(fmt.build())
                val secBytes = key.aesKey
                // requireAccess throws unless a SecretKeyAccess token was supplied, so a caller
                // without one cannot extract the raw key bytes.
                val byteArr = secBytes.toByteArray(SecretKeyAccess.requireAccess(access))
                // Copies the whole array into an immutable ByteString, so later changes to byteArr
                // do not alter the serialized key.
                val bs = ByteString.copyFrom(byteArr, 0, byteArr.size)
                proto.setKeyValue(bs)
                val byteStr = proto.build().toByteString()
                // The prefix type comes from the key's parameters. The ID requirement is passed
                // alongside, so parseKey can restore it.
                val outputPrefix = AesCmacVariantConverter.toOutputPrefixType(key.parameters.variant)
                return ProtoKeySerialization.create(
                    "type.googleapis.com/google.crypto.tink.AesCmacKey",
                    byteStr,
                    KeyMaterialType.SYMMETRIC,
                    outputPrefix,
                    key.idRequirementOrNull
                )
            }

            else -> {
                // Every kind other than 16 expects an HmacKey here.
                val key = input as HmacKey
                val proto = HmacKeyProto.newBuilder()
                val params = key.parameters
                val fmt = HmacParams.newBuilder()
                val ts = params.cryptographicTagSizeBytes
                fmt.setTagSize(ts)
                // Unlike the AES-CMAC params, HMAC params also carry the hash function, converted
                // with the same table that parseKey reads back.
                fmt.setHash(
                    (HmacProtoConverters.hashTypeConverter.toProtoEnum(params.hashType)) as HashType
                )
                proto.setParams(fmt.build())
                val secBytes = key.keyBytes
                // Extracting the HMAC key bytes needs the same access token as the AES-CMAC
                // branch.
                val byteArr = secBytes.toByteArray(SecretKeyAccess.requireAccess(access))
                val bs = ByteString.copyFrom(byteArr, 0, byteArr.size)
                proto.setKeyValue(bs)
                val byteStr = proto.build().toByteString()
                val outputPrefix = HmacProtoConverters.outputPrefixConverter.toProtoEnum(key.parameters.variant)
                return ProtoKeySerialization.create(
                    "type.googleapis.com/google.crypto.tink.HmacKey",
                    byteStr,
                    KeyMaterialType.SYMMETRIC,
                    outputPrefix as OutputPrefixType,
                    key.idRequirementOrNull
                )
            }
        }
    }

    // Rebuilds a key from its serialization: kind 17 for AES-CMAC and every other kind for HMAC.
    // The key size is taken from the length of the secret bytes, so a 32-byte key value yields
    // keySizeBytes 32. Protobuf decode errors and any IllegalArgumentException raised inside the
    // try become a GeneralSecurityException without a cause. The type URL check sits before the
    // try, so its IllegalArgumentException reaches the caller unchanged.
    @Throws(GeneralSecurityException::class)
    override fun parseKey(serialization: ProtoKeySerialization, access: SecretKeyAccess?): Key {
        when (kind) {
            17 -> {
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.AesCmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseKey")
                }
                try {
                    val protoKey = AesCmacKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                    // This GeneralSecurityException is not one of the caught types, so it leaves
                    // the method with its own message.
                    if (protoKey.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val params = AesCmacParameters.builder()
                    params.setKeySizeBytes(protoKey.getKeyValue().size())
                    params.setTagSizeBytes(protoKey.getParams().getTagSize())
                    params.setVariant(AesCmacVariantConverter.toVariant(serialization.outputPrefixType))
                    val parameters = params.build()
                    val keyBuilder = AesCmacKey.builder()
                    keyBuilder.setParameters(parameters)
                    // Reading the secret bytes also requires an access token; without one this
                    // throws before the key is built.
                    val secretBytes = SecretBytes.copyFrom(protoKey.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access))
                    keyBuilder.setAesKeyBytes(secretBytes)
                    // The ID requirement comes from the serialization rather than from the proto
                    // bytes, and it is carried into the built key unchanged.
                    keyBuilder.setIdRequirement(serialization.idRequirementOrNull)
                    return keyBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                }
            }

            else -> {
                // As in the AES-CMAC branch, a wrong type URL escapes as IllegalArgumentException,
                // not as a parse failure.
                if (serialization.typeUrl != "type.googleapis.com/google.crypto.tink.HmacKey") {
                    throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                }
                try {
                    val protoKey = HmacKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry())
                    // Only version 0 HMAC keys are accepted. Any other version leaves the method
                    // with this message.
                    if (protoKey.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val builder = HmacParameters.builder()
                    builder.setKeySizeBytes(protoKey.getKeyValue().size())
                    builder.setTagSizeBytes(protoKey.getParams().getTagSize())
                    // Hash and variant are decoded with the same converters serializeKey uses, so
                    // a round trip through serializeKey and parseKey keeps both.
                    builder.setHashType(
                        (HmacProtoConverters.hashTypeConverter.fromProtoEnum(protoKey.getParams().getHash())) as HmacHashType)
                    builder.setVariant(
                        (HmacProtoConverters.outputPrefixConverter.fromProtoEnum(serialization.outputPrefixType)) as HmacVariant)
                    val params = builder.build()
                    val keyBuilder = HmacKey.builder()
                    keyBuilder.setParameters(params)
                    val secretBytes = SecretBytes.copyFrom(protoKey.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access))
                    keyBuilder.setKeyBytes(secretBytes)
                    keyBuilder.setIdRequirement(serialization.idRequirementOrNull)
                    return keyBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                }
            }
        }
    }

    // Builds a runtime MAC primitive from a key. Kinds 8 and 9 take AES-CMAC keys and kinds 10 and
    // 11 take HMAC keys. Every other kind unwraps a legacy proto key through the global key
    // manager registry and adds the output prefix itself.
    @Throws(GeneralSecurityException::class)
    override fun constructPrimitive(input: Key): Any {
        when (kind) {
            8 -> {
                val key = input as AesCmacKey
                // Only 32-byte AES keys pass. For example, a key whose parameters say 16 bytes is
                // rejected here before any primitive is created.
                if (key.parameters.keySizeBytes != 32) {
                    throw GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes")
                }
                // AES-CMAC is marked as not FIPS-compatible, so this check fails while FIPS-only
                // mode is active and passes otherwise.
                if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
                    throw GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode.")
                }
                // When a Conscrypt provider is present, the Conscrypt-backed implementation is
                // tried first. A GeneralSecurityException from it is swallowed, and
                // ChunkedAesCmacImpl is used instead.
                val provider: Provider? = ConscryptUtil.providerOrNull()
                if (provider != null) {
                    try {
                        return ChunkedAesCmacConscrypt.create(key, provider)
                    } catch (e2: GeneralSecurityException) {
                        // Falls back to the default implementation below.
                    }
                }
                return ChunkedAesCmacImpl(key)
            }

            9 -> {
                val key = input as AesCmacKey
                if (key.parameters.keySizeBytes != 32) {
                    throw GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes")
                }
                // Kind 9 applies the same 32-byte rule but wraps the key as a PRF-based MAC
                // instead of a chunked one, and this branch has no FIPS check.
                return PrfMac.create(key)
            }

            10 -> {
                val key = input as HmacKey
                val prim = ChunkedHmacImpl(key)
                // In FIPS mode HMAC needs BoringCrypto. When this check fails, the primitive
                // already built above is dropped and an exception is thrown instead.
                if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.isCompatible()) {
                    throw GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.")
                }
                return prim
            }

            11 -> {
                val key = input as HmacKey
                // Kind 11 wraps the HMAC key as a PRF-based MAC, without the FIPS check used by
                // kind 10.
                return PrfMac.create(key)
            }

            else -> {
                // In the fallback branch the key must be a LegacyProtoKey. Its serialization, read
                // with insecure access, supplies the type URL and key bytes used to find a
                // registered Mac key manager.
                val key = input as LegacyProtoKey
                val nativeKey = key.getSerialization(InsecureSecretKeyAccess.get())
                // A null serialization stops here with NullPointerException before any of its
                // fields are read.
                Objects.requireNonNull(nativeKey)
                val manager = KeyManagerRegistry.globalInstance().getKeyManager(nativeKey.typeUrl, Mac::class.java)
                // The manager returns an untyped primitive, which is cast to Mac. The prefix
                // chosen below is attached by LegacyMac.
                val prim = manager.getPrimitive(nativeKey.value) as Mac
                val outputPrefixType = nativeKey.outputPrefixType
                val ordinal = outputPrefixType.ordinal
                val idRequirement = nativeKey.idRequirementOrNull
                val prefix: Bytes
                // The output prefix is picked by enum ordinal. Ordinal 1 gives the Tink-style
                // prefix, 2 and 4 give the legacy prefix, 3 gives an empty prefix, and any other
                // ordinal is rejected. Every branch except 3 dereferences the ID requirement, so a
                // null requirement there throws NullPointerException.
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            prefix = OutputPrefixUtil.EMPTY_PREFIX
                        } else {
                            if (ordinal != 4) {
                                throw GeneralSecurityException("unknown output prefix type")
                            }
                            prefix = OutputPrefixUtil.getLegacyOutputPrefix(idRequirement!!)
                        }
                    } else {
                        prefix = OutputPrefixUtil.getLegacyOutputPrefix(idRequirement!!)
                    }
                } else {
                    prefix = OutputPrefixUtil.getTinkOutputPrefix(idRequirement!!)
                }
                // The last argument is true only for ordinal 2. Ordinal 4 builds the same legacy
                // prefix bytes but leaves this flag false.
                return LegacyMac(prim, prefix, ordinal == 2)
            }
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    // Looks up an extractor constructor by reflection, so the extension classes are resolved only
    // when this runs. Kind 23 returns the FLAC extractor's constructor taking an int, and every
    // other kind returns the MIDI extractor's no-argument constructor. Reflection failures, such
    // as a missing class, propagate as the declared checked exceptions.
    fun getExtractorConstructor(): Constructor<*>? {
        when (kind) {
            23 -> {
                // The FLAC extractor is only offered when its native library is available.
                if (true != Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null)
                ) {
                    // A null return means no FLAC extractor. isAvailable must return exactly
                    // Boolean true, so a null or false result both end up here.
                    return null
                }
                // asSubclass throws ClassCastException if the loaded class is not an Extractor,
                // before the constructor lookup runs.
                return Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                    .asSubclass(Extractor::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
            }
            else -> return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(Extractor::class.java)
                .getConstructor()
        }

    }

    // Routes a method-channel call by kind: 25 handles knowledge-base resources, 26 conversation
    // attributes and departments, 27 chat actions, 28 the launcher, and every other kind push
    // notifications. A method name a branch does not list is ignored, and result is never touched
    // for it.
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        when (kind) {
            25 -> {
                // These two methods do not depend on a resource type.
                val n = Objects.equals(
                    call.method,
                    "getResourceDepartments"
                ) || Objects.equals(
                    call.method,
                    "setRecentlyViewedCount"
                )
                // The type argument is read only for calls that need one, and only when the call
                // has arguments at all. A missing value gives null, and a non-Int value fails the
                // cast.
                val num = if (n || call.arguments == null) null else call.argument("type") as Int?
                val articles = com.zoho.salesiqembed.ResourceType.Articles
                // Only type 0 maps to articles. For example, type 1 or a missing type gives null.
                val resourceType =
                    if (num == null || num != 0) null else articles
                // A call that needs a type but got none is answered with error code "100" and goes
                // no further. Past this point resourceType is articles for every method except the
                // two type-free ones, where it stays null.
                if (resourceType == null && !n) {
                    val wrapper = result as ResultWrapper
                    wrapper.error("100", "Invalid resource type", null)
                    return
                }
                val string = call.method
                when (string) {
                    "setVisibility" -> {
                        // The new value is written only when the preferences object exists;
                        // otherwise the call changes nothing.
                        val visibility = LiveChatUtil.getBoolean(call.argument("should_show"))
                        if (DeviceConfig.getPreferences() != null) {
                            val edit = DeviceConfig.getPreferences().edit()
                            // For setVisibility the type is always articles by now, so the flag is
                            // written whenever preferences exist.
                            if (resourceType == articles) {
                                edit.putBoolean("enablearticles", visibility)
                            }
                            edit.apply()
                        }
                    }
                    "getResources" -> {
                        // Filters and paging come straight from the arguments, with page and limit
                        // read through getInteger. Results or failures reach result through the
                        // list callback.
                        com.zoho.salesiqembed.SdkCalls.getResources(
                            resourceType,
                            call.argument("departmentId") as String?,
                            call.argument("parentCategoryId") as String?,
                            call.argument("searchKey") as String?,
                            LiveChatUtil.getInteger(call.argument("page")),
                            LiveChatUtil.getInteger(call.argument("limit")),
                            ResourceListCallback(result as ResultWrapper, 1)
                        )
                    }
                    "combineDepartments" -> {
                        val visibility2 = LiveChatUtil.getBoolean(call.argument("merge"))
                        if (DeviceConfig.getPreferences() != null) {
                            val preferences2 = DeviceConfig.getPreferences()
                            // The cached knowledge base is invalidated only when the stored flag,
                            // default false, differs from the requested one. Sending the same
                            // value again keeps the cache.
                            if (preferences2.getBoolean(
                                    "articles_departments_visibility",
                                    false
                                ) != visibility2
                            ) {
                                KnowledgeBaseRepository.invalidate()
                            }
                            val edit2 = preferences2.edit()
                            if (resourceType == articles) {
                                edit2.putBoolean("articles_departments_visibility", visibility2)
                            }
                            edit2.apply()
                        }
                    }
                    "isEnabled" -> {
                        // With articles as the type, the reply is the SDK's own articles-enabled
                        // setting.
                        val z2 = resourceType == articles
                        val isArticlesEnabledFromSalesIQ =
                            if (z2) LiveChatUtil.isArticlesEnabledFromSalesIQ() else false
                        val wrapper = result as ResultWrapper
                        wrapper.success(isArticlesEnabledFromSalesIQ)
                    }
                    "setRecentlyViewedCount" -> {
                        // Here the whole argument payload is the count, not a named argument, so a
                        // non-Int payload fails this cast.
                        val num2: Number = call.arguments as Int
                        if (DeviceConfig.getPreferences() != null) {
                            val article_recently_viewed_limit =
                                PreferenceKey.KnowledgeBaseRecentlyViewedLimit
                            // The count is put into the batch's pending map under the
                            // recently-viewed-limit key, and the batch is then committed.
                            val batch: PreferenceBatch = PreferenceStore.edit()
                            (batch.pending as LinkedHashMap<Any?, Any?>).put(article_recently_viewed_limit, num2)
                            batch.commit(false)
                        }
                    }
                    "openResource" -> com.zoho.salesiqembed.SdkCalls.openResource(
                        resourceType,
                        LiveChatUtil.getString(call.argument("id")),
                        ResourceCallback(result as ResultWrapper, 0)
                    )
                    "getCategories" -> {
                        val departmentId = call.argument("departmentId") as String?
                        val parentCategoryId = call.argument("parentCategoryId") as String?
                        val modifiedListener = CategoryListCallback(result as ResultWrapper, 0)
                        // The checks run in a fixed order, and each failure answers through the
                        // callback with its own code: 500 when not initialized, 605 when disabled,
                        // 600 with no network. Only a fully ready SDK reaches the fetch.
                        if (SdkState.isUninitialized()) {
                            modifiedListener.onFailure(500, "Mobilisten not initialized")
                        } else {
                            if (LiveChatUtil.isEnabled()) {
                                if (DeviceConfig.hasNetwork()) {
                                    // resourceType is non-null here because getCategories is not
                                    // one of the type-free methods. A type whose ordinal is not 0
                                    // returns without calling the listener.
                                    if (resourceType!!.ordinal != 0) {
                                        return
                                    }
                                    // The fetch runs on the background scope and reports to
                                    // modifiedListener; this method returns before the fetch
                                    // finishes.
                                    Launcher.launch(
                                        AppScopes.background,
                                        null,
                                        null,
                                        FetchCategoriesTask(
                                            departmentId,
                                            parentCategoryId, modifiedListener, null
                                        ),
                                        3
                                    )
                                    return
                                }
                                modifiedListener.onFailure(600, "No network connection")
                                return
                            }
                            modifiedListener.onFailure(605, "mobilisten disabled")
                        }
                    }
                    "categorize" -> {
                        val visibility3 = LiveChatUtil.getBoolean(call.argument("should_categorize"))
                        if (DeviceConfig.getPreferences() != null) {
                            val preferences3 = DeviceConfig.getPreferences()
                            // Same pattern as combineDepartments, but this stored flag defaults to
                            // true. A first request with true leaves the cache alone, while false
                            // invalidates it.
                            if (preferences3.getBoolean(
                                    "articles_category_visibility",
                                    true
                                ) != visibility3
                            ) {
                                KnowledgeBaseRepository.invalidate()
                            }
                            val edit3 = preferences3.edit()
                            if (resourceType == articles) {
                                edit3.putBoolean("articles_category_visibility", visibility3)
                            }
                            edit3.apply()
                        }
                    }
                    "getResourceDepartments" -> {
                        // This is a type-free method, so it is answered directly from the
                        // repository's current departments instead of by a fetch. Error codes are
                        // sent as strings here, not through a callback.
                        if (SdkState.isUninitialized()) {
                            val wrapper = result as ResultWrapper
                            wrapper.error(
                                LiveChatUtil.getString(500),
                                "Mobilisten not initialized",
                                null
                            )
                        } else if (LiveChatUtil.isEnabled()) {
                            // The repository's departments are converted to maps by Converters
                            // before the reply.
                            val list = Converters.toDepartmentMaps(KnowledgeBaseRepository.getDepartments())
                            val wrapper = result as ResultWrapper
                            wrapper.success(list)
                        } else {
                            val wrapper = result as ResultWrapper
                            wrapper.error(
                                LiveChatUtil.getString(605),
                                "mobilisten disabled",
                                null
                            )
                        }
                    }
                    "getSingleResource" -> {
                        // Uses the same readiness checks and codes as getCategories, but the fetch
                        // is keyed by the resource id and reported through the single-resource
                        // callback.
                        val string2 = LiveChatUtil.getString(call.argument("id"))
                        val modifiedListener2 = ResourceCallback(result as ResultWrapper, 1)
                        if (SdkState.isUninitialized()) {
                            modifiedListener2.onFailure(500, "Mobilisten not initialized")
                        } else if (LiveChatUtil.isEnabled()) {
                            if (DeviceConfig.hasNetwork()) {
                                if (resourceType!!.ordinal == 0) {
                                    Launcher.launch(
                                        AppScopes.background,
                                        null,
                                        null,
                                        FetchResourceTask(
                                            string2, modifiedListener2, null
                                        ),
                                        3
                                    )
                                }
                            } else {
                                modifiedListener2.onFailure(600, "No network connection")
                            }
                        } else {
                            modifiedListener2.onFailure(605, "mobilisten disabled")
                        }
                    }
                }
            }
            // For kind 26, fetchDepartments starts a background fetch and setAttribute replaces
            // the conversation attributes. Any other method name is ignored.
            26 -> {
                val string = call.method
                if (string != "fetchDepartments") {
                    if (string == "setAttribute") {
                        // Attributes are built only when at least one of the five arguments is
                        // present. With none of them, the call just resets the current state and
                        // stops.
                        val name = call.argument("name") as String?
                        val departments = call.argument("departments") as List<*>?
                        val additionalInfo = call.argument("additionalInfo") as String?
                        val displayPicture = call.argument("displayPicture") as String?
                        val secretFields = call.argument("custom_secret_fields") as Map<*, *>?
                        val attributes = if (name != null || additionalInfo != null || displayPicture != null || departments != null || secretFields != null) {
                            // Departments are round-tripped through JSON into the expected list type; failures leave them unset.
                            val parsedDepartments: List<*>? = try {
                                val listType =
                                    `MobilistenCorePlugin$Companion$getSalesIQConversationAttributes$5$listType$1`().type
                                // Converters.gson is unwrapped with getValue. The departments are
                                // serialized to JSON and parsed back into the list type described
                                // by the type token.
                                if (departments != null) (Converters.gson.getValue() as Gson).fromJson<Any>((Converters.gson.getValue() as Gson).toJson(departments), listType) as List<*> else null
                            } catch (e: Throwable) {
                                // Any failure here, for example a malformed department entry,
                                // leaves departments null while the other attributes still apply.
                                null
                            }
                            ConversationAttributes(name, additionalInfo, displayPicture, parsedDepartments, secretFields)
                        } else {
                            null
                        }
                        // Any existing state is reset before the new one is set, and this happens
                        // even when no attributes were given.
                        val currentState = ConversationManager.repository().attributes().current() as AttributesState?
                        if (currentState != null) {
                            ConversationManager.resetTask(currentState).execute()
                        }
                        if (attributes == null) {
                            return
                        }
                        // The attributes are copied field by field through the builder into a
                        // fresh object, which is used for both the state update and the save task.
                        val values = attributes.toBuilder()
                        val nameValue = values.name as String?
                        val additionalInfoValue = values.additionalInfo as String?
                        val displayPictureValue = values.displayPicture as String?
                        val departmentsValue = values.departments as List<*>?
                        val secretFieldsValue = values.customSecretFields as Map<*, *>?
                        val updatedAttributes = ConversationAttributes(nameValue, additionalInfoValue, displayPictureValue, departmentsValue, secretFieldsValue)
                        val channel: Channel? = ChannelStore.getChannel()
                        // The state combines the attributes with the current channel's chat and
                        // call departments, or with null when no channel is stored.
                        val updatedState = ConversationManager.toState(updatedAttributes, channel?.getChatAndCallDepartments())
                        (ConversationManager.stateHolder.getValue() as StateHolder).update(updatedState)
                        // SaveAttributesTask runs only when a display picture was given. Otherwise
                        // only the state holder is updated.
                        if (displayPictureValue != null) {
                            Launcher.launch(
                                AppScopes.background,
                                null,
                                null,
                                SaveAttributesTask(
                                    updatedAttributes, updatedState, null
                                ),
                                3
                            )
                        }
                    }
                } else {
                    // The callback wraps result, so the background departments fetch answers the
                    // channel itself.
                    val callback = DepartmentsCallback(result as ResultWrapper)
                    Launcher.launch(
                        AppScopes.background,
                        null,
                        null,
                        FetchDepartmentsTask(callback, null),
                        3
                    )
                }
            }
            // Kind 27 forwards chat actions to the chat SDK's Chat API.
            27 -> {
                val string = call.method
                when (string) {
                    "initiateNewChatWithTrigger" -> {
                        val started = booleanArrayOf(true)
                        // ChatPlugin assembles the conversation attributes from the call together
                        // with the department name argument.
                        val conversationAttributes = ChatPlugin.conversationAttributes(
                            call,
                            call.argument("department_name") as String?
                        )
                        // A missing custom action name is sent as an empty string instead of null.
                        val actionName = call.argument("custom_action_name") as String? ?: ""
                        ZohoSalesIQ.Chat.startWithTrigger(
                            actionName,
                            call.argument("custom_chat_id") as String?,
                            conversationAttributes,
                            SuccessHandler(started, result as ResultWrapper, 2)
                        )
                    }
                    "setChatTitle" -> {
                        val str = call.argument("onlineTitle") as String?
                        val str2 = call.argument("offlineTitle") as String?
                        ZohoSalesIQ.Chat.setTitle(str, str2)
                    }
                    "showFeedbackAfterSkip" -> {
                        ZohoSalesIQ.Chat.showFeedbackAfterSkip(LiveChatUtil.getBoolean(call.argument("enable")))
                    }
                    "setChatComponentVisibility" -> {
                        val string2 = LiveChatUtil.getString(call.argument("component_name"))
                        // Channel names map to chat components. Both "media_capture" and
                        // "take_photo" select takePhoto, and an unknown name gives null.
                        val att: ChatComponent? = when (string2) {
                            "media_capture" -> ChatComponent.takePhoto
                            "call" -> ChatComponent.call
                            "take_photo" -> ChatComponent.takePhoto
                            "email_transcript" -> ChatComponent.emailTranscript
                            "end_when_bot_connected" -> ChatComponent.endWhenBotConnected
                            "visitor_name" -> ChatComponent.visitorName
                            "screenshot" -> ChatComponent.screenshot
                            "reopen" -> ChatComponent.reopen
                            "end_when_operator_connected" -> ChatComponent.endWhenOperatorConnected
                            "rating" -> ChatComponent.rating
                            "end" -> ChatComponent.end
                            "pre_chat_form" -> ChatComponent.prechatForm
                            "operator_image" -> ChatComponent.operatorImage
                            "file_share" -> ChatComponent.fileShare
                            "end_when_in_queue" -> ChatComponent.endWhenInQueue
                            "record_video" -> ChatComponent.recordVideo
                            "voiceNoteWhenBotConnected" -> ChatComponent.voiceNoteWhenBotConnected
                            "feedback" -> ChatComponent.feedback
                            "fileSharingWhenBotConnected" -> ChatComponent.fileSharingWhenBotConnected
                            "media_library" -> ChatComponent.gallery
                            else -> null
                        }
                        // Unknown component names are ignored, and the visible argument is read
                        // only for a known component.
                        if (att != null) {
                            val visibility4 = LiveChatUtil.getBoolean(call.argument("visible"))
                            ZohoSalesIQ.Chat.setVisibility(att, visibility4)
                        }
                    }
                    "startNewChat" -> {
                        // A new flag array is created for every call, so no two starts share one.
                        val success =
                            SuccessHandler(booleanArrayOf(true), result as ResultWrapper, 1)
                        val modifiedConfig = ChatPlugin.conversationAttributes(
                            call,
                            call.argument("department_name") as String?
                        )
                        // The question argument goes through getString and is sent with the chat
                        // id and the assembled attributes.
                        ZohoSalesIQ.Chat.start(
                            LiveChatUtil.getString(call.argument("question")),
                            call.argument("custom_chat_id") as String?,
                            modifiedConfig,
                            success
                        )
                    }
                    "showFeedbackUpTo" -> {
                        ZohoSalesIQ.Chat.showFeedback(
                            LiveChatUtil.getInteger(call.argument("up_to_duration")).toInt()
                        )
                    }
                    "startNewChatWithTrigger" -> {
                        val success2 = SuccessHandler(booleanArrayOf(true), result as ResultWrapper, 3)
                        // This startWithTrigger overload passes only the chat id and department
                        // name, with no action name or attributes.
                        val chatId = call.argument("custom_chat_id") as String?
                        ZohoSalesIQ.Chat.startWithTrigger(
                            chatId,
                            call.argument("department_name") as String?,
                            success2
                        )
                    }
                    "setChatWaitingTime" -> {
                        // The waiting time is the whole argument payload, not a named argument;
                        // hideQueueTime below reads its flag the same way.
                        ZohoSalesIQ.Chat.setWaitingTime(LiveChatUtil.getInteger(call.arguments).toInt())
                    }
                    "hideQueueTime" -> {
                        ZohoSalesIQ.Chat.hideQueueTime(LiveChatUtil.getBoolean(call.arguments))
                    }
                    "getChat" -> {
                        val string4 = LiveChatUtil.getString(call.argument("chat_id"))
                        // The chat is looked up by id, and the answer goes through the
                        // notification result callback.
                        ZohoSalesIQ.Chat.get(string4, ResultCallback(result as ResultWrapper, 0))
                    }
                    "showPayloadChat" -> {
                        val map = Converters.asMap(call.arguments)
                        // A payload that Converters cannot read as a map is answered with error
                        // "-100".
                        if (map == null) {
                            val wrapper = result as ResultWrapper
                            wrapper.error("-100", "Invalid param type", null)
                            return
                        }
                        // Only payloads typed endChatDetails or chat open a conversation. Any
                        // other type, a missing payload map or a missing chatId ends the call with
                        // nothing done.
                        if ("endChatDetails" == map.get("type") || "chat" == map.get("type")) {
                            val payloadMap = Converters.asMap(map.get("payload"))
                            if (payloadMap == null || !payloadMap.containsKey("chatId")) {
                                return
                            }
                            ZohoSalesIQ.Chat.open(payloadMap.get("chatId") as String?)
                        }
                    }
                }
            }
            // Kind 28 handles launcher settings and display.
            28 -> {
                val string = call.method
                when (string) {
                    "setVisibilityModeToCustomLauncher" -> {
                        val visibilityMode = LiveChatUtil.getInteger(call.argument("visibility_mode"))
                        // 0 -> 1, 2 -> 3, anything else -> 2
                        val i2 = if (visibilityMode != 0) if (visibilityMode != 2) 2 else 3 else 1
                        // The custom launcher flag and the stored mode are both written before
                        // applyVisibility is called, so it runs with the new settings in place.
                        LauncherState.customLauncherEnabled = true
                        PreferenceStore.put(
                            PreferenceKey.CustomLauncherVisibilityMode,
                            VisibilityModes.toValue(i2)
                        ).commit(false)
                        LauncherState.applyVisibility(false)
                    }
                    "enableDragToDismiss" -> {
                        val visibility5 = LiveChatUtil.getBoolean(call.arguments)
                        // Drag-to-dismiss is applied on the main scope, while the data fetches in
                        // this class use the background scope.
                        Launcher.launch(
                            AppScopes.main,
                            null,
                            null,
                            DragToDismissTask(visibility5, null),
                            3
                        )
                    }
                    "show" -> {
                        val visibilityMode2 = LiveChatUtil.getInteger(call.argument("visibility_mode"))
                        // Uses the same mapping as the custom launcher mode: for example 0 gives
                        // 1, 2 gives 3 and 5 gives 2.
                        com.zoho.salesiqembed.SdkCalls.showLauncher(if (visibilityMode2 != 0) if (visibilityMode2 != 2) 2 else 3 else 1)
                    }
                    "setMinimumPressDuration" -> {
                        val j = LiveChatUtil.getInteger(call.arguments).toLong()
                        // Zero or negative durations are ignored, which keeps the previous minimum
                        // press duration.
                        if (j > 0) {
                            LauncherState.minimumPressDuration = j
                        }
                    }
                }
            }
            else -> {
                // The fallback kind handles push registration and notification calls.
                val string = call.method
                when (string) {
                    "registerPush" -> {
                        // The token argument becomes the session id, and it is also passed to the
                        // submitted task together with the test flag.
                        val string5 = LiveChatUtil.getString(call.argument("token"))
                        val isTestDevice = LiveChatUtil.getBoolean(call.argument("isTestDevice"))
                        // The token and flag are stored in AppHolder before the task is submitted,
                        // so they are set whatever the submission does.
                        AppHolder.sessionId = string5
                        AppHolder.sessionFlag = isTestDevice
                        LiveChatUtil.submitTaskToExecutorServiceSafely(
                            TaskRunnable(4, string5, isTestDevice)
                        )
                    }
                    "processNotification" -> {
                        // The application object held by ChatPlugin serves as the context.
                        val context2 = ChatPlugin.application
                        // The arguments are passed as an optional map, so a non-map payload fails
                        // this cast.
                        com.zoho.salesiqembed.SdkCalls.processNotification(
                            context2,
                            call.arguments as Map<*, *>?
                        )
                    }
                    "getNotificationPayload" -> {
                        val payloadMap = Converters.asMap(call.arguments)
                        // Non-map arguments are answered with error "-100", as in showPayloadChat.
                        if (payloadMap == null) {
                            val wrapper = result as ResultWrapper
                            wrapper.error("-100", "Invalid param type", null)
                        } else {
                            // The payload map is handed to PushPayloads with false, and the answer
                            // goes through the notification result callback.
                            PushPayloads.getPayload(
                                payloadMap, false, ResultCallback(result as ResultWrapper, 1)
                            )
                        }
                    }
                    "isSDKMessage" -> {
                        var z3 = false
                        // Any exception, including a failed cast of the arguments, is swallowed,
                        // and the reply is then false.
                        try {
                            z3 = NotificationHelper.isSdkMessage(call.arguments as Map<*, *>?)
                        } catch (e: Exception) {
                        }
                        val wrapper = result as ResultWrapper
                        wrapper.success(z3)
                    }
                    "setNotificationActionSource" -> {
                        // Only the exact string "app" selects APP; any other string selects SDK.
                        val source =
                            if ("app" == LiveChatUtil.getString(call.arguments)) 1 else 2
                        val actionSourceKey: PreferenceKey = PreferenceKey.NotificationClickActionSource
                        val sourceValue = when (source) {
                            1 -> "APP"
                            2 -> "SDK"
                            else -> throw java.lang.NullPointerException()
                        }
                        // The choice is stored under the notification click action source key and
                        // committed.
                        PreferenceStore.put(actionSourceKey, sourceValue).commit(false)
                    }
                }
            }
        }
    }

}
