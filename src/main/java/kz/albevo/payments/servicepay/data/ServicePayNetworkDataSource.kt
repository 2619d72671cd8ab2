/*
 * Declares a Retrofit form-encoded POST that sets a service, sends named fields plus a map of
 * extra fields, and returns a Call whose body is decoded as an untyped map.
 */
package kz.albevo.payments.servicepay.data

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ServicePayNetworkDataSource {

    /**
     * Retrofit omits null field values; note that messageThreadId is sent under the form name
     * messageId.
     */
    @POST("/v1/user/setService.json")
    @FormUrlEncoded
    fun userSetService(
        @Field("anyStorage") anyStorage: Boolean?,
        @Field("storageId") storageId: String?,
        @Field("name") name: String?,
        @Field("comment") comment: String?,
        @Field("id") id: String?,
        @Field("skipLogChange") skipLogChange: Boolean?,
        @Field("messageId") messageThreadId: Long?,
        @FieldMap services: Map<String, String>
    ): Call<Map<Any, Any>>
}
