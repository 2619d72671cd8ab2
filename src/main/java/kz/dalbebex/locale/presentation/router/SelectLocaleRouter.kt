package kz.dalbebex.locale.presentation.router

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import kz.dalbebex.locale.presentation.SelectLocaleDialogFragment

/**
 * The dialog reads the source back under this key.
 */
private const val SOURCE_KEY = "source"

class SelectLocaleRouter {

    /**
     * The language picker; [source] names the screen it is opened from, for analytics.
     */
    fun createFragment(source: String): DialogFragment =
        SelectLocaleDialogFragment().apply {
            arguments = Bundle().apply { putString(SOURCE_KEY, source) }
        }
}
