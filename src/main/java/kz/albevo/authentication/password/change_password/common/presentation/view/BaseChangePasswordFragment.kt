/*
 * Base fragment that inflates the layout passed to its constructor and shows custom snack bars,
 * choosing a single-line or multi-line builder by the runtime type of the SnackBarData it
 * receives.
 */
package kz.albevo.authentication.password.change_password.common.presentation.view

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.description
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData

open class BaseChangePasswordFragment(
    @LayoutRes private val layoutRes: Int,
) : Fragment(layoutRes) {

    fun handleSnackBar(data: SnackBarData) {
        // This when is a statement, so a SnackBarData of any other subtype matches no branch and
        // shows nothing.
        when (data) {
            is SingleLineSnackBarData -> showSingleLineSnackBar(data)
            is MultiLineSnackBarData -> showMultiLineSnackBar(data)
        }
    }

    private fun showSingleLineSnackBar(data: SingleLineSnackBarData) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so snack
        // bars can only be shown while attached.
        customSnackBar(
            activity = requireActivity(),
            duration = data.duration,
            colorTheme = data.theme,
        ) {
            title { text = data.title }
            icon { res = data.iconRes }
        }.show()
    }

    private fun showMultiLineSnackBar(data: MultiLineSnackBarData) {
        customSnackBar(
            activity = requireActivity(),
            duration = data.duration,
            colorTheme = data.theme,
        ) {
            title { text = data.title }
            icon { res = data.iconRes }
            // Apart from this description row, the build matches the single-line version.
            description { text = data.description }
        }.show()
    }

}
