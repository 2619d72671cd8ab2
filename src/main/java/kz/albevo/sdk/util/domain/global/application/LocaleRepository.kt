package kz.albevo.sdk.util.domain.global.application

import java.util.Locale
import java.util.Observer

/**
 * Stores the locale chosen for the application and notifies subscribers when it changes.
 */
interface LocaleRepository {

    fun readLocale(): Locale

    /**
     * Saves the locale and notifies the subscribers.
     */
    fun saveLocale(locale: Locale)

    /**
     * Returns the language code of the current locale, e.g. "ru".
     */
    fun getPreferenceLanguage(): String

    fun subscribe(observer: Observer)
}
