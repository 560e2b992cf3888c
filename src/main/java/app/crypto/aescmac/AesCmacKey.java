/*
 * A Tink PRF key for AES-CMAC that pairs a parameter set with secret key bytes. create builds a
 * key only when the key material length equals the parameter key size. The key has no ID
 * requirement. Two keys count as equal only when both their parameters and their secret bytes
 * match.
 */
package app.crypto.aescmac;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.prf.PrfKey;
import com.google.crypto.tink.prf.PrfParameters;
import com.google.crypto.tink.util.SecretBytes;

public final class AesCmacKey extends PrfKey {
    public final AesCmacParameters parameters;
    public final SecretBytes key;

    public AesCmacKey(final AesCmacParameters parameters, final SecretBytes key) {
        this.parameters = parameters;
        this.key = key;
    }

    public static AesCmacKey create(final AesCmacParameters aesCmacParameters, final SecretBytes keyMaterial) throws GeneralSecurityException {
        // Parameters for 32 bytes with 16 bytes of material throw "Key size mismatch"; the public
        // constructor does not run this check.
        if (aesCmacParameters.keySize == keyMaterial.size()) {
            return new AesCmacKey(aesCmacParameters, keyMaterial);
        }
        throw new GeneralSecurityException("Key size mismatch");
    }

    @Override
    public final PrfParameters getParameters() {
        return this.parameters;
    }

    @Override
    public final Integer getIdRequirementOrNull() {
        return null;
    }

    @Override
    public final boolean equalsKey(final Key other) {
        if (!(other instanceof AesCmacKey)) {
            return false;
        }
        final AesCmacKey that = (AesCmacKey) other;
        // A null or foreign key fails the instanceof test and returns false before any field is
        // compared.
        return that.parameters.equals(parameters) && that.key.equalsSecretBytes(key);
    }
}
