/*
 * Turns Phone records into the rows of the confirmed-phones list: a main section that is always
 * present, then an extra section only when extra numbers exist. Row labels come from
 * ResourceManager and displayed numbers from SimplePhoneNumberFormatter, while each row also keeps
 * the unformatted number.
 */
package kz.albevo.phone_confirmation.presentation

import androidx.annotation.StringRes
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * Position where the extra-section header is inserted, ahead of every extra number row.
 */
private const val FIRST_INDEX = 0

class ConfirmedPhonesViewDataListFactory(
    private val resourceManager: ResourceManager,
    private val phoneNumberFormatter: SimplePhoneNumberFormatter,
) {

    fun makeList(phones: List<Phone>): List<ConfirmedPhonesViewData> {
        // partition keeps input order in both lists, so extra numbers appear in the order they
        // were given.
        val (mainNumbers, extraNumbers) = phones.partition(Phone::isMainNumber)

        // Only the first main number is shown. Example: [main A, extra B, extra C] gives Header,
        // Number(A, edit), Header(extra), Number(B, delete), Number(C, delete); with no main
        // number the second row is AddNumberView instead.
        return getMainNumberViewList(mainNumbers.firstOrNull()) + getExtraNumberViewList(extraNumbers)
    }

    private fun getMainNumberViewList(mainNumber: Phone?): List<ConfirmedPhonesViewData> {
        val data = if (mainNumber == null) {
            ConfirmedPhonesViewData.AddNumberView
        } else {
            ConfirmedPhonesViewData.Number(
                PresentationPhone(mainNumber.number, formatNumber(mainNumber.number)),
                getString(R.string.activity_confirmed_phones_change_number),
                R.drawable.ic_edit_blue_28,
                kz.albevo.kolesadesign.R.color.blue_primary
            )
        }

        return listOf(
            ConfirmedPhonesViewData.Header(getString(R.string.activity_confirmed_phones_main_number_header_title)),
            data
        )
    }

    private fun getExtraNumberViewList(extraNumbers: List<Phone>): List<ConfirmedPhonesViewData> {
        // With no extra numbers the extra header is left out as well.
        if (extraNumbers.isEmpty()) {
            return emptyList()
        } else {
            val extraNumberDataList = extraNumbers.map { phone -> ConfirmedPhonesViewData.Number(
                PresentationPhone(phone.number, formatNumber(phone.number)),
                getString(R.string.activity_confirmed_phones_delete_number),
                R.drawable.ic_trash_gray_28,
                kz.albevo.kolesadesign.R.color.grey_primary
            ) }.toMutableList<ConfirmedPhonesViewData>()
            // The header goes in front of the mapped rows, and it alone gets the extra top margin.
            extraNumberDataList.add(
                FIRST_INDEX,
                ConfirmedPhonesViewData.Header(
                    title = getString(R.string.activity_confirmed_phones_extra_numbers_header_title),
                    shouldApplyExtraTopMargin = true
                )
            )

            return extraNumberDataList
        }
    }

    private fun formatNumber(number: String): String {
        return phoneNumberFormatter.format(number)
    }

    private fun getString(@StringRes stringRes: Int): String {
        return resourceManager.getString(stringRes)
    }
}
