/*
 * Shows a bottom sheet with a title, a description, an action button and a close button, all
 * filled from the argument bundle under the three keys ActionDialogRouter writes. The caller
 * attaches the action button's handler through setActionButtonListener, and the close button only
 * dismisses the sheet.
 */
package kz.dalbebex.ui.dialog.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.dalbebex.R

class ActionDialogFragment : ExpandedBottomSheetDialogFragment() {

    private lateinit var closeImageButton: ImageButton

    private lateinit var actionButton: Button

    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView

    private var actionButtonClickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.dialog_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // This must run after initViews, since it writes into the lateinit views that initViews
        // assigns.
        initValues()
    }

    fun setActionButtonListener(actionButtonCallback: View.OnClickListener) {
        // The listener is kept only in this field and the button reads it at click time, so it can
        // be set before or after the view exists.
        actionButtonClickListener = actionButtonCallback
    }

    private fun initViews(view: View) {
        closeImageButton = view.findViewById(R.id.dialog_action_close_image_button)
        actionButton = view.findViewById(R.id.dialog_action_button)
        // While no listener is set, a tap does nothing.
        actionButton.setOnClickListener { actionButtonClickListener?.onClick(it) }
        titleTextView = view.findViewById(R.id.dialog_action_title)
        descriptionTextView = view.findViewById(R.id.dialog_action_description)

        closeImageButton.setOnClickListener { dismiss() }
    }

    private fun initValues() {
        // requireArguments throws if the fragment has no bundle, and a missing key gives null from
        // getString.
        titleTextView.text = requireArguments().getString(ARG_ACTION_DIALOG_TITLE)
        descriptionTextView.text = requireArguments().getString(ARG_ACTION_DIALOG_DESCRIPTION)
        actionButton.text = requireArguments().getString(ARG_ACTION_DIALOG_BUTTON_TITLE)
    }
}
