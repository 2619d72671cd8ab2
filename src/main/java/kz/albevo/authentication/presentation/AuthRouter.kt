/*
 * Builds the Intent that opens AuthActivity, writing each launch option as an extra under the keys
 * declared in AuthRouterKt.
 */
package kz.albevo.authentication.presentation

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.annotation.StringRes

import kz.albevo.authentication.presentation.model.AuthConfig

class AuthRouter {
    /**
     * JvmOverloads generates Java overloads, so Java callers can leave out trailing arguments that
     * have defaults.
     */
    @JvmOverloads
    fun createIntent(
        context: Context,
        authSource: String? = null,
        shouldSkipSetupPasswordScreen: Boolean = false,
        storeData: Parcelable? = null,
        authConfig: AuthConfig? = null,
        isSourceParameterNeeded: Boolean? = true,
        @StringRes snackBarTitleResourceId: Int = NO_RESOURCE_ID
    ): Intent {
        val intent = Intent(context, AuthActivity::class.java)
        // The skip flag is always written, so a reader finds false when the caller passed nothing.
        intent.putExtra(SHOULD_SKIP_SETUP_PASSWORD_SCREEN_KEY, shouldSkipSetupPasswordScreen)
        // A null option adds no extra at all, so the receiver sees the key as absent rather than
        // holding null.
        storeData?.let { intent.putExtra(STORE_DATA_KEY, it) }
        authConfig?.let { intent.putExtra(AUTH_CONFIG_KEY, it) }
        authSource?.let { intent.putExtra(AUTH_SOURCE_KEY, it) }
        // The default is true, so this extra is written unless the caller passes null explicitly.
        isSourceParameterNeeded?.let { intent.putExtra(IS_SOURCE_PARAMETER_NEEDED, it) }
        // NO_RESOURCE_ID (-1) means no title; a call that leaves this argument out adds no
        // SNACK_BAR_TITLE_KEY extra.
        if (snackBarTitleResourceId != NO_RESOURCE_ID) {
            intent.putExtra(SNACK_BAR_TITLE_KEY, snackBarTitleResourceId)
        }
        return intent
    }
}
