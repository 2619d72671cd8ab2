package kz.dalbebex.network.exception

// unknown error
class UnexpectedError(t: Throwable) : RetrofitError()
