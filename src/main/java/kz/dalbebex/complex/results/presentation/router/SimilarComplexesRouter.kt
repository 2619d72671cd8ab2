/*
 * Produces an explicit intent that opens the similar complexes activity from the given context,
 * with no extras.
 */
package kz.dalbebex.complex.results.presentation.router

import android.content.Context
import android.content.Intent
import kz.dalbebex.complex.results.presentation.view.SimilarComplexesActivity

class SimilarComplexesRouter {

    fun createIntent(context: Context): Intent {
        return Intent(context, SimilarComplexesActivity::class.java)
    }

}
