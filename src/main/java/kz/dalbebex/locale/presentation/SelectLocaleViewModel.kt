/*
 * Runs a two-step language change and the work that follows it. onLocaleSelected stores a new
 * locale in currentLocale and emits ShowReloadDialog. onLocaleConfirmed then sends analytics,
 * saves the locale, clears the search filter cache, sets the locale user property and emits
 * ReloadApp. onReloadApp handles the reloaded app: it notifies cache clearing, updates the user
 * property once, resets the regions date and reloads regions in the background.
 */
package kz.dalbebex.locale.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.UserPropertyProvider
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.presentation.model.LanguageAnalyticsModel
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.locale.presentation.model.SelectLocaleNavigation
import kz.dalbebex.region.domain.RegionsPreferences
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.search.SearchFilterCacheAppVersionDataSource

private const val USER_LOCALE = "user_locale"
/**
 * Settings flag that reads as true when never written; updateUserProperty sets it to false after
 * its first run.
 */
private const val USER_PROPERTY_KEY = "user_property_key"

class SelectLocaleViewModel(
        private val settingsEditor: Settings.Editor,
        private val localeRepository: LocaleRepository,
        private val localeHelper: LocaleHelper,
        private val analyticsFacade: AnalyticsFacade,
        private val clearCacheNotifier: ClearCacheNotifier,
        private val userPropertyProvider: UserPropertyProvider,
        private val searchFilterCacheAppVersionDataSource: SearchFilterCacheAppVersionDataSource,
        private val regionsPreferences: RegionsPreferences,
        private val regionsRepository: RegionRepository
) : ViewModel() {

    /**
     * Pending choice shared by onLocaleSelected and onLocaleConfirmed; it stays null until a
     * locale different from the current one is selected.
     */
    private var currentLocale: Locale? = null
    private val _navigationLiveData = TorvilioMutableLiveData<SelectLocaleNavigation>()
    val navigationLiveData: LiveData<SelectLocaleNavigation>
        get() = _navigationLiveData

    fun onLocaleSelected(locale: Locale) {
        // Picking the locale already in use emits nothing and leaves any earlier pending choice as
        // it is.
        if (locale == localeHelper.getCurrentLocale()) return

        currentLocale = locale
        _navigationLiveData.setValue(SelectLocaleNavigation.ShowReloadDialog)
    }

    fun onLocaleConfirmed(source: String) {
        // Confirming before any locale was selected does nothing.
        val currentLocale = currentLocale ?: return

        // Runs before saveLocale, so the readLocale call inside takes its language from the
        // repository before the new locale is stored.
        sendAnalyticsEvent(currentLocale, source)

        localeRepository.saveLocale(currentLocale)

        searchFilterCacheAppVersionDataSource.clear()

        userPropertyProvider.setValue(USER_LOCALE, currentLocale.language)

        _navigationLiveData.setValue(SelectLocaleNavigation.ReloadApp)
    }

    fun onReloadApp() {
        clearCacheNotifier.notifyClearCache()
        updateUserProperty()
        regionsPreferences.saveRegionLastModifiedDate("")
        // Launched in viewModelScope, so the region load on the IO dispatcher is cancelled if this
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            regionsRepository.loadRegions()
        }
    }

    private fun updateUserProperty() {

        // Proceeds only while the flag is true; since the next line stores false, this runs at
        // most once until the flag is reset elsewhere.
        if (settingsEditor.getBoolean(USER_PROPERTY_KEY, true).not()) return

        settingsEditor.putBoolean(USER_PROPERTY_KEY, false)
        userPropertyProvider.setValue(USER_LOCALE, localeRepository.readLocale().language)

    }

    private fun sendAnalyticsEvent(selectedLocale: Locale, source: String) {
        val analyticsEventName = getAnalyticsEventName(selectedLocale)
        val userLocale = localeRepository.readLocale()
        analyticsFacade.sendEvent(
                eventName = analyticsEventName,
                parameters = *arrayOf(LanguageAnalyticsModel(userLocale.language, source, null))
        )
    }

    /**
     * Only LOCALE_KZ and LOCALE_RU have event names; any other locale throws
     * IllegalStateException, which leaves onLocaleConfirmed before the locale is saved.
     */
    private fun getAnalyticsEventName(selectedLocale: Locale) =
            when (selectedLocale) {
                LocaleHelper.LOCALE_KZ -> "language_choice_kz"
                LocaleHelper.LOCALE_RU -> "language_choice_ru"
                else -> error("Unknown language selected")
            }
}
