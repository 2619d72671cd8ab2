/*
 * Shows one photo full screen in a frameless dialog, loading the image from the URL in its
 * arguments. A toolbar whose navigation button dismisses the dialog sits above an optional action
 * button. The URL and button text are read from the arguments each time they are accessed, so the
 * fragment must be created with both keys set, as the router does. A button click reaches the
 * parent fragment only if that fragment implements PhotoViewerCallback; otherwise the click does
 * nothing.
 */
package kz.albevo.photopicker.photoviewer.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import kz.albevo.photopicker.R
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.getStringNotNull
import kz.albevo.sdk.util.extension.view.show

internal class PhotoViewerFragment : DialogFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var imageView: ImageView
    private lateinit var button: Button

    /**
     * Read from the arguments on every access rather than cached.
     */
    private val photoUrl: String
        get() = requireArguments().getStringNotNull(PHOTO_URL_KEY)

    private val buttonText: String
        get() = requireArguments().getStringNotNull(BUTTON_TEXT_KEY)

    /**
     * Resolved again on each click, so it reflects the current parent fragment.
     */
    private val callback: PhotoViewerCallback?
        get() = parentFragment as? PhotoViewerCallback


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog and its view are built, so the full-screen style
        // takes effect.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photo_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.fragment_photo_viewer_toolbar)
        toolbar.setNavigationOnClickListener { dismiss() }
        imageView = view.findViewById(R.id.fragment_photo_viewer_image)
        ImageLoadManager
            .with(this)
            .loadViaUri(photoUrl)
            .into(imageView)
        initButtonView(view)
    }

    private fun initButtonView(view: View) {
        button = view.findViewById(R.id.fragment_photo_viewer_done)
        // With empty text the click listener is never set and show() is not called.
        if (buttonText.isNotEmpty()) {
            button.setOnClickListener {
                callback?.onPhotoViewerButtonClick(photoUrl)
            }

            button.text = buttonText
            button.show()
        }
    }
}
