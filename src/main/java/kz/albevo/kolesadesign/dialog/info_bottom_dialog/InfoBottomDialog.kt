/*
 * Shows a bottom sheet with a title, description, primary button and optional secondary button,
 * all read from the fragment arguments under the INFO_* keys that InfoBottomDialogRouter fills.
 * onViewCreated binds the views first and then fills them, so initValues must run after initViews.
 * A listener set through setInfoBottomDialogActionListener receives primary clicks and every
 * dismissal. It lives only in a field of this instance.
 */
package kz.albevo.kolesadesign.dialog.info_bottom_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.sdk.util.extension.view.show

/**
 * Passed for the top, end and bottom drawables so that only the start drawable is set; 0 means no
 * drawable.
 */
private const val NO_ICON = 0

/**
 * Диалог с информацией.
 */
class InfoBottomDialog : ExpandedBottomSheetDialogFragment() {

    /**
     * When null, clicks and dismissals still close the dialog but notify no one.
     */
    private var listener: InfoBottomDialogActionListener? = null

    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var closeImageButton: ImageButton
    private lateinit var primaryButton: Button
    private lateinit var secondaryButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
        // Lets the user cancel the dialog; a cancel also ends in onDismiss.
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initValues()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs however the dialog closes: close icon, either button, or cancel.
        listener?.onDialogDismiss()
    }

    fun setInfoBottomDialogActionListener(listener: InfoBottomDialogActionListener) {
        this.listener = listener
    }

    private fun initViews(view: View) {
        titleTextView = view.findViewById(R.id.dialog_info_title_text_view)
        descriptionTextView = view.findViewById(R.id.dialog_info_description_text_view)
        closeImageButton = view.findViewById(R.id.dialog_info_close_image_button)
        primaryButton = view.findViewById(R.id.dialog_info_primary_button)
        secondaryButton = view.findViewById(R.id.dialog_info_secondary_button)

        closeImageButton.setOnClickListener {
            dismiss()
        }

        primaryButton.setOnClickListener {
            // Notifies before dismissing, so the listener gets the primary click first and
            // onDialogDismiss afterwards.
            listener?.onInfoBottomDialogPrimaryButtonClick()
            dismiss()
        }

        secondaryButton.setOnClickListener {
            // The secondary button only closes the dialog. The listener learns of it only through
            // onDismiss.
            dismiss()
        }
    }


    private fun initValues() {
        titleTextView.text = arguments?.getString(INFO_TITLE_KEY)
        descriptionTextView.text = arguments?.getString(INFO_DESCRIPTION_KEY)
        primaryButton.text = arguments?.getString(INFO_PRIMARY_BUTTON_TEXT_KEY)
        // The secondary button is shown only when a text was passed. Otherwise it keeps the
        // layout's own visibility.
        arguments?.getString(INFO_SECONDARY_BUTTON_TEXT_KEY)?.let {
            secondaryButton.show()
            secondaryButton.text = it
        }
        // getInt returns 0 when the key is absent, so this runs whenever arguments exist. For
        // example, with no drawable passed, 0 reaches setTitleDrawableStart and no start icon is
        // set.
        arguments?.getInt(INFO_TITLE_DRAWABLE_KEY)?.let(::setTitleDrawableStart)
    }

    private fun setTitleDrawableStart(@DrawableRes drawableRes: Int) {
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, NO_ICON, NO_ICON, NO_ICON)
    }

}
