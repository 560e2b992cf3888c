// Stands in for Tink's LegacyFullMac (com.google.crypto.tink:tink), whose constructor is private:
// a raw MAC whose tags carry the key's output prefix; LEGACY keys MAC the data followed by a zero byte.
package macsupport

import com.google.crypto.tink.Mac
import com.google.crypto.tink.util.Bytes
import java.security.GeneralSecurityException
import java.security.MessageDigest

class LegacyMac(private val raw: Mac, private val prefix: Bytes, private val legacy: Boolean) : Mac {
    private fun input(data: ByteArray): ByteArray = if (legacy) data + byteArrayOf(0) else data

    override fun computeMac(data: ByteArray): ByteArray = prefix.toByteArray() + raw.computeMac(input(data))

    override fun verifyMac(mac: ByteArray, data: ByteArray) {
        val head = prefix.toByteArray()
        if (mac.size < head.size || !MessageDigest.isEqual(head, mac.copyOfRange(0, head.size))) {
            throw GeneralSecurityException("wrong output prefix")
        }
        raw.verifyMac(mac.copyOfRange(head.size, mac.size), input(data))
    }
}
