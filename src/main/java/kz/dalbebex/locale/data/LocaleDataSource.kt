package kz.dalbebex.locale.data

import android.content.SharedPreferences
import java.util.Locale
import kz.dalbebex.locale.LocaleHelper

/**
 * Same key as the SDK's LocaleHelper, which reads the same preferences file.
 */
private const val LOCALE_KEY = "locale_key"

/**
 * Keeps the language code of the chosen locale. Until one is chosen the device language is used
 * when it is Kazakh, otherwise Russian.
 */
class LocaleDataSource(
    private val sharedPreferences: SharedPreferences
) {

    fun readLocale(): Locale {
        val language = sharedPreferences.getString(LOCALE_KEY, null) ?: Locale.getDefault().language
        return if (language == LocaleHelper.LOCALE_KZ.language) LocaleHelper.LOCALE_KZ else LocaleHelper.LOCALE_RU
    }

    fun saveLocale(locale: Locale) {
        sharedPreferences.edit().putString(LOCALE_KEY, locale.language).apply()
    }
}
