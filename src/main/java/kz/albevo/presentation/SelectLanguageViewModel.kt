/*
 * Holds the state of the first-launch language chooser and records the user's choice. On creation
 * it publishes the config and sends a start-screen analytics event with the current locale's
 * language. A selection maps to a locale and an event name from analyticsConfig, saves the locale
 * and clears the first-run flag. It then sends the event with the previous language and finally
 * publishes the new language code. Every analytics send first asks whether this is a first
 * install; if that check fails, the failure is published as an error instead of an event.
 */
package kz.albevo.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.data.AnalyticsConfig
import kz.albevo.domain.FirstLaunchInfoRepository
import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.domain.SelectedLanguage
import kz.albevo.presentation.model.FirstLaunchConfig
import kz.albevo.presentation.model.LanguageAnalyticsModel
import kz.albevo.sdk.util.domain.global.application.LocaleRepository

private const val ANALYTICS_START_SCREEN_EVENT_NAME = "language_view_start_screen"
private const val ANALYTICS_ELEMENT_PARAMETER_VALUE = "start_screen"
private const val ANALYTICS_EMPTY_PARAMETER_KEY = ""
class SelectLanguageViewModel(
    private val localeRepository: LocaleRepository,
    private val firstLaunchRepository: FirstLaunchRepository,
    private val firstLaunchInfoRepository: FirstLaunchInfoRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val config: FirstLaunchConfig,
    private val analyticsConfig: AnalyticsConfig
) : ViewModel() {

    private val mutableSelectedLanguageLiveData = TorvilioMutableLiveData<String>()
    private val mutableErrorLiveData = TorvilioMutableLiveData<Exception>()
    private val mutableConfigLiveData = TorvilioMutableLiveData<FirstLaunchConfig>()

    val selectedLanguageLiveData: LiveData<String> get() = mutableSelectedLanguageLiveData
    val configLiveData: LiveData<FirstLaunchConfig> get() = mutableConfigLiveData
    val errorLiveData: LiveData<Exception> get() = mutableErrorLiveData

    init {
        mutableConfigLiveData.value = config

        val currentLocale = localeRepository.readLocale()
        sendAnalyticsOrHandleException(
            ANALYTICS_START_SCREEN_EVENT_NAME,
            currentLocale.language,
            ANALYTICS_EMPTY_PARAMETER_KEY
        )
    }

    fun onLanguageSelected(selectedLanguage: SelectedLanguage) {

        // The when is exhaustive with no else, so one branch always overwrites this before use.
        var analyticsEventName = ""
        val selectedLocale = when (selectedLanguage) {
            SelectedLanguage.LANG_FIRST -> {
                analyticsEventName = analyticsConfig.firstButtonEventName
                analyticsConfig.firstLocale
            }
            SelectedLanguage.LANG_SECOND -> {
                analyticsEventName = analyticsConfig.secondButtonEventName
                analyticsConfig.secondLocale
            }
        }

        // Read before saveLocale so the event reports the language in use before the choice.
        val currentLocale = localeRepository.readLocale()
        localeRepository.saveLocale(selectedLocale)
        firstLaunchRepository.setNotFirstRun()

        sendAnalyticsOrHandleException(
            analyticsEventName,
            currentLocale.language,
            ANALYTICS_ELEMENT_PARAMETER_VALUE
        )

        // Published last, so the observer launching the next screen runs only after the locale and
        // the first-run flag are stored.
        mutableSelectedLanguageLiveData.value = selectedLocale.language
    }

    private fun sendAnalyticsOrHandleException(
        eventName: String,
        language: String,
        element: String
    ) {
        val response = firstLaunchInfoRepository.isFirstInstall()
        // A present result wins; otherwise the exception goes to errorLiveData, and a response
        // with neither throws IllegalStateException.
        when {
            response.result != null -> analyticsFacade.sendEvent(
                eventName, LanguageAnalyticsModel(
                    language, element, response.result
                )
            )
            response.exception != null -> mutableErrorLiveData.value = response.exception
            else -> throw IllegalStateException("Response should contain either result or exception")
        }
    }
}
