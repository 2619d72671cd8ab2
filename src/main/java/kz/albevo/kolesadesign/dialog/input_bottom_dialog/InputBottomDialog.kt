/*
 * Bottom sheet with a title, one text field and a progress button that passes the typed text to a
 * callback supplied by the caller. In onViewCreated, the arguments set by the router fill the
 * title, hint and button text. While handling the callback, the caller can switch setLoading on
 * and off and report failures with showError. Editing the field clears any error shown, and
 * dismissing the sheet resets the callback to a no-op.
 */
package kz.albevo.kolesadesign.dialog.input_bottom_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.buttons.ProgressButton
import kz.albevo.kolesadesign.dialog.input_bottom_dialog.model.InputBottomDialogData
import kz.albevo.kolesadesign.input.InputView
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.sdk.util.extension.view.placeCursorToEnd
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.showKeyboard

class InputBottomDialog : ExpandedBottomSheetDialogFragment() {

    private lateinit var titleView: TextView
    private lateinit var closeView: View
    private lateinit var inputView: InputView
    private lateinit var button: ProgressButton

    /**
     * A shared no-op that serves as the starting callback and as the value restored on dismiss, so
     * a click with no callback set does nothing.
     */
    private val emptyAction: (String) -> Unit = {}

    private var buttonClickAction: (String) -> Unit = emptyAction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.InputBottomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bottom_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // setData receives null if the dialog was built without arguments, for example when the
        // router was not used.
        setData(arguments?.getParcelable(INPUT_BOTTOM_DIALOG_DATA_KEY))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, so coming back to the screen calls the
        // keyboard and cursor helpers again.
        inputView.editText.showKeyboard()
        inputView.editText.placeCursorToEnd()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releases the caller's callback. A new one must be set before this instance is shown
        // again.
        buttonClickAction = emptyAction
    }

    fun setButtonAction(buttonAction: (String) -> Unit) {
        buttonClickAction = buttonAction
    }

    fun setLoading(isLoading: Boolean) {
        // While loading, turning off cancel keeps back presses and outside taps from dismissing
        // the sheet, and the close view is disabled too.
        isCancelable = !isLoading
        if (isLoading) {
            button.showProgress()
            closeView.isEnabled = false
        } else {
            button.stopProgress()
            closeView.isEnabled = true
        }
    }

    private fun initViews(view: View) {
        titleView = view.findViewById(R.id.dialog_bottom_input_title)
        closeView = view.findViewById(R.id.dialog_bottom_input_close)
        inputView = view.findViewById(R.id.dialog_bottom_input_edit)
        button = view.findViewById(R.id.dialog_bottom_input_button)

        inputView.shouldShowTextErrors = true

        closeView.setOnClickListener {
            dismiss()
        }

        button.setOnClickListener {
            // The text is read at click time, so the callback gets exactly what is typed,
            // including an empty string.
            buttonClickAction(inputView.editText.text.toString())
        }

        inputView.editText.setOnTextChanged {
            // Any edit removes an error set through showError.
            inputView.clearError()
        }
    }

    private fun setData(data: InputBottomDialogData?) {
        titleView.text = data?.title
        inputView.editText.hint = data?.hint
        button.setText(data?.buttonText)
    }

    /**
     * Like setLoading, this touches lateinit views, so calling it before onViewCreated throws.
     */
    fun showError(errorText: String) {
        inputView.setError(errorText)
    }

}
