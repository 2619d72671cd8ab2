/*
 * Builds the photo viewer dialog, packing the photo URL and button text into its arguments under
 * the keys the fragment reads back.
 */
package kz.albevo.photopicker.photoviewer.presentation

import android.os.Bundle
import androidx.fragment.app.DialogFragment

private const val EMPTY_STRING = ""

internal const val PHOTO_URL_KEY = "photo_url"

internal const val BUTTON_TEXT_KEY = "button_text"

class PhotoViewerRouter {

    /**
     * The default empty button text leaves the viewer without an active button.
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
