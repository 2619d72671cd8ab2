/*
 * Exception wrapping an IOException raised while reaching the server.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

import java.io.IOException

class NetworkError(val e: IOException) : RetrofitError()
