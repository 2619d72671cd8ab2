/*
 * Contract for the full and short display names of the current locale.
 */
package kz.dalbebex.locale.presentation.model

interface LocaleNameWrapper {

    fun getLocaleName(): String

    fun getLocaleShortName(): String
}
