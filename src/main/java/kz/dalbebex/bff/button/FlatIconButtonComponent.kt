/*
 * Reuses all of IconButtonComponent's configuration and click handling and only swaps the inflated
 * layout. That layout's root must therefore also be an ImageButton.
 */
package kz.dalbebex.bff.button

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import kz.dalbebex.R

class FlatIconButtonComponent : IconButtonComponent() {

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_flat_icon_button, parentView, false)
    }

}
