/*
 * Hosts the complex map screen: one container filled once with the fragment from ComplexMapRouter,
 * with back presses offered to the visible fragment first.
 */
package kz.dalbebex.complex.results.map.presentation.view

import android.os.Bundle
import kz.dalbebex.R
import kz.dalbebex.complex.results.map.presentation.router.ComplexMapRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import org.koin.android.ext.android.inject

class ComplexMapActivity : BaseDalbebexFragmentActivity() {

    private val complexMapRouter by inject<ComplexMapRouter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)

        // Only on first creation; after recreation the restored fragment is already present, and
        // replacing it would discard its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, complexMapRouter.createFragment())
                .commit()
        }
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = getCurrentFragment()
        // Default back handling runs when no visible BaseDalbebexFragment exists or its
        // onBackPressed returns false.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    private fun getCurrentFragment(): BaseDalbebexFragment? {
        return supportFragmentManager.fragments.firstOrNull { it.isVisible } as? BaseDalbebexFragment
    }
}
