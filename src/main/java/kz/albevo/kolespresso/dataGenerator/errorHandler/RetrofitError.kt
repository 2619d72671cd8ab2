/*
 * Sealed root, so every when over these errors stays exhaustive.
 */
package kz.albevo.kolespresso.dataGenerator.errorHandler

sealed class RetrofitError : Exception()
