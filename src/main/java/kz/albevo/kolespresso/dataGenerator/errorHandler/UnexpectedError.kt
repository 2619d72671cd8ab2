/*
 * Exception for responses whose status falls outside 2xx, 4xx and 5xx.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

class UnexpectedError(t: Throwable) : RetrofitError()
