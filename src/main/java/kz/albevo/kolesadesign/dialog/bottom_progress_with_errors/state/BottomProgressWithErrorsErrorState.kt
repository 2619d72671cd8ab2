/*
 * Error screen state. It adds an error layout to the container once, and on each show fills the
 * title, body, close icon and two optional buttons from the manager's current Error data. Moving
 * on hides the view. The manager sets the button actions into fields before each switch to this
 * state, and the button listeners read those fields at click time. Clicks on the close icon go out
 * through the nested OnClickListener passed in by the manager.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.BottomProgressWithErrorsDialogData
import kz.albevo.kolesadesign.utils.setTextAndVisibility
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

internal class BottomProgressWithErrorsErrorState(
        containerView: ViewGroup,
        private val directorState: BottomProgressWithErrorsStateManager,
        private val clickListener: OnClickListener
) : BottomProgressWithErrorsState, View.OnClickListener {

    /**
     * The accent button's listener reads this at click time, so replacing it takes effect without
     * rebinding. clear resets it to null, after which clicks do nothing.
     */
    private var accentButtonClickAction: (() -> Unit)? = null
    private var regularButtonClickAction: (() -> Unit)? = null

    private val errorView = containerView.inflate(R.layout.dialog_bottom_progress_with_errors_error)
    private val titleTextView = errorView.findViewById<TextView>(R.id.dialog_bottom_progress_with_errors_error_title)
    private val bodyTextView = errorView.findViewById<TextView>(R.id.dialog_bottom_progress_with_errors_error_text)
    private val closeButton = errorView.findViewById<ImageView>(R.id.dialog_bottom_progress_with_errors_error_close)
    private val accentButton = errorView.findViewById<Button>(R.id.dialog_bottom_progress_with_errors_error_accent_button)
    private val regularButton = errorView.findViewById<Button>(R.id.dialog_bottom_progress_with_errors_error_regular_button)

    /**
     * The view comes from the property initializers above and is added to the container here, once
     * per instance. Later state switches only change its visibility.
     */
    init {
        containerView.addView(errorView)
        closeButton.setOnClickListener(this)
    }

    // region OnClickListener

    interface OnClickListener {
        fun onCloseClicked()
    }

    /**
     * Only the close icon registers this object as its listener, so any other id matches no branch
     * and is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            closeButton.id -> onCloseClicked()
        }
    }

    // endregion

    // region BottomProgressWithErrorsState

    override fun show() {
        // The cast throws ClassCastException unless the manager stored Error data, so this state
        // must be shown only after showState with Error.
        val errorData = directorState.getStateData() as BottomProgressWithErrorsDialogData.Error

        titleTextView.text = errorData.title
        bodyTextView.setTextAndVisibility(errorData.body)
        setCloseButtonVisibility(errorData.shouldShowCloseOnError)
        setAccentButtonVisibility(errorData.accentButtonText)
        setRegularButtonVisibility(errorData.regularButtonText)
        errorView.show()
    }

    /**
     * Hides this view first. setState must come before the manager's show, because show dispatches
     * to whichever state is current at that moment.
     */
    override fun goNextState(state: BottomProgressWithErrorsState) {
        errorView.gone()
        directorState.setState(state)
        directorState.show()
    }

    override fun clear() {
        accentButtonClickAction = null
        regularButtonClickAction = null
    }

    override fun setAccentButton(buttonClickAction: (() -> Unit)?) {
        accentButtonClickAction = buttonClickAction
    }

    override fun setRegularButton(buttonClickAction: (() -> Unit)?) {
        regularButtonClickAction = buttonClickAction
    }

    // endregion

    private fun onCloseClicked() {
        clickListener.onCloseClicked()
    }

    private fun setCloseButtonVisibility(shouldShow: Boolean) {
        if (shouldShow) {
            closeButton.show()
        } else {
            closeButton.hide()
        }
    }

    /**
     * Empty text means no button: it is set gone and its listener removed. Otherwise, for example
     * with text "Retry", the text is set and a click calls accentButtonClickAction only if it is
     * non-null.
     */
    private fun setAccentButtonVisibility(buttonText: String) {
        when {
            buttonText.isNotEmpty() -> {
                accentButton.text = buttonText
                accentButton.setOnClickListener { accentButtonClickAction?.invoke() }
                accentButton.show()
            }
            else -> {
                accentButton.gone()
                accentButton.setOnClickListener(null)
            }
        }
    }

    /**
     * Same rule as the accent button, applied to the regular button and regularButtonClickAction.
     */
    private fun setRegularButtonVisibility(buttonText: String) {
        if (buttonText.isNotEmpty()) {
            regularButton.text = buttonText
            regularButton.setOnClickListener { regularButtonClickAction?.invoke() }
            regularButton.show()
        } else {
            regularButton.gone()
            regularButton.setOnClickListener(null)
        }
    }
}
