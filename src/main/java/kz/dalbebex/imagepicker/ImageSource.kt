/*
 * Names where a picked image comes from: the camera or the gallery.
 */
package kz.dalbebex.imagepicker

enum class ImageSource {
    Camera,
    Gallery
}
