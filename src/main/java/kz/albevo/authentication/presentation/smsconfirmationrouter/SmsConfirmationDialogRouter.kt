/*
 * Creates the dialog for entering an SMS code: a fresh SmsConfirmationDialogFragment without a
 * title bar, themed with DefaultDialogTheme, holding the view data in its arguments for the caller
 * to show.
 */
package kz.albevo.authentication.presentation.smsconfirmationrouter

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import kz.albevo.authentication.R
import kz.albevo.authentication.presentation.SmsConfirmationDialogFragment

class SmsConfirmationDialogRouter {
    /**
     * Открываем фрагмент с вводом sms.
     *
     * @param fragmentViewData параметры для фрагмента
     */
    fun createDialog(fragmentViewData: SmsConfirmationFragmentViewData): DialogFragment {
        return SmsConfirmationDialogFragment()
            .apply {
                setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    R.style.DefaultDialogTheme
                )
                // Arguments survive fragment recreation by the system, unlike constructor
                // parameters or setters.
                arguments = Bundle().apply {
                    putParcelable(SMS_CONFIRMATION_FRAGMENT_VIEW_DATA, fragmentViewData)
                }
            }
    }
}
