package kz.dalbebex.network.exception

import java.io.IOException

// network error
class NetworkError(val e: IOException) : RetrofitError()
