/*
 * Provides a ConstraintLayout group whose members are listed by tag in the referenced_ids
 * attribute. Those tags are resolved to view ids inside the parent passed to loadView. Each model
 * is merged into the previously kept one before attributes and members are applied.
 */
package kz.albevo.bff.components.defaults

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.ui.configureAttributes
import kz.albevo.bff.utilities.mergeComponentModel

internal class ConstraintGroupComponent : BffComponent {

    override lateinit var view: View

    private lateinit var parent: ViewGroup

    private var recycledComponentModel: BffComponentModel? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        val groupView = Group(context).also {
            it.layoutParams = ConstraintLayout.LayoutParams(
                DEFAULT_CONSTRAINT_GROUP_SIZE,
                DEFAULT_CONSTRAINT_GROUP_SIZE
            )
        }
        view = groupView
        parent = parentView
    }

    override fun configureViewWithModel(componentModel: BffComponentModel) {
        val updatedComponentModel = recycledComponentModel?.let {
            mergeComponentModel(it, componentModel)
        } ?: componentModel

        recycledComponentModel = updatedComponentModel

        view.configureAttributes(updatedComponentModel.attributes)
        (view as Group).referencedIds = updatedComponentModel.attributes.getReferenceIdsOrNull() ?: return
    }

    private fun Map<String, Any?>.getReferenceIdsOrNull(): IntArray? {
        val referencedIds = this[REFERENCED_IDS] as? List<String> ?: return null
        return getViewIds(referencedIds).toIntArray()
    }

    private fun getViewIds(referencedIds: List<String>): List<Int> {
        // Tags with no matching view under the parent are dropped. For example, tags a and b where
        // only a is found give a single id. Member views must therefore be in the parent before
        // this component is configured.
        return referencedIds.mapNotNull { parent.findViewWithTag<View>(it)?.id }
    }
}

private const val REFERENCED_IDS = "referenced_ids"

private const val DEFAULT_CONSTRAINT_GROUP_SIZE = 1
