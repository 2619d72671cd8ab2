/*
 * Builds the flat row list for the phone list screen. It puts a main section first (header and
 * main number), then an extra section (header and every non-main number). Labels come from
 * ResourceManager, and display numbers come from the formatter. Only the main number receives the
 * optional config, which controls its icon label.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter

import kz.albevo.authentication.R
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phone.model.PhoneType
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneListConfigData
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.sdk.util.domain.global.application.ResourceManager

class PhoneViewDataListFactory(
    private val resourceManager: ResourceManager,
    private val phoneNumberFormatter: SimplePhoneNumberFormatter
) {

    fun makeList(
        phoneList: List<Phone>,
        phoneListConfigData: PhoneListConfigData? = null
    ): List<PhoneViewData> {
        // An empty input gives no headers at all.
        if (phoneList.isEmpty()) return emptyList()

        // Only the first phone flagged main is shown. The filter below leaves out every flagged
        // phone.
        val mainNumber = phoneList.find { it.isMainNumber }
        val extraNumbers = phoneList.filter { !it.isMainNumber }

        // Example: one main and two extra phones give five rows: main header, main number, extra
        // header, extra 1, extra 2. With no main phone, the list starts at the extra header.
        return getMainNumberList(mainNumber, phoneListConfigData) + getExtraNumberList(mainNumber, extraNumbers)
    }

    private fun getMainNumberList(
        mainNumber: Phone?,
        phoneListConfigData: PhoneListConfigData?
    ): List<PhoneViewData> {

        // Without a main phone, the main header is left out as well.
        if (mainNumber == null) return emptyList()

        val mainList = mutableListOf<PhoneViewData>()
        val headerText = resourceManager.getString(R.string.activity_phone_list_main)

        mainList.add(PhoneViewData.Header(text = headerText, isDividerMain = false))
        mainList.add(mainNumber.toPhoneViewData(phoneListConfigData))

        return mainList
    }

    private fun getExtraNumberList(
        mainNumber: Phone?,
        extraNumbers: List<Phone>
    ): List<PhoneViewData> {

        if (extraNumbers.isEmpty()) return emptyList()

        val mainList = mutableListOf<PhoneViewData>()
        val extraText = resourceManager.getString(R.string.activity_phone_list_extra)

        // isDividerMain is true only when a main section sits above this header.
        mainList.add(PhoneViewData.Header(
            text = extraText,
            isDividerMain = mainNumber != null
        ))

        extraNumbers.forEach { extraPhone ->
            mainList.add(extraPhone.toPhoneViewData())
        }

        return mainList
    }

    private fun Phone.toPhoneViewData(phoneListConfigData: PhoneListConfigData? = null): PhoneViewData {
        // Config applies only to the main number; extra numbers get null, so their
        // canDeleteMainNumber is always null.
        val canDeleteMainNumber = phoneListConfigData?.canDeleteMainNumber
        val iconText = getIconText(isMainNumber, canDeleteMainNumber)
        // The raw number is kept next to the formatted one, and DiffCallback matches rows on the
        // raw number.
        return PhoneViewData.Number(
            phone = PresentationPhone(
                phoneNumber = number,
                formattedPhoneNumber = formatNumber(number)
            ),
            phoneType = getPhoneType(isMainNumber),
            canDeleteMainNumber = canDeleteMainNumber,
            iconText = iconText
        )
    }

    private fun getPhoneType(isMainPhone: Boolean): PhoneType {
        return if (isMainPhone) PhoneType.MAIN else PhoneType.ADDITIONAL
    }

    /**
     * Main phone with canDeleteMainNumber false gives the modify label. With true or null (no
     * config), it gives null. Any extra phone gets the delete label.
     */
    private fun getIconText(isMainNumber: Boolean, canDeleteMainNumber: Boolean?): String? {
        return if (isMainNumber) {
            if (canDeleteMainNumber == false) {
                resourceManager.getString(R.string.activity_phone_modify)
            } else {
                null
            }
        } else {
            resourceManager.getString(R.string.activity_phone_delete)
        }
    }

    private fun formatNumber(number: String) = phoneNumberFormatter.format(number)
}
