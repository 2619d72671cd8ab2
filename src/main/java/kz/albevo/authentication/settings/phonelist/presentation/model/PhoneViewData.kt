package kz.albevo.authentication.settings.phonelist.presentation.model

import java.io.Serializable
import kz.albevo.authentication.settings.phone.model.PhoneType
import kz.albevo.authentication.settings.phone.model.PresentationPhone

/**
 * Rows of the phone list: section headers and phone numbers.
 */
sealed class PhoneViewData : Serializable {

    /**
     * Section header; [isDividerMain] marks a header that sits below the main section.
     */
    data class Header(
        val text: String,
        val isDividerMain: Boolean
    ) : PhoneViewData() {

        val shouldUseTopMargin: Boolean
            get() = isDividerMain
    }

    /**
     * A phone number row. [canDeleteMainNumber] comes from the list config and is set for the main
     * number only; additional numbers have null.
     */
    data class Number(
        val phone: PresentationPhone,
        val phoneType: PhoneType,
        val canDeleteMainNumber: Boolean?,
        val iconText: String?
    ) : PhoneViewData() {

        val isMain: Boolean
            get() = phoneType == PhoneType.MAIN
    }
}
