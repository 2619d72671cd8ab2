/*
 * Maps failures to localized strings from ResourceManager along two paths. Photo errors are
 * matched by exception type, and a PhotoSizeException is further split by its errorCode. Server
 * errors go through getErrorCode, which reduces a Throwable to an int. getCreateAdvertError then
 * classifies that int as a CreateAdvertError case, and getErrorMessage picks the string for that
 * case. Any throwable without a recognised code is treated as a connection failure.
 */
package kz.dalbebex.advert.create.domain.analytics

import java.io.IOException
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.create.data.UploadAdvertException
import kz.dalbebex.advert.create.presentation.steps.photo.FileSizeException
import kz.dalbebex.advert.create.presentation.steps.photo.PhotoSizeException
import kz.dalbebex.api.exception.ResponseException
import kotlin.ranges.IntRange

/**
 * Inclusive on both ends: 500 and 511 both map to InternalError, while 512 falls to UnknownError.
 */
internal val INTERNAL_ERROR_CODE: IntRange = 500..511

/**
 * Not a server status. getErrorCode substitutes it for unrecognised throwables and for an
 * UploadAdvertException with a null errorCode, so those cases show the no-internet text.
 */
internal const val NO_CONNECTION_ERROR_CODE: Int = -1

internal const val UNABLE_TO_CREATE_ADVERT_ERROR_CODE: Int = 200

internal const val PHOTO_SIZE_ERROR_CODE: Int = 228

internal const val USER_IN_BLACK_LIST_ERROR_CODE: Int = 243

internal const val SPECIALIST_ON_REVIEW_ERROR_CODE: Int = 249

class DefaultCreateAdvertErrorProvider(
    private val resourceManager: ResourceManager
) : CreateAdvertErrorProvider {

    /**
     * Declared String? in the interface but narrowed to non-null here.
     */
    override fun getAddPhotosCommonErrorMessage(): String =
        resourceManager.getString(R.string.post_advert_photo_error_text)

    /**
     * Branches are tried top to bottom. IOException and NullPointerException share the single-path
     * message, and any other exception gets the generic unknown text.
     */
    override fun getAddPhotoErrorMessage(e: Exception): String = when (e) {
        is PhotoSizeException -> getPhotoSizeExceptionMessage(exception = e)
        is FileSizeException -> resourceManager.getString(
            R.string.fragment_advert_create_photo_error_photo_file_size_fmt,
            e.size.toString()
        )

        is IOException, is NullPointerException -> resourceManager.getString(
            R.string.fragment_advert_create_photo_error_single_path,
        )

        else -> resourceManager.getString(R.string.unknown_error)
    }

    // Error codes 0 and 2 mean the photo is too small, 1 and 3 that it is too large
    private fun getPhotoSizeExceptionMessage(exception: PhotoSizeException): String =
        when (exception.errorCode) {
            // Example: a width of 1024 and a height of 768 are formatted as "1024x768" into the
            // small-size template.
            0 -> resourceManager.getString(
                R.string.fragment_advert_create_photo_error_photo_size_small_fmt,
                "${exception.width}x${exception.height}"
            )

            1, 3 -> resourceManager.getString(
                R.string.fragment_advert_create_photo_error_photo_size_large_fmt,
                "${exception.width}x${exception.height}"
            )

            // Any code other than 0 through 3 falls to the generic photo-processing text in the
            // else branch.
            2 -> resourceManager.getString(
                R.string.fragment_advert_create_photo_error_photo_size_small_fmt,
                "${exception.width}x${exception.height}"
            )

            else -> resourceManager.getString(R.string.fragment_advert_create_photo_error_photo_process)
        }

    /**
     * Example: a ResponseException with serverStatusCode 503 yields 503, which lies in 500..511,
     * so the internal-error text is returned. An UploadAdvertException with a null errorCode
     * becomes -1 and gets the no-internet text.
     */
    override fun getErrorMessage(exception: Throwable): String {
        val createAdvertError = getCreateAdvertError(errorCode = getErrorCode(exception))
        // The when has no else branch and covers every CreateAdvertError case. Adding a case to
        // the sealed class therefore stops this from compiling until a string is chosen for it.
        return when (createAdvertError) {
            CreateAdvertError.UnableToCreateAdvertError -> {
                resourceManager.getString(R.string.fragment_advert_create_error_unable_to_create_advert)
            }

            CreateAdvertError.InternalError -> {
                resourceManager.getString(R.string.fragment_advert_create_error_internal)
            }

            // A server code of 228 on something that is not a PhotoSizeException falls back to
            // the generic photo processing text.
            CreateAdvertError.PhotoSizeError -> {
                (exception as? PhotoSizeException)?.let {
                    getPhotoSizeExceptionMessage(
                        exception = it,
                    )
                } ?: resourceManager.getString(R.string.fragment_advert_create_photo_error_photo_process)
            }

            CreateAdvertError.UserInBlackListError -> {
                resourceManager.getString(R.string.upload_service_cabinet_black_listed)
            }

            CreateAdvertError.UnknownError -> {
                resourceManager.getString(R.string.fragment_advert_create_error_undefined_server_error)
            }

            CreateAdvertError.SpecialistInReviewError -> {
                resourceManager.getString(R.string.fragment_advert_create_specialist_in_review_error)
            }

            CreateAdvertError.NoInternetError -> {
                resourceManager.getString(R.string.error_no_internet_connection)
            }
        }
    }

    /**
     * The compared constants are all distinct and none lies in 500..511, so at most one branch can
     * match and the branch order does not change the result. Any other code, such as 0 or 404,
     * becomes UnknownError.
     */
    private fun getCreateAdvertError(errorCode: Int): CreateAdvertError = when {
        errorCode == UNABLE_TO_CREATE_ADVERT_ERROR_CODE -> {
            CreateAdvertError.UnableToCreateAdvertError
        }

        errorCode in INTERNAL_ERROR_CODE -> {
            CreateAdvertError.InternalError
        }

        errorCode == PHOTO_SIZE_ERROR_CODE -> {
            CreateAdvertError.PhotoSizeError
        }

        errorCode == USER_IN_BLACK_LIST_ERROR_CODE -> {
            CreateAdvertError.UserInBlackListError
        }

        errorCode == SPECIALIST_ON_REVIEW_ERROR_CODE -> {
            CreateAdvertError.SpecialistInReviewError
        }

        errorCode == NO_CONNECTION_ERROR_CODE -> {
            CreateAdvertError.NoInternetError
        }

        else -> {
            CreateAdvertError.UnknownError
        }
    }

    /**
     * Only these two exception types carry a code. Every other throwable, such as a plain
     * IOException, is reported as -1.
     */
    private fun getErrorCode(throwable: Throwable): Int = when (throwable) {
        is UploadAdvertException -> {
            throwable.errorCode ?: NO_CONNECTION_ERROR_CODE
        }

        is ResponseException -> {
            throwable.serverStatusCode
        }

        else -> {
            NO_CONNECTION_ERROR_CODE
        }
    }

    /**
     * The cases are singleton objects, so they carry no data and are compared by identity; the
     * message text is chosen only in getErrorMessage.
     */
    sealed class CreateAdvertError {
        object InternalError : CreateAdvertError()

        object UnableToCreateAdvertError : CreateAdvertError()

        object PhotoSizeError : CreateAdvertError()

        object UserInBlackListError : CreateAdvertError()

        object SpecialistInReviewError : CreateAdvertError()

        object NoInternetError : CreateAdvertError()

        object UnknownError : CreateAdvertError()
    }
}
