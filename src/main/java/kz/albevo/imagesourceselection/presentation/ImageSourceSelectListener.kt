/*
 * Callback through which the selection dialog reports the chosen image source.
 */
package kz.albevo.imagesourceselection.presentation

import kz.albevo.imagesourceselection.domain.model.ImageSource

interface ImageSourceSelectListener {
    fun onImageSourceSelected(imageSource: ImageSource)
}
