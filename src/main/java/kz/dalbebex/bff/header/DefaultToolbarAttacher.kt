/*
 * Installs a given Toolbar as the support action bar of the wrapped AppCompatDelegate. It then
 * sets the bar's home-as-up flag from the constructor value, which defaults to false.
 */
package kz.dalbebex.bff.header

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import kz.albevo.bff.view.BffToolbarAttacher

class DefaultToolbarAttacher(
    private val delegate: AppCompatDelegate,
    private val isDisplayHomeAsUpEnabled: Boolean = false
) : BffToolbarAttacher {

    override fun setToolbar(toolbar: Toolbar) {
        delegate.setSupportActionBar(toolbar)
        delegate.supportActionBar?.setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled)
    }
}
