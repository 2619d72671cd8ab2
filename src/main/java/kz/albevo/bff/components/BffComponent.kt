package kz.albevo.bff.components

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * A component holds its view, which loadView sets; it must not be read before loadView has run.
 */
interface BffComponent {
    var view: View

    fun loadView(context: Context, parentView: ViewGroup)

    fun configureViewWithModel(model: BffComponentModel)
}
