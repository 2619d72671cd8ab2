/*
 * Picks the text of a TranslatableString that matches the language code saved in the
 * "localization" shared preferences, using Russian when the code is unknown.
 */
package kz.albevo.nps.presentation.localization

import android.content.Context
import java.util.Locale
import kz.albevo.nps.domain.model.TranslatableString

private const val EMPTY_STRING = ""
private const val PREF_NAME = "localization"
private const val LOCALE_KEY = "locale_key"
private val LOCALE_KZ = Locale("kk", "KZ")
private val LOCALE_RU = Locale("ru", "RU")
private val LOCALE_EN = Locale.US
private val LOCALE_UZ = Locale("uz", "UZ")

class SimpleLocaleHelper(private val context: Context) {

    // A null translatable or a null field for the chosen language gives an empty string, not null.
    fun getLocalized(translatable: TranslatableString?): String {
        val locale = loadLocale()
        return when (locale) {
            LOCALE_EN -> translatable?.engString
            LOCALE_KZ -> translatable?.kazString
            LOCALE_RU -> translatable?.rusString
            LOCALE_UZ -> translatable?.uzbString
            else -> translatable?.rusString
        }.orEmpty()
    }

    private fun loadLocale(): Locale? {
        val locale = context
            .getSharedPreferences(PREF_NAME, 0)
            .getString(LOCALE_KEY, LOCALE_RU.language)
        return if (locale != null) {
            when (locale) {
                LOCALE_KZ.language -> LOCALE_KZ
                LOCALE_EN.language -> LOCALE_EN
                LOCALE_UZ.language -> LOCALE_UZ
                else -> LOCALE_RU
            }
        } else null
    }
}
