/*
 * Supplies the entry points to the complex map screen: an explicit Intent that starts
 * ComplexMapActivity, and a new ComplexMapFragment on each call, which ComplexMapActivity itself
 * uses to fill its container.
 */
package kz.dalbebex.complex.results.map.presentation.router

import android.content.Context
import android.content.Intent
import kz.dalbebex.complex.results.map.presentation.view.ComplexMapActivity
import kz.dalbebex.complex.results.map.presentation.view.ComplexMapFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class ComplexMapRouter {

    fun createIntent(context: Context): Intent {
        return Intent(context, ComplexMapActivity::class.java)
    }

    fun createFragment(): BaseDalbebexFragment = ComplexMapFragment()
}
