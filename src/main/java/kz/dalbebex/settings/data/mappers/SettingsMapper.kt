/*
 * Converts the settings payload into settings-screen view data, copying the name and photo URL and
 * converting the nested status.
 */
package kz.dalbebex.settings.data.mappers

import kz.dalbebex.settings.data.model.SettingsData
import kz.dalbebex.settings.data.model.toViewData
import kz.dalbebex.settings.domain.model.SettingsViewData

class SettingsMapper {

    /**
     * The name stays nullable, and photoUrl is passed through unchanged as profileImageUrl.
     */
    fun map(response: SettingsData): SettingsViewData {
        return SettingsViewData(
            name = response.name,
            profileImageUrl = response.photoUrl,
            statusView = response.status.toViewData()
        )
    }
}
