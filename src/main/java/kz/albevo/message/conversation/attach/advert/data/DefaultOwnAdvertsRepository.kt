/*
 * Loads a page of the user's own adverts through the network data source and converts the API
 * model into domain data. The search text and the currency given at construction are passed down
 * with each request. On success, items are remapped one by one and the total is kept. Errors pass
 * through unchanged.
 */
package kz.albevo.message.conversation.attach.advert.data

import kz.albevo.message.conversation.attach.advert.data.model.OwnAdvertApiData
import kz.albevo.message.conversation.attach.advert.data.model.OwnAdvertListApiData
import kz.albevo.message.conversation.attach.advert.domain.OwnAdvertsRepository
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertListData
import kz.albevo.sdk.util.model.Response

internal class DefaultOwnAdvertsRepository(
    private val networkDataSource: OwnAdvertsNetworkDataSource,
    private val currency: String?,
) : OwnAdvertsRepository {

    override fun getOwnAdverts(offset: Int, limit: Int, text: String): Response<OwnAdvertListData, Exception> {
        // An empty search string is sent as null, which Retrofit leaves out of the query.
        val apiResponse = networkDataSource.getOwnAdverts(offset, limit, text.ifEmpty { null }, currency)
        return mapOwnAdvertsResponse(apiResponse)
    }

    private fun mapOwnAdvertsResponse(
        response: Response<OwnAdvertListApiData, Exception>
    ): Response<OwnAdvertListData, Exception> = when (response) {
        is Response.Success -> {
            Response.Success(
                OwnAdvertListData(
                    items = response.result.adverts.map { it.toOwnAdvertData() },
                    totalCount = response.result.nbTotal,
                )
            )
        }
        is Response.Error -> {
            response
        }
    }

    /**
     * Plain field-by-field copy, so a null title, price or photo path stays null.
     */
    private fun OwnAdvertApiData.toOwnAdvertData() = OwnAdvertData(
        advertId = advertId,
        sectionId = sectionId,
        title = title,
        price = price,
        photoPath = photoPath,
    )
}
