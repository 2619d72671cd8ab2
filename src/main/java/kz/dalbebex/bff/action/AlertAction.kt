/*
 * Shows a themed alert dialog whose text comes from the component target's custom data under
 * alert-text. With no activity or no text, it shows nothing.
 */
package kz.dalbebex.bff.action

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.R

private const val ALERT_TEXT = "alert-text"

class AlertAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        val activity = context.uiViewActivity ?: return false
        val customData = context.componentModel?.target?.customData
        // A value under the key that is not a string counts as missing.
        val text = customData?.get(ALERT_TEXT) as? String ?: return false
        return showAlertDialog(activity, text)
    }

    /**
     * Returns false even once the dialog is shown, and performWithContext passes that result on.
     */
    private fun showAlertDialog(activity: AppCompatActivity, text: String): Boolean {
        AlertDialog.Builder(activity, R.style.DalbebexYellowAlertDialogTheme)
            .setMessage(text)
            .create()
            .show()
        return false
    }
}
