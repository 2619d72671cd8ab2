/*
 * Where the user chose to get an image from: camera or gallery.
 */
package kz.albevo.imagesourceselection.domain.model

enum class ImageSource {
    Camera,
    Gallery
}
