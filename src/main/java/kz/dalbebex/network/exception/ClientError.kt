/*
 * RetrofitError holding the Retrofit response, thrown for non-401 4xx codes.
 */
package kz.dalbebex.network.exception

import retrofit2.Response

class ClientError(val response: Response<*>) : RetrofitError()
