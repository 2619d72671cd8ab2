/*
 * Copies the secondary text payload field by field into its view model; JvmName sets the class
 * name that Java code sees.
 */
@file:JvmName("SecondaryTextDataKt")

package kz.dalbebex.settings.data.model

import kz.dalbebex.settings.domain.model.SecondaryTextViewData

fun SecondaryTextData.toViewData(): SecondaryTextViewData {
    return SecondaryTextViewData(
        title = title,
        textColor = textColor,
        background = background
    )
}
