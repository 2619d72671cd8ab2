package kz.albevo.updatenotifier.data

import android.os.Build
import java.util.Locale
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.updatenotifier.domain.CheckVersionRequestDataFactory

const val APP_VERSION_KEY = "appVersion"
const val OS_KEY = "os"
const val OS_VERSION_KEY = "osVersion"
const val DEVICE_TYPE_KEY = "deviceType"
const val LANGUAGE_KEY = "lang"
const val BUILD_NAME = "buildName"

const val ANDROID_KEY = "android"
const val TABLET_KEY = "Tablet"
const val PHONE_KEY = "Phone"

const val HUAWEI_BUILD_NAME = "huawei"
const val GOOGLE_BUILD_NAME = "google"

/**
 * [CheckVersionRequestDataFactory] using [APP_VERSION_KEY] [OS_KEY] [OS_VERSION_KEY] [DEVICE_TYPE_KEY] [LANGUAGE_KEY] as default keys
 * @param[appVersion] application version, usually BuildConfig.VERSION_NAME
 * @param[isTablet] must be true if application is running on tablet, otherwise false
 * @param[buildName] if application is using for Huawei must be equal [HUAWEI_BUILD_NAME]
 * otherwise [GOOGLE_BUILD_NAME]
 * @param[additionalData], additionalData to included in base request. If value contains Lazy type
 * it will be resolved when the request data is created
 * @param[localeRepository] define language to request update params by this locale
 * */
class DefaultCheckVersionRequestDataFactory(
    private val appVersion: String,
    private val isTablet: Boolean,
    private val buildName: String,
    private val additionalData: Map<String, Any> = emptyMap(),
    private val localeRepository: LocaleRepository
) : CheckVersionRequestDataFactory {

    override fun create(): Map<String, Any> {
        val defaultDataMap: Map<String, Any> = mapOf(
            APP_VERSION_KEY to appVersion,
            OS_KEY to ANDROID_KEY,
            OS_VERSION_KEY to Build.VERSION.SDK_INT.toString(),
            DEVICE_TYPE_KEY to if (isTablet) TABLET_KEY else PHONE_KEY,
            LANGUAGE_KEY to localeRepository.getPreferenceLanguage(),
            BUILD_NAME to getBuildNameParam(buildName)
        )
        // Map plus puts right-hand entries last, so an additionalData key equal to a default key
        // (for example "lang") overrides the default value.
        return defaultDataMap + unpackAdditionalData()
    }

    /**
     * Unpacks [Lazy] values from [additionalData]; a Lazy resolving to null is kept as is
     */
    private fun unpackAdditionalData(): Map<String, Any> {
        // LinkedHashMap keeps additionalData iteration order in the request map.
        val result = LinkedHashMap<String, Any>()
        additionalData.forEach { entry ->
            var value = entry.value

            if (value is Lazy<*>) {
                // A Lazy resolving to null falls back to the Lazy object itself, since the map
                // cannot hold null values.
                value = value.value ?: value
            }

            result[entry.key] = value
        }
        return result
    }


    /**
     * Any build name containing "huawei" in any case maps to HUAWEI_BUILD_NAME; every other name,
     * including empty, maps to GOOGLE_BUILD_NAME.
     */
    private fun getBuildNameParam(buildName: String) = buildName
        .lowercase(Locale.ROOT)
        .let {
            return@let if (it.contains(HUAWEI_BUILD_NAME)) {
                HUAWEI_BUILD_NAME
            } else {
                GOOGLE_BUILD_NAME
            }
        }
}
