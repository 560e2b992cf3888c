/*
 * Describes an AES-CMAC PRF by its key size in bytes alone. fromKeySize accepts only 16 or 32, and
 * equality and hashing depend on that size and nothing else.
 */
package app.crypto.aescmac;

import java.security.InvalidAlgorithmParameterException;
import java.util.Objects;

import com.google.crypto.tink.prf.PrfParameters;

import textutil.Strings;

public final class AesCmacParameters extends PrfParameters {

    public final int keySize;

    // Constructor for AesCmacParameters
    public AesCmacParameters(final int keySize) {
        // The constructor takes any size without checking; fromKeySize is the path that limits it
        // to 16 or 32.
        this.keySize = keySize;
    }

    // Static factory method for creating instances
    public static AesCmacParameters fromKeySize(final int keySize) throws InvalidAlgorithmParameterException {
        // Sizes are given in bytes, but the message reports bits, so an input of 24 produces
        // "Invalid key size 192".
        if (keySize != 16 && keySize != 32) {
            throw new InvalidAlgorithmParameterException(
                    String.format("Invalid key size %d; only 128-bit and 256-bit are supported", keySize * 8));
        }

        return new AesCmacParameters(keySize);
    }


    @Override
    public final boolean hasIdRequirement() {
        // This matches AesCmacKey, which returns null as its ID requirement.
        return false;
    }

    // equals() method
    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AesCmacParameters)) {
            return false;
        }
        final AesCmacParameters other = (AesCmacParameters) o;
        return other.keySize == keySize;
    }

    // hashCode() method
    @Override
    public final int hashCode() {
        // The class object is hashed together with keySize, so the hash depends on the type as
        // well as the size.
        return Objects.hash(AesCmacParameters.class, keySize);
    }

    // toString() method
    @Override
    public final String toString() {
        return Strings.concat(new StringBuilder("AesCmac PRF Parameters ("), keySize, "-byte key)");
    }
}
