package app.crypto.aescmac;

import java.security.GeneralSecurityException;

import keymaterial.KeyMaterial;
import keyparams.KeyParameters;
import keys.VisitorLinkSpan;
import secrets.SecretBytes;

/**
 * Key for AES-CMAC. It carries no ID requirement, so getIdRequirement always returns null.
 */
public final class AesCmacKey extends VisitorLinkSpan {
    public final AesCmacParameters parameters;
    public final KeyMaterial key;

    public AesCmacKey(final AesCmacParameters parameters, final KeyMaterial key) {
        this.parameters = parameters;
        this.key = key;
    }

    /**
     * The secret's byte length must equal keySize, e.g. 32 bytes for a 32-byte parameter set. The
     * secret must be SecretBytes or the cast fails. The constructor checks neither.
     */
    public static AesCmacKey create(final AesCmacParameters aesCmacParameters, final KeyMaterial keyMaterial) throws GeneralSecurityException {
        if (aesCmacParameters.keySize == ((SecretBytes) keyMaterial.secret).bytes.length) {
            return new AesCmacKey(aesCmacParameters, keyMaterial);
        }
        throw new GeneralSecurityException("Key size mismatch");
    }

    @Override
    public final KeyParameters getParameters() {
        return this.parameters;
    }

    @Override
    public final Integer getIdRequirement() {
        return null;
    }
}
