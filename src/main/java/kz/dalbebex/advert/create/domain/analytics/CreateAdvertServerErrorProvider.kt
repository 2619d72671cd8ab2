/*
 * Contract mapping any Throwable to a user-facing message string.
 */
package kz.dalbebex.advert.create.domain.analytics

interface CreateAdvertServerErrorProvider {
    fun getErrorMessage(exception: Throwable): String
}
