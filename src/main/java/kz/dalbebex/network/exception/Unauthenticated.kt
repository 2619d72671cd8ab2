package kz.dalbebex.network.exception

import retrofit2.Response

// 401 response
class Unauthenticated(val response: Response<*>) : RetrofitError()
