/*
 * RetrofitError holding the Retrofit response, thrown for 5xx status codes.
 */
package kz.dalbebex.network.exception

import retrofit2.Response

class ServerError(val response: Response<*>) : RetrofitError()
