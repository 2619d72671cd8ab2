/*
 * Creates a fresh selection dialog on each call; callers attach the listener themselves.
 */
package kz.albevo.imagesourceselection.presentation

class ImageSourceSelectionRouter {

    fun createInstance(): ImageSourceSelectionDialogFragment {
        return ImageSourceSelectionDialogFragment()
    }
}
