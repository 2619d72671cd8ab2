package kz.albevo.photopicker.photoviewer.presentation

import android.os.Bundle
import androidx.fragment.app.DialogFragment

class PhotoViewerRouter {

    /**
     * An empty buttonText means the viewer shows no action button.
     */
    fun createFragment(url: String, buttonText: String = ""): DialogFragment {
        return PhotoViewerFragment().also {
            it.arguments = Bundle().apply {
                putString(PHOTO_URL_KEY, url)
                putString(BUTTON_TEXT_KEY, buttonText)
            }
        }
    }

}
