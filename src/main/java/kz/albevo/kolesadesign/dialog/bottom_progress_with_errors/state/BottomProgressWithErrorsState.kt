/*
 * Contract shared by the empty, progress and error screens that the manager switches between and
 * shows.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state

internal interface BottomProgressWithErrorsState {
    fun show()
    fun goNextState(state: BottomProgressWithErrorsState)
    fun clear()
    fun setAccentButton(buttonClickAction: (() -> Unit)?)
    fun setRegularButton(buttonClickAction: (() -> Unit)?)
}
