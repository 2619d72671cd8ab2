/*
 * A confirmation dialog with a title, optional text and two stacked buttons. The texts come from
 * arguments set by VerticalButtonsDialogRouter, while the click actions are set through
 * setPositiveButton and setNegativeButton. onClick runs the matching action and then dismisses,
 * and onDismiss resets both actions to a no-op.
 */
package kz.albevo.kolesadesign.dialog.vertical_buttons

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import kz.albevo.kolesadesign.R

class VerticalButtonsDialog : DialogFragment(), View.OnClickListener {

    private lateinit var titleTextView: TextView
    private lateinit var textTextView: TextView
    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button
    /**
     * This shared no-op lets unset or cleared actions be called without null checks; the actions
     * live only in fields, so a recreated dialog has none.
     */
    private val emptyAction: () -> Unit = {}
    private var positiveButtonClickAction: () -> Unit = emptyAction
    private var negativeButtonClickAction: () -> Unit = emptyAction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.ConfirmDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_vertical_buttons, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleTextView = view.findViewById(R.id.dialog_vertical_buttons_title)
        textTextView = view.findViewById(R.id.dialog_vertical_buttons_text)
        positiveButton = view.findViewById(R.id.dialog_vertical_buttons_positive_button)
        negativeButton = view.findViewById(R.id.dialog_vertical_buttons_negative_button)

        titleTextView.text = arguments?.getString(TITLE_KEY)
        textTextView.text = arguments?.getString(TEXT_KEY)
        positiveButton.text = arguments?.getString(POSITIVE_BUTTON_KEY)
        negativeButton.text = arguments?.getString(NEGATIVE_BUTTON_KEY)

        positiveButton.setOnClickListener(this)
        negativeButton.setOnClickListener(this)

        // The text is hidden when it is absent or empty, as with the router's default; a null
        // string leaves the TextView empty.
        textTextView.visibility = if (textTextView.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the actions here means a reshown instance fires nothing until the setters are
        // called again.
        positiveButtonClickAction = emptyAction
        negativeButtonClickAction = emptyAction
    }

    override fun onClick(view: View?) {
        // Buttons are matched by id because one listener serves both of them; each action runs
        // first, and then the dialog is dismissed.
        when (view?.id) {
            positiveButton.id -> {
                positiveButtonClickAction()
                dismiss()
            }

            negativeButton.id -> {
                negativeButtonClickAction()
                dismiss()
            }
        }
    }

    fun setPositiveButton(buttonClickAction: () -> Unit) {
        positiveButtonClickAction = buttonClickAction
    }

    fun setNegativeButton(buttonClickAction: () -> Unit) {
        negativeButtonClickAction = buttonClickAction
    }
}
