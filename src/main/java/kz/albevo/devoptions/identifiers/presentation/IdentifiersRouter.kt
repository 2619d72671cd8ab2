/*
 * Builds the explicit intent that opens IdentifiersActivity from a given Context.
 */
package kz.albevo.devoptions.identifiers.presentation

import android.content.Context
import android.content.Intent

class IdentifiersRouter {
    fun createIntent(context: Context): Intent {
        return Intent(context, IdentifiersActivity::class.java)
    }
}
