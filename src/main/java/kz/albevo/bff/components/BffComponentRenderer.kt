/*
 * Renders a component model into a parent view group, given an action performer and lifecycle
 * owner, and returns the built component.
 */
package kz.albevo.bff.components

import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import kz.albevo.bff.actions.BffActionPerformer

interface BffComponentRenderer {
    fun renderComponent(
        componentModel: BffComponentModel,
        parentViewGroup: ViewGroup,
        bffActionPerformer: BffActionPerformer,
        lifecycleOwner: LifecycleOwner,
        componentIndex: Int = DEFAULT_INITIAL_INDEX
    ) : BffComponent
}

/**
 * Index passed to renderComponent when a caller omits componentIndex.
 */
private const val DEFAULT_INITIAL_INDEX = 1
