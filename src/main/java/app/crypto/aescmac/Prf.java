package app.crypto.aescmac;

import java.security.GeneralSecurityException;

/**
 * A pseudorandom function over byte arrays.
 */
public interface Prf {
    /**
     * Returns {@code outputLength} bytes computed from {@code input}.
     */
    byte[] compute(byte[] input, int outputLength) throws GeneralSecurityException;
}
