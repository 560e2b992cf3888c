// Stands in for the FIDO library's immutable byte string (play-services-fido is not served here).
package bytes;

import java.util.Arrays;

public final class ByteWrapper {
    private final byte[] bytes;

    private ByteWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    /** A copy of the first length bytes. */
    public static ByteWrapper copyFrom(byte[] source, int length) {
        return new ByteWrapper(Arrays.copyOf(source, length));
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
