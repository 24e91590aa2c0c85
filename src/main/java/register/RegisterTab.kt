package register

/**
 * The two account choices of the register benefits screen.
 */
enum class RegisterTab {
    FREE,
    SUBSCRIPTION
}
