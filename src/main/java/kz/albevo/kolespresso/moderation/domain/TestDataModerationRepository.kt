/*
 * Declares the domain contract for moderation test data: deleting an advert along with its
 * moderation data, and rejecting one, each returning a Response typed with the result and
 * Exception.
 */
package kz.albevo.kolespresso.moderation.domain

import kz.albevo.kolespresso.moderation.data.DeletedAdvertResponse
import kz.albevo.kolespresso.moderation.data.RejectedAdvertResponse
import kz.albevo.kolespresso.moderation.dataModel.ModerationData
import kz.albevo.sdk.util.model.Response

interface TestDataModerationRepository {

    fun deleteAdvert(advertId: Long, moderationData: ModerationData): Response<DeletedAdvertResponse, Exception>

    fun rejectAdvert(advertId: Long): Response<RejectedAdvertResponse, Exception>
}
