/*
 * Sealed set of destinations the change-password flow can navigate to, each case holding only the
 * data its screen needs, so a when over it needs no else branch.
 */
package kz.albevo.authentication.password.change_password.common.presentation.model

import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoResult
import kz.albevo.authentication.password.change_password.setup_password.domain.model.SetupPasswordType
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData

sealed class ChangePasswordNavigation {
    data class CodeConfirmation(val viewData: SmsConfirmationFragmentViewData) : ChangePasswordNavigation()
    data class SetupPassword(val type: SetupPasswordType) : ChangePasswordNavigation()
    data class AuthByPassword(val info: GetInfoResult) : ChangePasswordNavigation()
    /**
     * Unlike other cases, carries a raw phone string plus a Boolean flag rather than a model
     * object.
     */
    data class AuthByCode(val phone: String, val isForgotPassword: Boolean) : ChangePasswordNavigation()
}
