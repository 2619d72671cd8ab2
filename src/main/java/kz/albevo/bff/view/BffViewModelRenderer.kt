/*
 * Contract for turning a screen model into views inside a layout's containers, with the action
 * performer and lifecycle supplied by the caller.
 */
package kz.albevo.bff.view

import androidx.lifecycle.LifecycleOwner

import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.ui.BffViewModelLayout

interface BffViewModelRenderer {
    fun renderViewModel(
        viewModel: BffViewModel,
        bffContainerView: BffViewModelLayout,
        bffActionPerformer: BffActionPerformer,
        lifecycleOwner: LifecycleOwner,
        animated: Boolean,
        addHeaderMargin: Boolean
    )
}
