/*
 * Hosts the complex list in a plain container activity, created through ComplexListRouter with
 * true. Back presses go to the current BaseDalbebexFragment first.
 */
package kz.dalbebex.complex.results.presentation.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kz.albevo.sdk.util.extension.getCurrentFragment
import kz.dalbebex.R
import kz.dalbebex.complex.results.presentation.router.ComplexListRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import org.koin.android.ext.android.inject

class SimilarComplexesActivity : AppCompatActivity(R.layout.activity_fragment_container) {

    private val complexListRouter: ComplexListRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so it is only added
        // when there is no saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    complexListRouter.createFragment(true)
                )
                .commit()
        }
    }

    override fun onBackPressed() {
        val isBackEventConsumed = (getCurrentFragment() as? BaseDalbebexFragment)
            ?.onBackPressed() ?: false
        // The default back action runs only when no fragment consumed the event.
        if (!isBackEventConsumed) {
            super.onBackPressed()
        }
    }
}
