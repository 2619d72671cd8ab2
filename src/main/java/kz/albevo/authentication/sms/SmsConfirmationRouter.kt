/*
 * Builds the two ways into the SMS confirmation flow: an Intent for SmsConfirmationActivity that
 * carries the confirmation type and two flags, and a SmsConfirmationDialogFragment that carries
 * only the type. The internal key constants name those extras and arguments, so whatever reads
 * them back must use the same keys.
 */
package kz.albevo.authentication.sms

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import kz.albevo.authentication.sms.model.SmsConfirmationType

internal const val CONFIRMATION_TYPE_KEY = "confirmation_type"

internal const val IS_SOURCE_PARAMETER_NEEDED = "is_source_parameter_needed"

internal const val SHOULD_SKIP_SETUP_PASSWORD_SCREEN_KEY = "should_skip_setup_password_screen_key"

internal const val SMS_CONFIRMATION_LOGIN_RESULT = "sms_confirmation_login_result"

/**
 * Opens the SMS confirmation flow, as a screen or as a bottom dialog.
 */
class SmsConfirmationRouter {

    @JvmOverloads
    fun createIntent(
        context: Context,
        smsConfirmationType: SmsConfirmationType,
        shouldSkipSetupPasswordScreen: Boolean = false,
        isSourceParameterNeeded: Boolean = true
    ): Intent = Intent(context, SmsConfirmationActivity::class.java)
        .putExtra(CONFIRMATION_TYPE_KEY, smsConfirmationType)
        .putExtra(SHOULD_SKIP_SETUP_PASSWORD_SCREEN_KEY, shouldSkipSetupPasswordScreen)
        .putExtra(IS_SOURCE_PARAMETER_NEEDED, isSourceParameterNeeded)

    /**
     * Only the confirmation type goes into the fragment arguments; neither flag is put there.
     */
    fun createDialogFragment(smsConfirmationType: SmsConfirmationType): SmsConfirmationDialogFragment =
        SmsConfirmationDialogFragment().apply {
            arguments = bundleOf(CONFIRMATION_TYPE_KEY to smsConfirmationType)
        }
}
