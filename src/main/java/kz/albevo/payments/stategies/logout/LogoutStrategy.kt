package kz.albevo.payments.stategies.logout

/**
 * Strategy, which describes that will be if user logout.
 */
interface LogoutStrategy {
    /**
     * Called when the user logs out; implementations decide what follows.
     */
    fun logout()
}
