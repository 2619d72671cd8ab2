/*
 * Renders BFF view models with the default renderer and adds one extra step for
 * CoordinatorViewModelLayout containers.
 */
package kz.dalbebex.bff

import androidx.lifecycle.LifecycleOwner
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.ui.BffViewModelLayout
import kz.albevo.bff.view.BffToolbarAttacher
import kz.albevo.bff.view.BffViewModel
import kz.albevo.bff.view.source.DefaultBffViewModelRenderer

class DalbebexBffViewModelRenderer(
    toolbarAttacher: BffToolbarAttacher,
    bffComponentRenderer: BffComponentRenderer
) : DefaultBffViewModelRenderer(
    toolbarAttacher = toolbarAttacher,
    bffComponentRenderer = bffComponentRenderer
) {

    override fun renderViewModel(
        viewModel: BffViewModel,
        bffContainerView: BffViewModelLayout,
        bffActionPerformer: BffActionPerformer,
        lifecycleOwner: LifecycleOwner,
        animated: Boolean,
        addHeaderMargin: Boolean
    ) {
        super.renderViewModel(
            viewModel,
            bffContainerView,
            bffActionPerformer,
            lifecycleOwner,
            animated,
            addHeaderMargin
        )
        // Only the coordinator container schedules a padding reset. It is scheduled after the
        // default rendering has run, so it applies to the layout that rendering produces. Other
        // BffViewModelLayout implementations stay as the default renderer leaves them.
        if (bffContainerView is CoordinatorViewModelLayout) {
            bffContainerView.postResetPadding()
        }
    }

}
