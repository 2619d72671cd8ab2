/*
 * Module-internal step holding the phone number whose confirmation succeeded.
 */
package kz.albevo.authentication.presentation.model

internal data class ConfirmationSuccessStep(
    val phone: String
) : AuthStep()
