/*
 * Profile name and image URL, either possibly null, plus status display data.
 */
package kz.dalbebex.settings.domain.model

data class SettingsViewData(
    val name: String?,
    val profileImageUrl: String?,
    val statusView: StatusViewData
)
