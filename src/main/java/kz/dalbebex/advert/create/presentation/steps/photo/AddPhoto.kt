/*
 * Single shared list element that marks the slot for adding a photo.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

internal object AddPhoto : PhotoElement()
