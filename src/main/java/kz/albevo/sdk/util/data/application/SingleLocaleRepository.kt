/*
 * Holds the locale in a field that starts at LocaleHelper.LOCALE_RU unless another is passed in,
 * and nothing is persisted, so a new instance starts from that value again. saveLocale replaces
 * the field and then pushes the new locale to every subscribed Observer through a private
 * Observable.
 */
package kz.albevo.sdk.util.data.application

import java.util.Locale
import java.util.Observable
import java.util.Observer

import kz.albevo.sdk.util.LocaleHelper
import kz.albevo.sdk.util.domain.global.application.LocaleRepository

/**
 * Keeps one locale in memory, for applications without a choice of language.
 */
class SingleLocaleRepository(
    private var locale: Locale = LocaleHelper.LOCALE_RU
) : LocaleRepository {

    /**
     * setChanged is protected in java.util.Observable, so a subclass is needed to call it.
     */
    private val observable = object : Observable() {
        fun notifyChanged(locale: Locale) {
            // Without setChanged, notifyObservers returns without telling anyone.
            setChanged()
            notifyObservers(locale)
        }
    }

    override fun readLocale(): Locale = locale

    override fun saveLocale(locale: Locale) {
        // The field is set before observers run, so an observer that calls readLocale gets the new
        // value.
        this.locale = locale
        // Observers are notified even when the saved locale equals the old one.
        observable.notifyChanged(locale)
    }

    override fun getPreferenceLanguage(): String = locale.language

    /**
     * Observable ignores an observer that is already subscribed, so it is never notified twice.
     */
    override fun subscribe(observer: Observer) {
        observable.addObserver(observer)
    }
}
