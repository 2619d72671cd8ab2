package kz.dalbebex.locale.presentation.router

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import kz.dalbebex.locale.presentation.ReloadDialogFragment

/**
 * The dialog reads the source back under this key.
 */
private const val SOURCE_KEY = "source"

class RestartAppRouter {

    /**
     * The dialog that asks to restart the app in the chosen language; [source] goes to analytics.
     */
    fun createFragment(source: String): DialogFragment =
        ReloadDialogFragment().apply {
            arguments = Bundle().apply { putString(SOURCE_KEY, source) }
        }
}
