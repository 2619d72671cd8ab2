/*
 * Switches a container between the empty, progress and error screens. showState picks the data for
 * the requested screen, creates that screen on first use and asks the current screen to hand over.
 * The outgoing screen hides itself, makes the new one current and calls show, which reads the data
 * back through getStateData. Button actions are kept here as well as in the error screen, so they
 * apply even before that screen exists and after clear.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state

import android.view.ViewGroup
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.BottomProgressWithErrorsDialogData
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state.model.BottomProgressWithErrorsStateData

internal class BottomProgressWithErrorsStateManager(
        private val containerView: ViewGroup,
        private val clickListener: BottomProgressWithErrorsErrorState.OnClickListener
) {

    /**
     * Starts as the empty state, whose show does nothing, so calling show before any showState
     * never reads the uninitialized stateData.
     */
    private var currentState: BottomProgressWithErrorsState = BottomProgressWithErrorsEmptyState(this)
    private lateinit var stateData: BottomProgressWithErrorsDialogData

    private var accentButtonClickAction: (() -> Unit)? = null
    private var regularButtonClickAction: (() -> Unit)? = null

    /**
     * Each is created once and then reused, so each layout is added to the container only the
     * first time.
     */
    private var loadingState: BottomProgressWithErrorsState? = null
    private var errorState: BottomProgressWithErrorsState? = null

    fun show() {
        currentState.show()
    }

    fun goNextState(state: BottomProgressWithErrorsState) {
        currentState.goNextState(state)
    }

    fun setState(state: BottomProgressWithErrorsState) {
        currentState = state
    }

    fun showState(state: BottomProgressWithErrorsStateData, data: BottomProgressWithErrorsDialogData) {
        // Stored before the switch because the new state's show reads it. For example,
        // showState(Error, All) stores data.errorData.
        stateData = getStateData(state, data)

        when (state) {
            BottomProgressWithErrorsStateData.Loading -> {
                if (loadingState == null) {
                    loadingState = BottomProgressWithErrorsProgressState(containerView, this)
                }
                loadingState?.let(currentState::goNextState)
            }
            BottomProgressWithErrorsStateData.Error -> {
                if (errorState == null) {
                    errorState = BottomProgressWithErrorsErrorState(containerView, this, clickListener)
                }
                // Reapplies the actions stored here, which restores them after clear has nulled
                // them inside the error state.
                errorState?.setAccentButton(accentButtonClickAction)
                errorState?.setRegularButton(regularButtonClickAction)
                errorState?.let(currentState::goNextState)
            }
        }
    }

    fun getStateData(): BottomProgressWithErrorsDialogData {
        return stateData
    }

    fun setAccentButton(buttonClickAction: (() -> Unit)?) {
        accentButtonClickAction = buttonClickAction
        errorState?.setAccentButton(buttonClickAction)
    }

    fun setRegularButton(buttonClickAction: (() -> Unit)?) {
        regularButtonClickAction = buttonClickAction
        errorState?.setRegularButton(buttonClickAction)
    }

    fun clear() {
        errorState?.clear()
    }

    private fun getStateData(
            state: BottomProgressWithErrorsStateData,
            data: BottomProgressWithErrorsDialogData
    ): BottomProgressWithErrorsDialogData {
        // Non-All data is used as is, whatever the requested state. All is split by the requested
        // state.
        return if (data is BottomProgressWithErrorsDialogData.All) {
            getStateData(state, data)
        } else {
            data
        }
    }

    private fun getStateData(
            state: BottomProgressWithErrorsStateData,
            data: BottomProgressWithErrorsDialogData.All
    ): BottomProgressWithErrorsDialogData {
        return when (state) {
            BottomProgressWithErrorsStateData.Loading -> data.progressData
            BottomProgressWithErrorsStateData.Error -> data.errorData
        }
    }
}
