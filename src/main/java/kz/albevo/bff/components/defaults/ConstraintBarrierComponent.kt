/*
 * Provides a ConstraintLayout barrier whose settings come only from model attributes. Each new
 * model is merged into the last one kept, so later partial updates build on earlier ones.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.utilities.mergeComponentModel

internal class ConstraintBarrierComponent : BffComponent {

    override lateinit var view: View

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        val barrierView = Barrier(context).also {
            it.layoutParams = ConstraintLayout.LayoutParams(1, 1)
        }

        view = barrierView
    }

    override fun configureViewWithModel(componentModel: BffComponentModel) {
        // On the first call nothing is kept yet, so the incoming model is used as it is. loadView
        // must have run first, because view is read below.
        val newComponentModel = recycledComponentModel?.let {
            mergeComponentModel(it, componentModel)
        } ?: componentModel

        recycledComponentModel = newComponentModel

        view.configureAttributes(newComponentModel.attributes)
    }
}
