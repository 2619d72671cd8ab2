/*
 * Resolves strings, plurals and arrays through Resources in the locale that the repository reports
 * at call time, and getLocalizedString does the same for a locale the caller chooses. Each call
 * rebuilds the localized Resources, so no locale is cached between calls.
 */
package kz.dalbebex.locale.data

import android.app.Application
import android.content.res.Resources
import java.util.Locale
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.locale.LocaleHelper

/**
 * Resources in the locale stored in [localeStateRepository], so strings follow a change of
 * language without a new instance.
 */
class LocaleResourceManager(
    private val androidApplication: Application,
    private val localeHelper: LocaleHelper,
    private val localeStateRepository: LocaleRepository
) : ResourceManager {

    /**
     * This is a getter, not a stored value, so a locale saved between two calls applies to the
     * next call.
     */
    private val resources: Resources
        get() = getResources(localeStateRepository.readLocale())

    override fun getString(stringRes: Int): String = resources.getString(stringRes)

    override fun getString(stringRes: Int, vararg arguments: Any): String =
        resources.getString(stringRes, *arguments)

    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String =
        resources.getQuantityString(id, quantity, *formatArgs)

    override fun getLocalizedString(stringRes: Int, locale: Locale): String =
        getResources(locale).getString(stringRes)

    override fun getStringArray(stringRes: Int): Array<String> = resources.getStringArray(stringRes)

    /**
     * When the requested locale equals LocaleHelper's current one, the context comes from
     * LocaleHelper.updateContext; otherwise the SDK helper is given the requested locale directly.
     */
    private fun getResources(locale: Locale): Resources =
        if (locale == localeHelper.getCurrentLocale()) {
            localeHelper.updateContext(androidApplication).resources
        } else {
            kz.albevo.sdk.util.LocaleHelper.updateContext(androidApplication, locale).resources
        }
}
