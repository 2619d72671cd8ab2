/*
 * Retrofit interface for claim reasons: a GET that sends a parameter map as the query string and
 * returns the reason list, and a POST that submits a claim and returns its result.
 */
package kz.dalbebex.claims.data

import kz.dalbebex.claims.data.model.ApiClaimReasonCommon
import kz.dalbebex.claims.data.model.ApiClaimReasonSendResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ClaimReasonsNetworkDataSource {

    @GET(value = "/v1/claims/getReasonsForAdvert.json")
    fun getReasonsForAdvert(@QueryMap params: Map<String, String>): Call<ApiClaimReasonCommon>

    /**
     * The parameter map is sent as form-url-encoded body fields rather than as query parameters.
     */
    @POST(value = "/v1/claims/createForAdvert.json")
    @FormUrlEncoded
    fun sendClaimReason(@FieldMap params: Map<String, String>): Call<ApiClaimReasonSendResponse>
}
