/*
 * Lists the actions on the about-app screen. Each entry pairs a drawable icon resource with a
 * string title resource, which are used to render that action's row.
 */
package kz.dalbebex.settings.aboutapp.presentation.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kz.dalbebex.R

enum class AboutAppAction(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int) {

    RULES(R.drawable.ic_regulations, R.string.fragment_about_read),

    AGREEMENT(R.drawable.ic_agreement, R.string.fragment_about_agreement),

    REPORT_ERROR(R.drawable.ic_message_black, R.string.fragment_about_report_bug_title),

    RATE_APP(R.drawable.ic_star_line, R.string.fragment_about_btn_rate_app),

    /**
     * Unlike the other entries, this icon comes from the design library's R class, not the app's
     * own R.
     */
    TRY_BETA(kz.albevo.kolesadesign.R.drawable.ic_beta, R.string.fragment_about_btn_beta_test),

    REMOVE_CABINET(R.drawable.ic_trash_black, R.string.fragment_about_btn_account_remove)
}
