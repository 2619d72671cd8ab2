/*
 * Implements the moderation repository by running the data source's Retrofit calls synchronously
 * and unwrapping their bodies. deleteAdvert first flattens ModerationData into form fields, while
 * rejectAdvert sends only the id. Both treat a non-2xx status or a missing body as failure. On
 * failure they log the message under TAG and throw an Exception that wraps the cause, so any
 * Response they return is a Success.
 */
package kz.albevo.kolespresso.moderation.data

import kz.albevo.kolespresso.moderation.dataModel.ModerationData
import kz.albevo.kolespresso.moderation.domain.TestDataModerationRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

/**
 * These are the keys of the form fields that deleteAdvert builds from ModerationData.
 */
private const val AUTOMODERATION_CODE = "automoderation_code"

private const val MODERATOR_ID = "moderator_id"
private const val MODERATOR_LOGIN = "moderator_login"
private const val MODERATOR_REASON = "moderator_reason"
private const val MODERATOR_REASON_DESCRIPTION = "moderator_reason_description"
private const val PROJECT = "project"
private const val SEND_NOTIFY = "sendNotify"
private val TAG = Logger.makeLogTag(DefaultTestDataModerationRepository::class.java.simpleName)

class DefaultTestDataModerationRepository(
    private val appTestModerationNetworkDataSource: AppTestModerationNetworkDataSource
) : TestDataModerationRepository {

    override fun rejectAdvert(advertId: Long): Response<RejectedAdvertResponse, Exception> {
        // execute() blocks the calling thread until the reply arrives or the call fails.
        try {
            val response = appTestModerationNetworkDataSource.rejectAdvert(
                advertId = advertId
            ).execute()

            if (response == null) {
                throw Exception("Rejected advert response is null")
            }

            val responseBody = response.body()

            // An error status usually has no body, so both cases take one path. The message is the
            // HTTP reason phrase from the raw response, for example "Not Found" for a 404.
            if (!response.isSuccessful || responseBody == null) {
                throw Exception(response.raw().message)
            }

            return Response.Success(responseBody)
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
            // Exceptions thrown inside the try block are wrapped once more here, so callers see
            // failure only as a thrown exception.
            throw Exception(e)
        }
    }

    override fun deleteAdvert(
        advertId: Long,
        moderationData: ModerationData
    ): Response<DeletedAdvertResponse, Exception> {
        try {

            // Every field is sent even when it is blank, because ModerationData's defaults fill
            // unset values with empty strings.
            val params = mapOf(
                MODERATOR_ID to moderationData.moderatorId,
                MODERATOR_LOGIN to moderationData.moderatorLogin,
                MODERATOR_REASON to moderationData.moderatorReason,
                MODERATOR_REASON_DESCRIPTION to moderationData.moderatorReasonDescription,
                SEND_NOTIFY to moderationData.sendNotify,
                AUTOMODERATION_CODE to moderationData.automoderationCode,
                PROJECT to moderationData.project
            )

            val request = appTestModerationNetworkDataSource.deleteAdvert(params, advertId)

            val response = request.execute()

            if (response == null) {
                throw Exception("Delete advert response is null")
            }

            val responseBody = response.body()

            if (!response.isSuccessful || responseBody == null) {
                throw Exception(response.raw().message)
            }

            return Response.Success(responseBody)
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage)
            throw Exception(e)
        }
    }

}
