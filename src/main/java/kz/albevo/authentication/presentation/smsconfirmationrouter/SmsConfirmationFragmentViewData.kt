package kz.albevo.authentication.presentation.smsconfirmationrouter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kz.albevo.authentication.domain.model.LinkPhoneType
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.sms.model.PresentationConfirmationCode

/**
 * DTO для открытия экрана для ввода СМС кода.
 *
 * @param loginType тип авторизации
 * @param phoneNumber телефон куда был отправлен код
 * @param linkPhoneType тип привязки
 * @param confirmationCode код из смс
 * @param isChangingPhone меняется телефонный номер
 * @param isMainPhone привязан основной телефон к клиенту
 * @param oldPhone старый телефонный номер
 */
@Parcelize
public data class SmsConfirmationFragmentViewData(
    val loginType: LoginType = LoginType.Unknown,
    val phoneNumber: String,
    val linkPhoneType: LinkPhoneType,
    val confirmationCode: PresentationConfirmationCode,
    val isChangingPhone: Boolean = false,
    val oldPhone: String? = null,
    val isMainPhone: Boolean = false,
    val isChangingPassword: Boolean = false,
    val isForgotPassword: Boolean = false
) : Parcelable
