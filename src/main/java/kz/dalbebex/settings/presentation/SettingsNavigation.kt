/*
 * Closed set of navigation targets from settings: the about-us URI, the password change, and the
 * payment history page with the extra headers to send.
 */
package kz.dalbebex.settings.presentation

import android.net.Uri
import java.util.HashMap

sealed class SettingsNavigation {

    data class OpenAboutUs(val aboutUsUri: Uri) : SettingsNavigation()

    object ChangePassword : SettingsNavigation()

    data class OpenPaymentHistory(val paymentHistoryUrl: String, val extraHeaders: HashMap<String, String>) : SettingsNavigation()

}
