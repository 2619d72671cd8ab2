/*
 * Reads and stores the locale through LocaleHelper and tells subscribers whenever a locale is
 * saved.
 */
package kz.dalbebex.locale.data

import java.util.Locale
import java.util.Observable
import java.util.Observer
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.dalbebex.locale.LocaleHelper

/**
 * Locale repository of an app with a choice of language; subscribers get the new locale.
 */
class MultiLocaleRepository(
    private val localeHelper: LocaleHelper
) : LocaleRepository {

    /**
     * Observable.setChanged is protected and notifyObservers does nothing unless it has been
     * called, so a subclass sets the flag and notifies in one step.
     */
    private val observable = object : Observable() {
        fun notifyChanged(locale: Locale) {
            setChanged()
            notifyObservers(locale)
        }
    }

    override fun readLocale(): Locale = localeHelper.getCurrentLocale()

    override fun saveLocale(locale: Locale) {
        localeHelper.setCurrentLocale(locale)
        observable.notifyChanged(locale)
    }

    override fun getPreferenceLanguage(): String = readLocale().language

    override fun subscribe(observer: Observer) {
        observable.addObserver(observer)
    }
}
