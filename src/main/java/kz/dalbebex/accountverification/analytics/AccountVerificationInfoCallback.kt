package kz.dalbebex.accountverification.analytics

/**
 * Told when the user opens the information page about account verification.
 */
interface AccountVerificationInfoCallback {
    fun onInfoClicked()
}
