package kz.dalbebex.advert.create.presentation.steps.photo

import androidx.annotation.IntDef
import java.io.IOException

/**
 * Error codes for [PhotoSizeException]
 */
internal const val SMALL_WIDTH = 0

/**
 * Width codes are 0 and 1 and height codes 2 and 3, which is not declaration order.
 */
internal const val SMALL_HEIGHT = 2

internal const val LARGE_WIDTH = 1

internal const val LARGE_HEIGHT = 3

/**
 * Thrown when image size in pixels doesnt satisfy restriction on resolution
 *
 * @property width image width
 * @property height image height
 */
internal class PhotoSizeException(
    message: String,
    @ErrorCode val errorCode: Int,
    val width: Int,
    val height: Int,
) : IOException() {

    /**
     * flag = true lets lint accept combinations of these codes, but the values 0 to 3 are not
     * distinct bits.
     */
    @IntDef(
        flag = true,
        value = [
            SMALL_WIDTH,
            SMALL_HEIGHT,
            LARGE_WIDTH,
            LARGE_HEIGHT,
        ],
    )
    /**
     * Kept at runtime so the annotation can be read by reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ErrorCode
}
