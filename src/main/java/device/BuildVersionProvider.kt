package device

/**
 * The device facts that the SDK's logger reads; a test can hand in its own values.
 */
interface BuildVersionProvider {
    fun sdkInt(): Int
    fun manufacturer(): String
    fun model(): String
}
