/*
 * Builds the dialog that asks the user to turn location on and, on confirmation, opens the system
 * location settings, falling back to the general settings screen. Each button reports its outcome
 * as a LocationSettingsPromptDialogResult through an optional callback; with a null callback the
 * outcome is dropped. The dialog is only created here, and callers must call show() themselves.
 */
package kz.albevo.location.presentation

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

internal object LocationSettingPromptHelper {

    fun makeLocationSettingPromptDialog(fragment: Fragment, requestCode: Int, callback: ((LocationSettingsPromptDialogResult) -> Unit)?): AlertDialog {
        // R in this file is androidx.appcompat.R and is used for the theme, so the module's
        // strings are referenced through the full kz.albevo.location.R path.
        val builder = AlertDialog.Builder(fragment.requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
        with(builder) {
            setTitle(kz.albevo.location.R.string.setting_prompt_access_location_title_text)
            setMessage(kz.albevo.location.R.string.setting_prompt_dialog_enable_location_body_text)
            setNegativeButton(kz.albevo.location.R.string.setting_prompt_dialog_cancel) { _, _ -> callback?.invoke(LocationSettingsPromptDialogResult.PromptDenied) }
            setPositiveButton(kz.albevo.location.R.string.setting_prompt_dialog_go_to) { _, _ -> openSettings(fragment, requestCode, callback) }
        }
        return builder.create()
    }

    private fun openSettings(fragment: Fragment, requestCode: Int, callback: ((LocationSettingsPromptDialogResult) -> Unit)?) {
        val context = fragment.requireContext()
        getSettingsIntent(context)?.let {
            // PromptAccepted is reported as soon as the settings activity is launched, not when
            // the user returns; the return reaches the fragment under requestCode.
            fragment.startActivityForResult(it, requestCode)
            callback?.invoke(LocationSettingsPromptDialogResult.PromptAccepted)
        } ?: callback?.invoke(LocationSettingsPromptDialogResult.CannotOpenSettings)
    }

    private fun getSettingsIntent(context: Context): Intent? {
        val locationSettingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        val settingsIntent = Intent(Settings.ACTION_SETTINGS)
        // Location source settings are tried first, then general settings. The result is null when
        // neither resolves, which openSettings reports as CannotOpenSettings.
        return locationSettingsIntent.checkHandleIntent(context) ?: settingsIntent.checkHandleIntent(context)
    }

    private fun Intent.checkHandleIntent(context: Context): Intent? {
        // resolveActivity returns null when no installed activity can handle the intent.
        return if (this.resolveActivity(context.packageManager) == null) {
            null
        } else {
            this
        }
    }

}
