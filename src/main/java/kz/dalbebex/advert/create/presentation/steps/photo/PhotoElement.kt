package kz.dalbebex.advert.create.presentation.steps.photo

/**
 * Base Photo class for [Photo]
 */
sealed class PhotoElement
