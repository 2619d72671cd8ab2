/*
 * Progress screen state. It adds a progress layout to the container once and, on each show, sets
 * its text from the manager's current Progress data. Moving on hides the view and hands control
 * back to the manager. It has no buttons, so clear and the button setters do nothing.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state

import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.BottomProgressWithErrorsDialogData
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

internal class BottomProgressWithErrorsProgressState(
        containerView: ViewGroup,
        private val directorState: BottomProgressWithErrorsStateManager
) : BottomProgressWithErrorsState {

    private val progressView = containerView.inflate(R.layout.dialog_bottom_progress_with_errors_progress)
    private val progressTextView = progressView.findViewById<TextView>(R.id.dialog_bottom_progress_with_errors_progress_text)

    init {
        containerView.addView(progressView)
    }

    override fun show() {
        // The cast throws ClassCastException unless the stored data is Progress. Showing loading
        // while already loading refreshes the text, because goNextState hides this view and then
        // shows it again.
        val progressData = directorState.getStateData() as BottomProgressWithErrorsDialogData.Progress

        progressTextView.text = progressData.text
        progressView.show()
    }

    override fun goNextState(state: BottomProgressWithErrorsState) {
        progressView.gone()
        directorState.setState(state)
        directorState.show()
    }

    override fun clear() = Unit

    override fun setAccentButton(buttonClickAction: (() -> Unit)?) = Unit

    override fun setRegularButton(buttonClickAction: (() -> Unit)?) = Unit
}
