package kz.albevo.grafanalogger.data

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback for requests whose result nobody waits for: success and failure are both ignored.
 */
internal object EmptyRetrofitCallback : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) = Unit

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = Unit
}
