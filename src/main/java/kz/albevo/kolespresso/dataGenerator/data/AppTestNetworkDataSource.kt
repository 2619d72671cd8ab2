/*
 * Retrofit interface for the generator's advert-create, advert-change and user-create endpoints.
 * Each method returns an unexecuted Call; the repositories in this package run it synchronously
 * and map the result.
 */
package kz.albevo.kolespresso.dataGenerator.data

import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertCreateResponse
import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertRequestData
import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertRequest
import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertResponse
import kz.albevo.kolespresso.dataGenerator.dataModels.UserCreateResponse
import kz.albevo.kolespresso.dataGenerator.dataModels.UserRequestData

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths are relative, so Retrofit resolves them against the base URL of the instance that builds
 * this interface.
 */
internal interface AppTestNetworkDataSource {

    /**
     * Each endpoint is a POST whose request model is serialized as the JSON body.
     */
    @POST("advert/new")
    fun createTestAdvert(
        @Body body: AdvertRequestData
    ): Call<AdvertCreateResponse>

    @POST("advert/changeParams")
    fun changeTestAdvert(
        @Body body: ChangeAdvertRequest
    ): Call<ChangeAdvertResponse>

    @POST("user/new")
    fun createTestUser(
        @Body body: UserRequestData
    ): Call<UserCreateResponse>
}
