/*
 * Maps the status payload to StatusViewData. The secondary text is converted only when present, so
 * a missing label stays null.
 */
@file:JvmName("StatusDataKt")

package kz.dalbebex.settings.data.model

import kz.dalbebex.settings.domain.model.StatusViewData

fun StatusData.toViewData(): StatusViewData {
    return StatusViewData(
        isChecked = isChecked,
        statusText = statusText,
        secondaryTextViewData = secondaryTextData?.toViewData()
    )
}
