/*
 * Serializable settings for an external-app login button: its visibility, deeplink, store link,
 * package and update text resource.
 */
package kz.albevo.authentication.presentation.model

import androidx.annotation.StringRes
import java.io.Serializable

data class KaspiAuthConfigData(
    val isAuthButtonVisible: Boolean = false,
    val authDeeplink: String? = null,
    val appStoreLink: String? = null,
    val appPackage: String? = null,
    @StringRes val appUpdateDescriptionTextRes: Int? = null
) : Serializable
