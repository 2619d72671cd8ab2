/*
 * Closed set of navigation requests from the phone list. A when expression over it is checked for
 * completeness, and each data class carries the argument its target needs.
 */
package kz.albevo.authentication.settings.phonelist.presentation.model

import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.kolesadesign.dialog.bottom_menu.model.BottomMenuViewData

sealed class PhoneListNavigation {

    object Back: PhoneListNavigation()

    data class PhoneAddView(

        val linkPhoneType: LinkPhoneType

    ): PhoneListNavigation()

    data class InputPhoneDialog(

        val oldPhoneNumber: PhoneViewData.Number

    ): PhoneListNavigation()

    data class MainPhoneDialog(

        val viewData: BottomMenuViewData

    ): PhoneListNavigation()

    data class SignIn(

        val authSource: String?

    ): PhoneListNavigation()
}
