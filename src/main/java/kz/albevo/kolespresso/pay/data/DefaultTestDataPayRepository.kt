/*
 * Executes the link-card request synchronously, blocking the caller, and returns the raw Retrofit
 * response.
 */
package kz.albevo.kolespresso.pay.data

import kz.albevo.kolespresso.pay.dataModels.LinkCardResponseModel
import kz.albevo.sdk.util.Logger
import okhttp3.RequestBody
import retrofit2.Response

class DefaultTestDataPayRepository(
    private val appTestPayNetworkDataSource: AppTestPayNetworkDataSource
): TestDataPayRepository {

    override fun linkCardToUser(body: RequestBody): Response<LinkCardResponseModel> {
        var response: Response<LinkCardResponseModel>? = null
        try {
            response = appTestPayNetworkDataSource.linkCardToUser(body).execute()
        } catch (e: Exception) {
            Logger.e(TAG,e.localizedMessage)
        }
        // When execute threw, response stays null, so after logging this throws
        // NullPointerException.
        return response!!
    }
}
