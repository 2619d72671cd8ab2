package kz.albevo.sdk.util.locale

import android.content.Context

import kz.albevo.sdk.util.LocaleHelper
import kz.albevo.sdk.util.domain.global.application.LocaleRepository

/**
 * Wraps a context so that its resources use the locale chosen in the application.
 */
class LocaleContextCompat(private val localeRepository: LocaleRepository) {

    fun wrap(context: Context): Context =
        LocaleHelper.updateContext(context, localeRepository.readLocale())
}
