package kz.dalbebex.network.exception

// base type
sealed class RetrofitError : Exception()
