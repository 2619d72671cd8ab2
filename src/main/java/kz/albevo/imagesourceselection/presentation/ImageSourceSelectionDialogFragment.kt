/*
 * Shows a bottom-sheet dialog that lets the user take a picture or pick one from the gallery, and
 * reports the choice through imageSelectOptionsClickListener. onCreateDialog supplies an
 * ExpandedBottomSheetDialog and onCreateView inflates the layout. onViewCreated then wires the two
 * option rows and the close icon.
 */
package kz.albevo.imagesourceselection.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import kz.albevo.imagesourceselection.domain.model.ImageSource
import kz.albevo.message.R
import kz.albevo.message.common.presentation.ExpandedBottomSheetDialog

class ImageSourceSelectionDialogFragment : AppCompatDialogFragment() {

    /**
     * Set by the caller. While it is null, taps on either option do nothing.
     */
    var imageSelectOptionsClickListener: ImageSourceSelectListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_image_source_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTakeAPicture: View = view.findViewById(R.id.fragment_dialog_image_source_selection_take_a_picture)
        val tvChooseFromGallery: View = view.findViewById(R.id.fragment_dialog_image_source_selection_choose_from_gallery)
        val ivClose: View = view.findViewById(R.id.fragment_dialog_image_source_selection_close_icon)

        // Choosing an option only notifies the listener, and the dialog stays open unless
        // something else dismisses it, such as the close icon.
        tvTakeAPicture.setOnClickListener {
            imageSelectOptionsClickListener?.onImageSourceSelected(ImageSource.Camera)
        }

        tvChooseFromGallery.setOnClickListener {
            imageSelectOptionsClickListener?.onImageSourceSelected(ImageSource.Gallery)
        }

        ivClose.setOnClickListener { dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if called while the fragment has no context.
        val context = context ?: throw IllegalStateException("Context is null")

        return ExpandedBottomSheetDialog(context, theme).apply {
            // By the time the dialog shows, the fragment's root view is in the dialog, so its
            // parent receives the rounded white background. If there is no parent, or it is not a
            // ViewGroup, the background is left unchanged.
            setOnShowListener {
                val parentView = view?.parent
                val bottomSheetInternal: ViewGroup? = if (parentView is ViewGroup) parentView else null

                bottomSheetInternal?.setBackgroundResource(R.drawable.bg_bottom_sheet_white_smooth_corners)
            }
        }
    }
}
