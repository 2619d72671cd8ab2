/*
 * A dialog with two buttons: the positive one only dismisses, while the negative one runs the
 * action given through setNegativeButton and then dismisses. The action lives in a field that
 * onDismiss clears, so callers must set it again before each showing.
 */
package kz.dalbebex.post.presentation.saved

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import kz.dalbebex.R


class ClosePostAdvertDialog : DialogFragment(R.layout.dialog_close_post_advert) {

    /**
     * When this is null, the negative button only dismisses the dialog.
     */
    private var negativeButtonClickAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CloseDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.dialog_close_post_advert_positive_button)
            .setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.dialog_close_post_advert_negative_button).setOnClickListener {
            negativeButtonClickAction?.invoke()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the lambda here means the dialog stops holding the caller's code once it is
        // closed.
        negativeButtonClickAction = null
    }

    fun setNegativeButton(buttonClickAction: () -> Unit) {
        negativeButtonClickAction = buttonClickAction
    }
}
