package kz.dalbebex.imagepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kz.dalbebex.R
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment

/**
 * Asks where to take an image from: the camera or the gallery. The choice goes to the [Callback]
 * and the sheet closes.
 */
class ImagePickerBottomSheetDialog : ExpandedBottomSheetDialogFragment() {

    /**
     * Receives the chosen source.
     */
    interface Callback {
        fun onImageSourceSelected(source: ImageSource)
    }

    /**
     * Held only in memory, so a recreated sheet reports to no one until it is set again.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_image_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.getBoolean("is_smooth_corner_theme") == true) {
            view.setBackgroundResource(R.drawable.bg_bottom_sheet_white_smooth_corners)
        }
        view.findViewById<View>(R.id.bottom_sheet_image_picker_camera).setOnClickListener {
            onSourceSelected(ImageSource.Camera)
        }
        view.findViewById<View>(R.id.bottom_sheet_image_picker_gallery).setOnClickListener {
            onSourceSelected(ImageSource.Gallery)
        }
    }

    private fun onSourceSelected(source: ImageSource) {
        callback?.onImageSourceSelected(source)
        dismiss()
    }
}
