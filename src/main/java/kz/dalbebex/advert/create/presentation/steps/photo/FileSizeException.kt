package kz.dalbebex.advert.create.presentation.steps.photo

import java.io.IOException

/**
 * Thrown when image file size doesnt satisfy restriction on maximum size
 *
 * @property size Size of a file that triggered an exception
 */
class FileSizeException(message: String, val size: Float) : IOException()
