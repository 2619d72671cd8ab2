/*
 * Abstraction over linking a card; implementations return the completed HTTP response
 * synchronously.
 */
package kz.albevo.kolespresso.pay.data

import kz.albevo.kolespresso.pay.dataModels.LinkCardResponseModel
import okhttp3.RequestBody
import retrofit2.Response

interface TestDataPayRepository {
    fun linkCardToUser(body: RequestBody): Response<LinkCardResponseModel>
}
