package hash

import com.google.common.hash.Hashing

/**
 * The 32-bit MurmurHash3 (x86) of a byte array under a fixed seed, as an unsigned number: the same
 * key and seed always land in the same A/B test bucket.
 */
class Hasher(seed: UInt) {
    private val function = Hashing.murmur3_32_fixed(seed.toInt())

    fun hash(key: ByteArray): UInt = function.hashBytes(key).asInt().toUInt()
}
