/*
 * Declares the form-encoded POST that applies a service to an advert and returns the raw JSON body
 * as an untyped map.
 */
package kz.albevo.payments.servicepay.data

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ServicePayApiService {

    /**
     * Retrofit leaves null fields out of the form, and each entry of the services map is sent as
     * an extra form field beside the named ones.
     */
    @FormUrlEncoded
    @POST("/v1/user/setService.json")
    fun userSetService(
        @Field("anyStorage") anyStorage: Boolean?,
        @Field("storageId") storageId: String?,
        @Field("name") name: String?,
        @Field("comment") comment: String?,
        @Field("id") id: String?,
        @Field("skipLogChange") skipLogChange: Boolean?,
        @Field("messageId") messageThreadId: Long?,
        @FieldMap services: Map<String, String>,
    ): Call<Map<Any, Any>>
}
