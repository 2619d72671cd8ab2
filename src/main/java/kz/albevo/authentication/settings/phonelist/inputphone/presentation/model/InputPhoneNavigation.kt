/*
 * Navigation events of the phone-input screen: SmsConfirm, the only one, bundles the code info,
 * link type, new and old numbers and the main-phone flag.
 */
package kz.albevo.authentication.settings.phonelist.inputphone.presentation.model

import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LinkPhoneType

internal sealed class InputPhoneNavigation {
    data class SmsConfirm(
        val codeAuthInfo: CodeAuthInfo,
        val linkPhoneType: LinkPhoneType,
        val number: String,
        val oldPhone: String,
        val isMainPhone: Boolean
    ) : InputPhoneNavigation()
}
