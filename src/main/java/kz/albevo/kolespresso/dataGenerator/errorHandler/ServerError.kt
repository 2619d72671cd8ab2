/*
 * Exception for a Retrofit response with a 5xx server-error status.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

import retrofit2.Response

class ServerError(val response: Response<*>) : RetrofitError()
