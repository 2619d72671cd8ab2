/*
 * Immutable settings entry data, where every field except the enabled flag may be null.
 */
package kz.dalbebex.settings.domain.model

import kz.dalbebex.settings.data.model.SettingsGroup

data class GroupedSettingsData(
    val key: String?,
    val label: String?,
    val group: SettingsGroup?,
    val isEnabled: Boolean,
    val valuesToSend: List<String>?,
    val valuesToShow: List<String>?,
    val expirationTime: String?
)
