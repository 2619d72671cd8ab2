/*
 * Gives the full and short display names of the stored locale from string resources. The locale is
 * read from LocaleRepository on every call, so the names follow a later saveLocale without any
 * refresh.
 */
package kz.dalbebex.locale.presentation.model

import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.locale.LocaleHelper

class DalbebexLocaleNameWrapper(
        private val localeRepository: LocaleRepository,
        private val resourceManager: ResourceManager
) : LocaleNameWrapper {

    /**
     * Only LOCALE_KZ picks the Kazakh strings; every other stored locale gets the Russian names.
     */
    override fun getLocaleName(): String {
        return if (localeRepository.readLocale() == LocaleHelper.LOCALE_KZ) {
            resourceManager.getString(R.string.locale_kaz_full_name)
        } else {
            resourceManager.getString(R.string.locale_rus_full_name)
        }
    }

    override fun getLocaleShortName(): String {
        return if (localeRepository.readLocale() == LocaleHelper.LOCALE_KZ) {
            resourceManager.getString(R.string.locale_kaz_short_name)
        } else {
            resourceManager.getString(R.string.locale_rus_short_name)
        }
    }
}
