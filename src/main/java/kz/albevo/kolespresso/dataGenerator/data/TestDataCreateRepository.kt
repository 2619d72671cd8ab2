/*
 * Contract for creating test adverts and users; DefaultTestDataCreateRepository implements it.
 */
package kz.albevo.kolespresso.dataGenerator.data

import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertModel
import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertRequestData
import kz.albevo.kolespresso.dataGenerator.dataModels.UserModel
import kz.albevo.kolespresso.dataGenerator.dataModels.UserRequestData
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitError
import kz.albevo.sdk.util.model.Response

internal interface TestDataCreateRepository {

    /**
     * Failures come back as Response.Error instead of being thrown.
     */
    fun createTestAdvert(body: AdvertRequestData): Response<AdvertModel, RetrofitError>

    fun createTestUser(body: UserRequestData): Response<UserModel, RetrofitError>
}
