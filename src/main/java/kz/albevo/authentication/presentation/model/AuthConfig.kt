/*
 * Holds optional settings for the authentication screen, such as texts, close button, next-button
 * resources and whether to send an open event.
 */
package kz.albevo.authentication.presentation.model

import java.io.Serializable

/**
 * Every field has a default, so AuthConfig() gives no title, no close button and open-event
 * sending on.
 */
data class AuthConfig(
    val title: String? = null,
    val subtitle: String? = null,
    val shouldShowCloseButton: Boolean = false,
    val kaspiAuthConfigData: KaspiAuthConfigData? = null,
    val shouldSendAuthOpenEvent: Boolean = true,
    val nextButtonBackgroundDrawableRes: Int? = null,
    val nextButtonTextColorRes: Int? = null,
) : Serializable
