/*
 * Initial do-nothing state of the manager: it shows no view and ignores button actions. Leaving it
 * only makes the manager's next state current and shows it.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state

internal class BottomProgressWithErrorsEmptyState(private val directorState: BottomProgressWithErrorsStateManager) :
    BottomProgressWithErrorsState {
    override fun show() {
    }

    override fun goNextState(state: BottomProgressWithErrorsState) {
        directorState.setState(state)
        directorState.show()
    }

    override fun clear() {
    }

    override fun setAccentButton(buttonClickAction: (() -> Unit)?) {
    }

    override fun setRegularButton(buttonClickAction: (() -> Unit)?) {
    }
}
