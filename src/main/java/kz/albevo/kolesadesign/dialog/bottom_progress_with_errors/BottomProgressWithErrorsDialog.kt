/*
 * Shows a non-cancelable bottom sheet that switches between a loading state and an error state,
 * drawn by a state manager built on the inflated container. Callers use showProgress or showError,
 * which store the state and data and then either add the fragment or, once it is added, redraw it
 * at once. The first draw happens in onViewCreated, so the state must be set before then. Button
 * actions are kept in fields so each new state manager can get them again.
 */
package kz.albevo.kolesadesign.dialog.bottom_progress_with_errors

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import java.io.Serializable
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state.BottomProgressWithErrorsErrorState
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state.BottomProgressWithErrorsStateManager
import kz.albevo.kolesadesign.dialog.bottom_progress_with_errors.state.model.BottomProgressWithErrorsStateData
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.sdk.util.extension.view.setParentViewBackgroundColor

class BottomProgressWithErrorsDialog : ExpandedBottomSheetDialogFragment(),
    BottomProgressWithErrorsErrorState.OnClickListener {

    private var state: BottomProgressWithErrorsStateData? = null
    private var data: BottomProgressWithErrorsDialogData? = null
    private var stateManager: BottomProgressWithErrorsStateManager? = null
    private var accentButtonClickAction: (() -> Unit)? = null
    private var regularButtonClickAction: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.dialog_bottom_progress_with_errors_container,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the arguments hold All data, it replaces any data set by showProgress or showError
        // before the view existed.
        requireArguments().getParcelable<BottomProgressWithErrorsDialogData.All>(
            BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_DATA_KEY
        )?.also { data = it }
        view.setParentViewBackgroundColor(Color.TRANSPARENT)
        // Saved state and data, if present, win over both the arguments and earlier calls.
        savedInstanceState?.also(::restoreState)
        stateManager = BottomProgressWithErrorsStateManager(
            containerView = view as ViewGroup,
            clickListener = this
        )
        // The fragment is already added here, so this call takes the redraw path and needs both
        // state and data to be non-null.
        showDialog(fragmentManager = parentFragmentManager)
        isCancelable = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_STATE_KEY, state as Serializable?)
        outState.putParcelable(BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_DATA_KEY, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateManager?.clear()
        // Actions are dropped with the view, so a recreated view has no button actions until they
        // are set again.
        accentButtonClickAction = null
        regularButtonClickAction = null
    }

    override fun onCloseClicked() {
        // Only hides the window and the fragment stays added, so a later showProgress or showError
        // makes it visible again.
        hideDialog()
    }

    fun setAccentButton(buttonClickAction: () -> Unit) {
        accentButtonClickAction = buttonClickAction
        // Before the view exists stateManager is null, and showDialog applies the stored field
        // later.
        stateManager?.setAccentButton(buttonClickAction)
    }

    fun setRegularButton(buttonClickAction: () -> Unit) {
        regularButtonClickAction = buttonClickAction
        stateManager?.setRegularButton(buttonClickAction)
    }

    fun showProgress(
        fragmentManager: FragmentManager,
        progressData: BottomProgressWithErrorsDialogData.Progress? = null
    ) {
        state = BottomProgressWithErrorsStateData.Loading
        progressData?.also { data = it }
        showDialog(fragmentManager)
    }

    fun showError(
        fragmentManager: FragmentManager,
        errorData: BottomProgressWithErrorsDialogData.Error? = null
    ) {
        state = BottomProgressWithErrorsStateData.Error
        errorData?.also { data = it }
        showDialog(fragmentManager)
    }

    fun dismissSafely() {
        // Any exception from dismiss is discarded.
        runCatching {
            dismiss()
        }
    }

    fun hideDialog() {
        dialog?.hide()
    }

    // если диалог ещё не добавлен — добавляет его, иначе отрисовывает текущее состояние
    private fun showDialog(fragmentManager: FragmentManager) {
        if (isAdded.not()) {
            show(fragmentManager, TAG)
            return
        }
        // Throws IllegalArgumentException if the fragment was added with no state, for example
        // without going through showProgress or showError.
        require(state != null && data != null) {
            "State = ${state != null} or data = ${data != null} cannot be null"
        }
        stateManager?.setAccentButton(accentButtonClickAction)
        stateManager?.setRegularButton(regularButtonClickAction)
        stateManager?.showState(state!!, data!!)
        dialog?.show()
    }

    private fun restoreState(savedInstanceState: Bundle) {
        state = savedInstanceState.getSerializable(BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_STATE_KEY) as BottomProgressWithErrorsStateData
        data = savedInstanceState.getParcelable(BOTTOM_PROGRESS_WITH_ERRORS_DIALOG_DATA_KEY)
    }

    companion object {

        fun getExistingDialog(fragmentManager: FragmentManager): BottomProgressWithErrorsDialog? {
            // Uses the same TAG as showDialog and returns null when nothing is added under it.
            return fragmentManager.findFragmentByTag(TAG) as BottomProgressWithErrorsDialog?
        }
    }
}
