/*
 * Domain contract for loading one page of own adverts by offset, limit and search text, returning
 * data or an Exception.
 */
package kz.albevo.message.conversation.attach.advert.domain

import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertListData
import kz.albevo.sdk.util.model.Response

internal interface OwnAdvertsRepository {

    fun getOwnAdverts(
        offset: Int,
        limit: Int,
        text: String
    ): Response<OwnAdvertListData, Exception>
}
