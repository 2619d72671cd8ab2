/*
 * Exception for a 401 response, mapped to the authorize-again message.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

import retrofit2.Response

class Unauthenticated(val response: Response<*>) : RetrofitError()
