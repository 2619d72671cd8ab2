/*
 * Shows a non-cancelable bottom sheet whose title, description, button label and icon come from
 * the fragment arguments that SuccessInfoBottomDialogRouter writes under the shared key constants.
 * Clicks on the close icon and primary button go to the listener, each with the extra Parcelable
 * read from the same arguments. The listener is a plain field and is not saved in the arguments,
 * so after the fragment is recreated it stays null, and clicks do nothing until the setter is
 * called again.
 */
package kz.albevo.kolesadesign.dialog.success_bottom_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment

class SuccessBottomDialog : ExpandedBottomSheetDialogFragment() {

    private lateinit var closeImageButton: ImageButton
    private lateinit var iconImageButton: ImageView
    private lateinit var primaryButton: Button
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView

    private var listener: SuccessBottomDialogActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
        // Back presses and outside taps no longer dismiss the sheet, so closing it is left to the
        // listener callbacks.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_success_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initValues()
    }

    fun setSuccessInfoBottomDialogActionListener(listener: SuccessBottomDialogActionListener) {
        this.listener = listener
    }

    private fun initViews(view: View) {
        closeImageButton = view.findViewById(R.id.dialog_success_info_close_image_button)
        iconImageButton = view.findViewById(R.id.dialog_success_info_icon_image_view)
        primaryButton = view.findViewById(R.id.dialog_success_info_primary_button)
        titleTextView = view.findViewById(R.id.dialog_success_info_title_text_view)
        descriptionTextView = view.findViewById(R.id.dialog_success_info_description_text_view)

        closeImageButton.setOnClickListener {
            // The extra data is read from the arguments on each click, so it is null when the
            // router was given null or the arguments are missing.
            listener?.onSuccessBottomDialogCloseIconClick(arguments?.getParcelable(EXTRA_DATA_KEY))
        }

        primaryButton.setOnClickListener {
            listener?.onSuccessBottomDialogPrimaryButtonClick(arguments?.getParcelable(EXTRA_DATA_KEY))
        }
    }

    private fun initValues() {
        titleTextView.text = arguments?.getString(SUCCESS_INFO_TITLE_KEY)
        descriptionTextView.text = arguments?.getString(SUCCESS_INFO_DESCRIPTION_KEY)
        primaryButton.text = arguments?.getString(SUCCESS_INFO_PRIMARY_BUTTON_TEXT_KEY)
        // The return only happens when arguments is null; a missing icon key makes getInt return
        // 0, and 0 is also the router's default, which is passed to setImageResource as is.
        val iconRes = arguments?.getInt(SUCCESS_INFO_ICON_KEY) ?: return
        iconImageButton.setImageResource(iconRes)
    }
}
