/*
 * Switches the screen's progress state from an isLoading flag in custom data: true gives Loading
 * and false gives Done.
 */
package kz.albevo.bff.actions.defaults

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.utilities.ProgressState

private const val IS_LOADING = "isLoading"

/**
 * Default loading state
 */
class LoadingStateAction : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        // The value is turned into a string and parsed, so Boolean true or the text "true" in any
        // case means loading, and any other present value means done.
        val isLoading = context.customData?.get(IS_LOADING)?.toString()?.toBoolean() ?: return false
        val screen = context.screen ?: return false
        screen.setProgressState(getProgressState(isLoading))
        return true
    }

    private fun getProgressState(isLoading: Boolean): ProgressState {
        return if (isLoading) ProgressState.Loading else ProgressState.Done
    }
}
