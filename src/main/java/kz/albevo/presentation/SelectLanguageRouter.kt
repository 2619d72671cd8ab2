/*
 * Builds the language screen fragment and stores the given intent in its arguments under INTENT
 * for the later launch.
 */
package kz.albevo.presentation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

const val INTENT = "intent"

class SelectLanguageRouter {

    fun createFragment(intent: Intent): Fragment =
        SelectLanguageFragment().apply {
            arguments = Bundle().apply { putParcelable(INTENT, intent) }
        }
}
