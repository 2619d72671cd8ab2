/*
 * Shows a dialog with a title, body text, two vertically stacked buttons, a close control, a
 * progress bar and a slot for a view supplied by the caller. The texts come from the fragment
 * arguments and are read in onViewCreated. Click actions and the child view are held in fields and
 * can be set before or after the dialog is shown. A click runs its stored action and then
 * dismisses the dialog. onDismiss puts every action back to the no-op and detaches the child view,
 * so callers must set them again before the dialog is shown again.
 */
package kz.albevo.kolesadesign.dialog.vertical_buttons_custom_view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

class VerticalButtonsWithViewDialog : DialogFragment(), View.OnClickListener {

    /**
     * One shared no-op lambda. The actions start as this value so onClick can invoke them without
     * a null check, and onDismiss resets them to it.
     */
    private val emptyAction = {}
    private var positiveButtonClickAction: () -> Unit = emptyAction
    private var negativeButtonClickAction: () -> Unit = emptyAction
    private var closeButtonClickAction: () -> Unit = emptyAction
    /**
     * Holds a view set before the layout exists so that onViewCreated can add it. It is cleared on
     * dismiss.
     */
    private var childView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ConfirmDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_vertical_buttons_with_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTextView = view.findViewById(R.id.dialog_vertical_buttons_with_view_title)
        textTextView = view.findViewById(R.id.dialog_vertical_buttons_with_view_text)
        positiveButton = view.findViewById(R.id.dialog_vertical_buttons_with_view_positive_button)
        negativeButton = view.findViewById(R.id.dialog_vertical_buttons_with_view_negative_button)
        contentView = view.findViewById(R.id.dialog_vertical_buttons_with_view_content)
        closeView = view.findViewById(R.id.dialog_vertical_buttons_with_view_close)
        progressBar = view.findViewById(R.id.dialog_vertical_buttons_with_view_progress_bar)
        // The router fills these arguments. A missing key or missing arguments give null, which
        // leaves the view with no text.
        titleTextView.text = arguments?.getString(TITLE_KEY)
        positiveButton.text = arguments?.getString(POSITIVE_BUTTON_KEY)
        negativeButton.text = arguments?.getString(NEGATIVE_BUTTON_KEY)
        textTextView.text = arguments?.getString(TEXT_KEY)
        positiveButton.setOnClickListener(this)
        negativeButton.setOnClickListener(this)
        closeView.setOnClickListener(this)
        // Adds a child view that was set through setContentView before the layout was inflated.
        childView?.let { contentView.addView(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        positiveButtonClickAction = emptyAction
        negativeButtonClickAction = emptyAction
        closeButtonClickAction = emptyAction
        // A view can have only one parent. Detaching the child here lets the same view be passed
        // to setContentView again later.
        contentView.removeAllViews()
        childView = null
    }

    override fun onClick(view: View?) {
        // Matches the clicked view's id against the ids of the bound controls. Each action runs
        // before dismiss(), so the reset in onDismiss cannot replace it first.
        when (view?.id) {
            positiveButton.id -> {
                positiveButtonClickAction.invoke()
                dismiss()
            }
            negativeButton.id -> {
                negativeButtonClickAction.invoke()
                dismiss()
            }
            closeView.id -> {
                closeButtonClickAction.invoke()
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

    fun setCloseButton(buttonClickAction: () -> Unit) {
        closeButtonClickAction = buttonClickAction
    }

    /**
     * Calling this again while the dialog is shown adds a second child instead of replacing the
     * first. Only the latest view is kept in childView.
     */
    fun setContentView(view: View) {
        childView = view
        // Before the layout exists the view is added later in onViewCreated
        if (this::contentView.isInitialized) {
            contentView.addView(view)
        }
    }

    /**
     * progressBar is bound in onViewCreated, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    fun showProgress() {
        progressBar.show()
    }

    fun hideProgress() {
        progressBar.gone()
    }

    /**
     * All of these are bound in onViewCreated and must not be read before it runs.
     */
    private lateinit var titleTextView: TextView
    private lateinit var textTextView: TextView
    private lateinit var positiveButton: Button
    private lateinit var negativeButton: Button
    private lateinit var contentView: ViewGroup
    private lateinit var closeView: View
    private lateinit var progressBar: ProgressBar
}
