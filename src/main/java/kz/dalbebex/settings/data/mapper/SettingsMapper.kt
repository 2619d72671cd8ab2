/*
 * Converts a deserialized setting response into grouped domain setting data, copying key, label
 * and group as given. Both value lists walk possibleValues in iteration order and skip ENABLE_KEY.
 * The enabled flag and the expiration time come only from userValues.
 */
package kz.dalbebex.settings.data.mapper

import kz.albevo.sdk.util.Mapper
import kz.dalbebex.settings.data.model.SettingResponse
import kz.dalbebex.settings.domain.model.GroupedSettingsData

/**
 * Key dropped from both value lists.
 */
private const val ENABLE_KEY = "0 second"

class SettingsMapper : Mapper<SettingResponse, GroupedSettingsData> {

    override fun map(value: SettingResponse): GroupedSettingsData {
        return GroupedSettingsData(
            value.key,
            value.label,
            value.group,
            isSettingEnabled(value),
            getValuesToSend(value),
            getValuesToShow(value),
            getExpirationTime(value)
        )
    }

    private fun isSettingEnabled(
        settingResponse : SettingResponse
    ): Boolean {
        // True exactly when userValues is absent.
        return settingResponse.userValues == null
    }

    private fun getValuesToSend(
        settingResponse: SettingResponse
    ) : ArrayList<String> {
        val valuesToSend = ArrayList<String>()
        val possibleValueMap = settingResponse.possibleValues

        // A null map leaves the list empty.
        possibleValueMap?.let {
            for ((key, value) in it) {
                if (!isNeedToExcludeKey(key)) valuesToSend.add(key)
            }
        }

        return valuesToSend
    }

    private fun getValuesToShow(
        settingResponse: SettingResponse
    ): ArrayList<String> {
        val valuesToShow = ArrayList<String>()
        val possibleValueMap = settingResponse.possibleValues

        possibleValueMap?.let {
            for ((key, value) in it) {
                when {
                    isNeedToExcludeKey(key) -> continue
                    // Null labels are skipped here, but their keys stay in the send list. So
                    // {a:"A", ENABLE_KEY:"E", b:null} gives send [a, b] but show [A].
                    value.label == null -> continue
                    else -> valuesToShow.add(value.label)
                }
            }
        }

        return valuesToShow
    }

    private fun isNeedToExcludeKey(possibleValueKey: String): Boolean {
        return possibleValueKey == ENABLE_KEY
    }

    private fun getExpirationTime(
        settingResponse: SettingResponse
    ): String? {
        // Null when no userValues are present.
        return settingResponse.userValues?.expirationTime
    }

}
