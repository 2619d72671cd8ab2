/*
 * Retrofit endpoint that fetches the balance fill screen data with a POST that carries no body.
 */
package kz.albevo.payments.data.network

import kz.albevo.payments.data.models.ApiBalanceFillScreenData
import retrofit2.Call
import retrofit2.http.POST

internal interface BalanceFillNetworkDataSource {

    @POST("getCabinetFill.json")
    fun getBalanceFillScreenData(): Call<ApiBalanceFillScreenData>

}
