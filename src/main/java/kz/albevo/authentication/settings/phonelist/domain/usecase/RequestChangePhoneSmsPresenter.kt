/*
 * Receives RequestChangePhoneSmsUseCase results. Both callbacks echo back the old phone, the new
 * phone and the main flag, so the confirming step can reuse them.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

import kz.albevo.authentication.domain.model.CodeAuthInfo

internal interface RequestChangePhoneSmsPresenter {
    fun onRequestChangePhoneSmsSuccess(oldPhone: String, newPhone: String, isMainPhone: Boolean, codeAuthInfo: CodeAuthInfo)

    fun onRequestChangePhoneSmsError(exception: Exception, oldPhone: String, newPhone: String, isMainPhone: Boolean)
}
