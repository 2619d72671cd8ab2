/*
 * Exception for a Retrofit response with a 4xx client-error status.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

import retrofit2.Response

class ClientError(val response: Response<*>) : RetrofitError()
