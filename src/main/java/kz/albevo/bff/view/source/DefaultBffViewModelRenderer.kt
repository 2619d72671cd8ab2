/*
 * Renders a screen model by asking the component renderer for each model's component and appending
 * that component's view to the matching container. The header comes first, then the body models in
 * list order, then the overlays. Any component that holds a toolbar has that toolbar passed to the
 * attacher before its view is added.
 */
package kz.albevo.bff.view.source

import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.ui.BffViewModelLayout
import kz.albevo.bff.view.BffToolbarAttacher
import kz.albevo.bff.view.BffToolbarHolder
import kz.albevo.bff.view.BffViewModel
import kz.albevo.bff.view.BffViewModelRenderer

open class DefaultBffViewModelRenderer(
    private val toolbarAttacher: BffToolbarAttacher,
    private val bffComponentRenderer: BffComponentRenderer
) : BffViewModelRenderer {

    override fun renderViewModel(
        viewModel: BffViewModel,
        bffContainerView: BffViewModelLayout,
        bffActionPerformer: BffActionPerformer,
        lifecycleOwner: LifecycleOwner,
        animated: Boolean,
        addHeaderMargin: Boolean
    ) {
        viewModel.headerComponentModel?.let {
            setComponent(
                it,
                bffContainerView.headerContainer,
                bffActionPerformer,
                lifecycleOwner,
                1
            )
        }

        // Child indexes start at 1, so a body of three models passes 1, 2 and 3, and the header
        // always passes 1.
        viewModel.bodyComponentModels.forEachIndexed { index, componentModel ->
            setComponent(
                componentModel,
                bffContainerView.bodyContainer,
                bffActionPerformer,
                lifecycleOwner,
                index + 1
            )
        }

        viewModel.overlayComponentModels.forEachIndexed { index, componentModel ->
            setComponent(
                componentModel,
                bffContainerView.overlayContainer,
                bffActionPerformer,
                lifecycleOwner,
                index + 1
            )
        }
    }

    private fun setComponent(
        componentModel: BffComponentModel,
        parentViewGroup: ViewGroup,
        bffActionPerformer: BffActionPerformer,
        lifecycleOwner: LifecycleOwner,
        childIndex: Int
    ) {
        val component: BffComponent = bffComponentRenderer.renderComponent(
            componentModel,
            parentViewGroup,
            bffActionPerformer,
            lifecycleOwner,
            childIndex
        )

        // This check runs for every component in every container, so each toolbar holder triggers
        // its own setToolbar call.
        if (component is BffToolbarHolder) {
            toolbarAttacher.setToolbar(component.toolbar)
        }

        // addView without an index appends, so views appear in the order setComponent is called.
        parentViewGroup.addView(component.view)
    }
}
