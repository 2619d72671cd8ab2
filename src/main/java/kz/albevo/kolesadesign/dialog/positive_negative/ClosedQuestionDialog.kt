/*
 * Bottom sheet that asks a yes/no question. The title and button labels come from arguments set by
 * the router, while the two outcome callbacks are set on the instance afterwards. One click
 * listener serves the close icon and both buttons and routes each click by view id. Either button
 * runs its callback and then dismisses. The close icon only dismisses, and every dismissal resets
 * both callbacks to no-ops.
 */
package kz.albevo.kolesadesign.dialog.positive_negative

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.albevo.kolesadesign.R

class ClosedQuestionDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * A shared no-op for both callbacks, so a button with no callback set just dismisses.
     */
    private val emptyAction = {}

    private var positiveButtonClickAction: () -> Unit = emptyAction
    private var negativeButtonClickAction: () -> Unit = emptyAction

    private lateinit var closeIcon: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_closed_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeIcon = view.findViewById(R.id.dialog_closed_question_close_icon)
        titleTextView = view.findViewById(R.id.dialog_closed_question_title)
        positiveButton = view.findViewById(R.id.dialog_closed_question_positive_button)
        negativeButton = view.findViewById(R.id.dialog_closed_question_negative_button)

        titleTextView.text = arguments?.getString(TITLE_KEY)
        positiveButton.text = arguments?.getString(POSITIVE_BUTTON_KEY)
        negativeButton.text = arguments?.getString(NEGATIVE_BUTTON_KEY)

        closeIcon.setOnClickListener(this)
        positiveButton.setOnClickListener(this)
        negativeButton.setOnClickListener(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // onDismiss runs for every dismissal, including the close icon and outside taps, so
        // callbacks are cleared after each showing.
        super.onDismiss(dialog)
        positiveButtonClickAction = emptyAction
        negativeButtonClickAction = emptyAction
    }

    override fun onClick(view: View?) {
        // A null view or any other id matches no branch and does nothing.
        when (view?.id) {
            R.id.dialog_closed_question_close_icon -> {
                dismiss()
            }

            R.id.dialog_closed_question_positive_button -> {
                // The callback runs first and dismiss follows, and dismiss then resets both
                // callbacks through onDismiss.
                positiveButtonClickAction()
                dismiss()
            }

            R.id.dialog_closed_question_negative_button -> {
                negativeButtonClickAction()
                dismiss()
            }
        }
    }

    /**
     * The callback is stored on the instance, not in arguments, so it must be set again after each
     * dismissal.
     */
    fun setPositiveButton(buttonClickAction: () -> Unit) {
        positiveButtonClickAction = buttonClickAction
    }

    fun setNegativeButton(buttonClickAction: () -> Unit) {
        negativeButtonClickAction = buttonClickAction
    }
}
