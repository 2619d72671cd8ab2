/*
 * Holds a deeplink URL and an optional package name to target.
 */
package kz.albevo.authentication.presentation.model

data class DeeplinkData(
    val url: String,
    val packageName: String? = null,
)
