/*
 * Contract for changing a test advert; DefaultTestDataChangeRepository implements it over
 * Retrofit.
 */
package kz.albevo.kolespresso.dataGenerator.data

import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertModel
import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertRequest
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitError
import kz.albevo.sdk.util.model.Response

internal interface TestDataChangeRepository {

    /**
     * Reports failure through the Response, typed as RetrofitError.
     */
    fun changeAdvertParameters(body: ChangeAdvertRequest): Response<ChangeAdvertModel, RetrofitError>
}
