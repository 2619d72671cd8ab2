/*
 * Pairs a required title with an optional subtitle for display.
 */
package kz.albevo.authentication.presentation.model

data class AuthTitle(
    val title: String,
    val subtitle: String? = null,
)
